package com.neusoft.graphics.gui;

import java.awt.Color;

/**
 * 可以使用的修饰的样式信息
 * <P>
 * <b>涉及专业词汇：</b><br>
 * decoration，修饰<br>
 */
public interface DecorationStyleInfo {
	
	/**
	 * 三角形
	 */
	public static final int ARROW_DECORATION = 1;
	
	/**
	 * 方形
	 */
	public static final int SQUARE_DECORATION = 1<<1;
	
	/**
	 * 园
	 */
	public static final int CIRCLE_DECORATION = 3;
	
	/**
	 * 三角的角度
	 * <P>
	 * <b>涉及专业词汇：</b><br>
	 * ArrawAngel，三角的角度<br>
	 * @return 三角的角度
	 */
	public float getArrowAngle();
	
	/**
	 * 修饰的外接圆半径
	 * @return 修饰的外接圆半径
	 */
	public int getOuterRadius();
	
	/**
	 * 修饰的内切圆半径
	 * @return 修饰的内切圆半径
	 */
	public int getInnerRadius();
	
	/**
	 * 修饰的边框颜色<br>
	 * @return 修饰的边框颜色
	 */
	public Color getFrameColor();
	
	/**
	 * 修饰的填充颜色
	 * @return 修饰的填充颜色
	 */
	public Color getFillColor();
	
	/**
	 * 修饰的形状
	 * @return 修饰的形状
	 */
	public int getShape();
}
