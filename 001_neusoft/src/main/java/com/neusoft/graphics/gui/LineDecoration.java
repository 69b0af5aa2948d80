package com.neusoft.graphics.gui;

import com.neusoft.graphics.util.Storable;

import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * 连接线修饰
 */
public interface LineDecoration
		extends Cloneable, Serializable, Storable {

	/**
	 * 画图形修饰
	 * @param g
	 * @param p1
	 * @param p2
	 */
	public void draw(Graphics2D g, int p1, int p2, int p3, int p4);

	/**
	 * Style values for this decoration, such as shape, colors and radii.
	 */
	public DecorationStyleInfo getStyleInfo();
}
