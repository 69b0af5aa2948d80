/*
 * Supplies fixed styling for selection handles: a 1.0 stroke width, a black frame, a green fill, a
 * handle size of 8 and shape code 1, which equals SHAPE_RECTANGLE. Nothing in this class assigns
 * the protected fields after initialization, so every instance reports these values unless a
 * subclass changes them.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.HandleStyleInfo;

import java.awt.Color;

/**
 * 操作手柄样式信息类，实现HandleStyleInfo接口，为操作手柄提供构建样式。 该类包含操作手柄的所有样式信息，如框宽、框色、填充色，手柄形状等。
 */
public class DefaultHandleStyleInfo implements HandleStyleInfo {
	//操作手柄边宽。
	protected float strokeWidth = 1.0f;
	//操作手柄边框颜色。
	protected Color frameColor = Color.black;
	//操作手柄填充颜色。
	protected Color fillColor = Color.green;
	//操作手柄尺寸，手柄显示为正方形，size为正方形边长。
	protected int handleSize = 8;
	//操作手柄形状。
	protected int shape = 1;
	//操作手柄形状枚举，长方形。
	public static final int SHAPE_RECTANGLE = 1;
	//操作手柄形状枚举，椭圆形。
	public static final int SHAPE_ELLIPSE = 2;
	//操作手柄形状枚举，圆角矩形。
	public static final int SHAPE_ROUNDRECT = 3;

	/**
	 * 构造函数。
	 */
	public DefaultHandleStyleInfo() {
		// Does nothing beyond Object's constructor; all values come from the field initializers.
		super();
	}

	/**
	 * 返回操作手柄边框的宽度值。
	 */
	public float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * 返回操作手柄边框的颜色值。
	 */
	public Color getFrameColor() {
		return frameColor;
	}

	/**
	 * 返回操作手柄填充颜色值。
	 */
	public Color getFillColor() {
		return fillColor;
	}

	/**
	 * 返回操作手柄形状类型值。
	 */
	public int getShape() {
		return shape;
	}

	/**
	 * 返回操作手柄尺寸值。
	 */
	public int getHandleSize() {
		return handleSize;
	}

}
