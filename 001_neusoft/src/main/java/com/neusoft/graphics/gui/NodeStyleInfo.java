package com.neusoft.graphics.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;

public interface NodeStyleInfo extends FigureStyleInfo {

	/**
	 * Gradient fill runs from getFillColorStart to getFillColorEnd along getFillAngle, between the
	 * positions given by getFillStart and getFillEnd.
	 */
	public Color getFillColorStart();

	public Color getFillColorEnd();

	public int getFillAngle();

	/**
	 * 起始点
	 */
	public float getFillStart();

	/**
	 * 结束点
	 */
	public float getFillEnd();

	/**
	 *   图标
	 */
	public Image getIcon();

	/**
	 * 图标的位置
	 * @return 图标的位置
	 */
	public int getIconPosition();

	/**
	 * 按照文本对齐方式对齐<br>
	 * @return
	 */
	public int getLableAlignment();

	/**
	 * 指定文本相对于图标位置<br>
	 */
	public int getLablePosition();

	/**
	 * 文本颜色 
	 */
	public Color getLableColor();

	/**
	 * 	文本与边缘的距离<br>
	 */
	public int getLableSpacing();

	/**
	 * 	文本的最大、最小放大倍数<br>
	 */
	public float getMaxLableZoom();

	/**
	 * 	文本的最大、最小放大倍数<br>
	 */
	public float getMinLableZoom();

	/**
	 * 图形修饰
	 */
	public int getShape();

	/**
	 * 图形(矩形)的宽度
	 */
	public int getShapeWidth();

	/**
	 * 图形(矩形)的高度
	 */
	public int getShapeHeight();

	/**
	 * 文本换行
	 * @return 文本换行
	 */
	public boolean isWordWrap();

	/**
	 *
	 * @return 文本空白区域
	 */
	public Insets getMargin();

	/**
	 * 是否自动调整横向边框来适应文本
	 */
	public boolean isHorizontalAutoResize();

	/**
	 * 是否自动调整纵向边框来适应文本
	 * @return 是否自动调整纵向边框来适应文本
	 */
	public boolean isVerticalAutoResize();
}
