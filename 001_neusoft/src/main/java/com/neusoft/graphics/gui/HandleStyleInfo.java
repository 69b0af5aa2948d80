package com.neusoft.graphics.gui;

import java.awt.Color;

public interface HandleStyleInfo {

	/**
	 * 获取边宽
	 * @return 边宽
	 */
	public float getStrokeWidth();
	
	/**
	 * 边框颜色
	 * @return 边框颜色
	 */
	public Color getFrameColor();
	
	/**
	 * 填充颜色
	 * @return 填充颜色
	 */
	public Color getFillColor();
	
	/**
	 * 形状
	 * @return
	 */
	public int getShape();
	
	/**
	 * 提柄宽高
	 * @return 提柄宽高
	 */
	public int getHandleSize();
}
