/*
 * Adds line style to FigureStyleInfo: minimum and maximum line widths, a fill color, and start and
 * end decorations named by strings.
 */
package com.neusoft.graphics.gui;

import java.awt.Color;

public interface LineStyleInfo extends FigureStyleInfo {

	public int getMaxLineWidth();

	public int getMinLineWidth();

	public Color getFillColor();

	/**
	 * 获取起始修饰
	 * @return
	 */
	public String getStartDecoration();

	/**
	 * 获取结束修饰
	 * @return
	 */
	public String getEndDecoration();
}
