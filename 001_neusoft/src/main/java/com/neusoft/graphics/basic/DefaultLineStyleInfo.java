/*
 * Bundles the stroke, colour, label, font, palette and class-name settings for connecting lines,
 * plus two shared instances for the "selected" and default styles. Nearly every value comes from a
 * field initializer. setStyle changes only frameColor and fillColor, so the no-argument
 * constructor, which skips it, leaves both colours null. getDefaultInfo maps a style name to one
 * of the two static instances and falls back to the default one.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.LineStyleInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

/**
 * 线样式信息类，实现LineStyleInfo接口，为图形连线提供构建参数。 该类包含图形连线的所有样式信息，如线宽、线型、线色等。
 */
public class DefaultLineStyleInfo implements LineStyleInfo {

    // 连线的最大宽度
    protected int maxLineWidth = 16;

    // 连线的最小宽度
    protected int minLineWidth = 1;

    // 连线宽度。
    protected float strokeWidth = 5;

    // 虚线形状。
    protected float strokeDashArray[] = { 10 };

    // 虚线阶段。
    protected float strokeDashPhase = 4;

    // 线条端点风格，该端点风格与弯曲风格一起使用的。
    protected int strokeEndCap = BasicStroke.CAP_BUTT;

    // 弯曲风格。
    protected int strokeJoin = BasicStroke.JOIN_ROUND;

    // 边界限制。
    protected float strokeMiterLimit = 1;

    // 起点装饰名。
    protected String startDecoration;

    // 终点装饰名。
    protected String endDecoration;

    // 线的框颜色。
    protected Color frameColor;

    // 线的填充颜色。
    protected Color fillColor;

    // 标签。
    protected String lable = "";

    // 标签颜色。
    protected Color lableColor = Color.white;

    // 是否使用操作手柄。
    protected boolean handle = true;

    // Pattele的图标。
    protected String paletteIcon = null;

    // Pattele的Tooltip文本。
    protected String toolTip = "";

    // 字号。
    protected int fontSize = 10;

    // font的名字。
    protected String fontName = "Dialog";

    // 字体的风格。
    protected int fontStyle = Font.PLAIN;

    // 字体。
    protected Font font = new Font(fontName, fontStyle, fontSize);

    // 类名。
    protected String className = "com.neusoft.graphics.figures.PolyLine";

    // 预定义选中样式信息。
    private static LineStyleInfo selectedInfo = new DefaultLineStyleInfo("selected");

    // 预定义默认样式信息。
    private static LineStyleInfo defaultInfo = new DefaultLineStyleInfo("");

    /**
     * 构造函数。
     */
    public DefaultLineStyleInfo() {

    }

    /**
     * 构造函数。
     * 
     * @param stylebane
     *                样式名。
     */
    public DefaultLineStyleInfo(String stylebane) {
        // Only frameColor and fillColor depend on stylebane; all other fields keep their initial
        // values. A null name throws NullPointerException.
        setStyle(stylebane);
    }

    /**
     * 返回连线最大宽度。
     */
    public int getMaxLineWidth() {
        return this.maxLineWidth;
    }

    /**
     * 返回连线最小宽度。
     */
    public int getMinLineWidth() {
        return this.minLineWidth;
    }

    /**
     * 返回连线线宽值。
     */
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * 返回连线虚线形状。
     */
    public float[] getStrokeDashArray() {
        // Returns the internal array itself, so a caller that writes into it changes this style,
        // including the shared instances.
        return this.strokeDashArray;
    }

    /**
     * 返回连线虚线阶段值。
     */
    public float getStrokeDashPhase() {
        // With BasicStroke, a one-element dash array {10} means 10 units drawn and then 10 units
        // skipped. A phase of 4 starts the pattern 4 units in, so the first dash is 6 units long.
        return this.strokeDashPhase;
    }

    /**
     * 返回连线线端点风格，该风格应该是BasicStroke定义的CAP_BUTT、CAP_ROUND、CAP_SQUARE之一。
     */
    public int getStrokeEndCap() {
        // CAP_BUTT ends each line flush at its end points, with no extension.
        return this.strokeEndCap;
    }

    /**
     * 返回连线边界限制。
     */
    public float getStrokeMiterLimit() {
        // The miter limit affects only JOIN_MITER, and the join here is JOIN_ROUND. BasicStroke
        // rejects values below 1, so 1 is the smallest accepted value.
        return this.strokeMiterLimit;
    }

    /**
     * 返回连线弯曲风格，该风格应该是BasicStroke定义的 JOIN_BEVEL、JOIN_MITER、JOIN_ROUND之一。
     */
    public int getStrokeJoin() {
        return this.strokeJoin;
    }

    /**
     * 返回连线边框颜色。
     */
    public Color getFrameColor() {
        // Null for an instance built with the no-argument constructor, because only setStyle
        // assigns it.
        return this.frameColor;
    }

    /**
     * 返回连线填充颜色。
     */
    public Color getFillColor() {
        // Same rule as the frame colour: null unless setStyle ran with "selected" or "".
        return this.fillColor;
    }

    /**
     * 返回连线标签值。
     */
    public String getLable() {
        // An empty string by default, not null.
        return this.lable;
    }

    /**
     * 返回连线标签颜色。
     */
    public Color getLableColor() {
        return this.lableColor;
    }

    /**
     * 返回连线图标名称。
     */
    public String getPaletteIcon() {
        // Null by default; nothing in this class assigns it.
        return this.paletteIcon;
    }

    /**
     * 返回连线tooltip提示值。
     */
    public String getToolTip() {
        return this.toolTip;
    }

    /**
     * 返回连线标签文本大小。
     */
    public int getFontSize() {
        return this.fontSize;
    }

    /**
     * 返回连线标签文本字体名。
     */
    public String getFontName() {
        return this.fontName;
    }

    /**
     * 返回字体风格，该风格可以是Font定义的PLAIN、BOLD、ITALIC的组合。
     */
    public int getFontStyle() {
        return this.fontStyle;
    }

    /**
     * 返回当前样式信息中定义的字体Font。
     */
    public Font getFont() {
        // Builds a new Font on every call from the current name, style and size fields. The font
        // field, by contrast, is fixed when the object is built.
        return new Font(fontName, fontStyle, fontSize);
    }

    /**
     * 返回连线起点装饰图形名。
     */
    public String getStartDecoration() {
        // Null in every instance of this class, since nothing here assigns it.
        return this.startDecoration;
    }

    /**
     * 返回连线终点装饰图形名。
     */
    public String getEndDecoration() {
        // Likewise never assigned here, so it is null.
        return this.endDecoration;
    }

    /**
     * 连线是否使用操作手柄值。
     */
    public boolean useHandle() {
        // True by default.
        return this.handle;
    }

    /**
     * 返回连线样式信息所绑定的具体类名。
     */
    public String getClassName() {
        // A plain string; nothing here loads or checks the named class.
        return this.className;
    }

    /**
     * 初始化当前样式信息属性。
     * 
     * @param stylebane
     *                样式名。
     */
    public void setStyle(String stylebane) {
        // 选择样式的颜色。
        if (stylebane.equals("selected")) {
            // RGB colours for the "selected" style, one for the frame and one for the fill.
            frameColor = new Color(255, 160, 122);
            fillColor = new Color(255, 100, 0);
        }
        // 默认的样式颜色。
        else if (stylebane.equals("")) {
            // Default style: a black frame with an RGB fill.
            frameColor = Color.black;
            fillColor = new Color(135, 206, 235);
        }
    }

    /**
     * 获取默认的样式信息。
     * 
     * @param stylebane
     *                样式名。
     */
    static public LineStyleInfo getDefaultInfo(String stylebane) {
        // An unknown name falls back to the default instance; null throws NullPointerException.
        if (stylebane.equals("selected"))
            return selectedInfo;
        else if (stylebane.equals(""))
            return defaultInfo;
        else
            return defaultInfo;
    }
}
