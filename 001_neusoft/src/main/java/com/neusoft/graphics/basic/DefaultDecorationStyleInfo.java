/*
 * Holds the geometry and colours of a figure decoration and hands out shared instances chosen by a
 * style name. Every constructor goes through init, which sets a red frame and fill for "selected"
 * and a black frame with a white fill for the empty name. Any other name keeps the field defaults,
 * which are also black and white. init is public, so calling it on an instance returned by
 * getDefaultInfo changes that shared instance for every caller.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.DecorationStyleInfo;

import java.awt.Color;

/**
 * 装饰样式信息类，实现DecorationStyleInfo接口，为图形装饰提供构建参数。 该类包含图形装饰的所有样式信息，如装饰形状、面积等。
 */
public class DefaultDecorationStyleInfo implements DecorationStyleInfo {
    // 装饰外轮廓线角度。
    protected float arrowAngle = (float) 0.4;

    // 装饰外轮廓线半径。
    protected int outerRadius = 12;

    // 装饰内轮廓线半径。
    protected int innerRadius = 8;

    // 装饰边框颜色。
    protected Color frameColor = Color.black;

    // 装饰填充颜色。
    protected Color fillColor = Color.white;

    // 装饰形状。
    protected int shape = 1;

    // 预定义选中状态样式信息。
    private static DefaultDecorationStyleInfo selectedInfo = new DefaultDecorationStyleInfo("selected");
    // 预定义默认样式信息。
    private static DefaultDecorationStyleInfo defaultInfo = new DefaultDecorationStyleInfo("");

    /**
     * 构造函数。
     */
    public DefaultDecorationStyleInfo() {
        // The no-argument constructor gives the red "selected" style, not the black-and-white
        // default.
        this("selected");
    }

    /**
     * 构造函数。
     * 
     * @param stylebane
     *                装饰样式名。
     */
    public DefaultDecorationStyleInfo(String stylebane) {
        init(stylebane);
    }

    /**
     * 返回装饰角度值。
     */
    public float getArrowAngle() {
        return this.arrowAngle;
    }

    /**
     * 返回装饰外轮廓线半径值。
     */
    public int getOuterRadius() {
        return this.outerRadius;
    }

    /**
     * 返回装饰内轮廓线半径值。
     */
    public int getInnerRadius() {
        return this.innerRadius;
    }

    /**
     * 返回装饰边框颜色。
     */
    public Color getFrameColor() {
        return this.frameColor;
    }

    /**
     * 返回装饰填充颜色。
     */
    public Color getFillColor() {
        return this.fillColor;
    }

    /**
     * 返回装饰形状类型。
     */
    public int getShape() {
        return this.shape;
    }

    /**
     * 初始化当前装饰样式的样式信息。
     */
    public void init(String stylebane) {
        // stylebane must not be null, since equals is called on it. Names other than "selected"
        // and "" leave both colours at whatever they held before.
        if (stylebane.equals("selected")) {
            frameColor = Color.red;
            fillColor = Color.red;
        }
        else if (stylebane.equals("")) {
            frameColor = Color.black;
            fillColor = Color.white;
        }
    }

    /**
     * 获取默认样式信息。
     * 
     * @param stylebane
     *                样式名。
     */
    static public DefaultDecorationStyleInfo getDefaultInfo(String stylebane) {
        // Every name other than "selected", an unknown one included, returns the shared default
        // instance. A null name throws NullPointerException.
        if (stylebane.equals("selected"))
            return selectedInfo;
        else if (stylebane.equals(""))
            return defaultInfo;
        else
            return defaultInfo;
    }
}
