/*
 * Describes how a node figure is drawn: stroke, frame and gradient fill colours, icon, label
 * placement and font, shape and size, margins, and handle and resize flags, with integer codes for
 * icon position, label position and shape. Nearly every value comes from a field initializer.
 * setStyle changes only frameColor and fillColorEnd. getDefaultInfo returns one of two shared
 * static instances built with "selected" and "", so every caller reads the same objects.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.NodeStyleInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Stroke;

/**
 * 构建顶点图形样式信息类。 本类定义出顶点图形的样式信息，包括ICONPOSITION等。
 */
public class DefaultNodeStyleInfo implements NodeStyleInfo {

    // 图标位置常量定义：图标在上。
    public static final int ICON_TOP = 1;

    // 图标位置常量定义：图标在左。
    public static final int ICON_LEFT = 2;

    // 图标位置常量定义：图标在右。
    public static final int ICON_RIGHT = 3;

    // 图标位置常量定义：图标在下。
    public static final int ICON_BOTTOM = 4;

    // 表示lable位置常量定义：标签在上。
    public static final int LABLE_TOP = 1;

    // 表示lable位置常量定义：标签在右。
    public static final int LABLE_RIGHT = 2;

    // 表示lable位置常量定义：标签在左。
    public static final int LABLE_LEFT = 3;

    // 表示lable位置常量定义：标签在下。
    public static final int LABLE_BOTTOM = 4;

    // 表示lable位置常量定义：标签在左上角图片内部。
    public static final int LABLE_TOPLEFT = 5;

    // 表示lable位置常量定义：标签在右上角图片内部。
    public static final int LABLE_TOPRIGHT = 6;

    // 表示lable位置常量定义：标签在左下角图片内部。
    public static final int LABLE_BOTTOMLEFT = 7;

    // 表示lable位置常量定义：标签在右下角图片内部。
    public static final int LABLE_BOTTOMRIGHT = 8;

    // 表示lable位置常量定义：标签在图片中心。
    public static final int LABLE_CENTER = 9;

    // 表示lable位置常量定义：标签包含在图形内。
    public static final int LABLE_INSIDE = 5;

    // 表示lable位置常量定义：标签在图形外部。
    public static final int LABLE_OUTSIDE = 6;

    // 表示形状常量定义：矩型。
    public static final int SHAPE_RECTANGLE = 1;

    // 表示形状常量定义：椭圆。
    public static final int SHAPE_ELLIPSE = 2;

    // 表示形状常量定义：圆角矩型。
    public static final int SHAPE_ROUNDRECT = 3;

    // 表示形状常量定义：菱形。
    public static final int SHAPE_DIAMOND = 4;

    // 表示形状常量定义：三角形 。
    public static final int SHAPE_TRIANGLE = 5;

    // 顶点图形的线宽。
    protected float strokeWidth = 2;

    // 虚线形状。
    protected float[] strokeDashArray = null;

    // 虚线阶段。
    protected float strokeDashPhase = 0;

    // 线条端点风格，该端点风格与弯曲风格一起使用的。
    protected int strokeEndCap = BasicStroke.CAP_BUTT;

    // 弯曲风格。
    protected int strokeJoin = BasicStroke.JOIN_ROUND;

    // 边界限制。
    protected float strokeMiterLimit = 1;

    // 顶点图形的线型。
    protected Stroke stroke = new BasicStroke();

    // 顶点图形的边框颜色。
    protected Color frameColor = Color.black;

    // 起始填充颜色。
    protected Color fillColorStart = Color.white;

    // 结束填充颜色。
    protected Color fillColorEnd = Color.white;

    // 填充角度。
    protected int fillAngle = 45;

    // 填充开始点。
    protected float fillStart = (float) 0.25;

    // 填充结束点。
    protected float fillEnd = (float) 0.5;

    // 顶点图形的图标图片。
    protected Image icon = null;

    // 顶点图形的面板图标。
    protected String paletteIcon = null;

    // 顶点图形的图标位置。
    protected int iconPosition = ICON_TOP;

    // 顶点图形的标签值。
    protected String lable = null;

    // 顶点图形的对齐方式。
    protected int lableAlignment = 3;

    // 顶点图形的标签位置。
    protected int lablePosition = LABLE_TOPLEFT;

    // 顶点图形的字体颜色。
    protected Color lableColor = Color.white;

    // 顶点图形的间隔。
    protected int lableSpacing = 2;

    // 顶点图形的字体大小。
    protected int fontSize = 10;

    // 顶点图形的标签是否可缩放。
    protected boolean lableZoomable = true;

    // 顶点图形的字体名。
    protected String fontName = "Dialog";

    // 顶点图形的字体类型。
    protected int fontStyle = Font.PLAIN;

    // 顶点图形的字体。
    protected Font font = new Font(fontName, fontStyle, fontSize);

    // 顶点图形字体大小的最大值。
    protected float maxLableZoom = 16;

    // 顶点图形字体大小的最小值。
    protected float minLableZoom = (float) 0.5;

    // 顶点图形的Tooltip提示。
    protected String toolTip = "";

    // 顶点图形的形状。
    protected int shape = SHAPE_RECTANGLE;

    // 顶点图形的宽度。
    protected int shapeWidth = 60;

    // 顶点图形的高度。
    protected int shapeHeight = 80;

    // 是否换行。
    protected boolean wordWrap = false;

    // 顶点图形的边界。
    protected Insets margin = new Insets(4, 4, 4, 4);

    // 是否使用操作手柄。
    protected boolean useHandle = false;

    // 是否自动横向放大。
    protected boolean horizontalAutoResize = false;

    // 是否自动纵向放大。
    protected boolean verticalAutoResize = false;

    // 默认的class名称。
    protected String className = "com.neusoft.graphics.figures.GeneralNode";

    // 预定义选择样式信息。
    private static NodeStyleInfo selectedInfo = new DefaultNodeStyleInfo("selected");

    // 预定义默认样式信息。
    private static NodeStyleInfo defaultInfo = new DefaultNodeStyleInfo("");

    /**
     * 构造函数。
     */
    public DefaultNodeStyleInfo() {
    }

    /**
     * 构造函数，带有样式名。
     * 
     * @param stylebane
     *                样式名。
     */
    public DefaultNodeStyleInfo(String stylebane) {
        // Only frameColor and fillColorEnd depend on the name; all other fields keep their initial
        // values. A null name throws NullPointerException.
        setStyle(stylebane);
    }

    /**
     * 返回顶点图形的线型。
     */
    public Stroke getStroke() {
        // This is a default BasicStroke: width 1, square caps, miter joins, no dash. It is built
        // apart from the strokeWidth, dash, cap, join and miter fields, so it does not carry the
        // width of 2.
        return this.stroke;
    }

    /**
     * 返回顶点图形标签的显示字体类型。
     */
    public Font getFont() {
        // The font is built from the font name, style and size fields at construction.
        return this.font;
    }

    /**
     * 返回顶点图形线宽度的值。
     */
    public float getStrokeWidth() {
        // Defaults to 2. It is stored apart from the Stroke that getStroke returns.
        return this.strokeWidth;
    }

    /**
     * 返回顶点图形虚线的图形。
     */
    public float[] getStrokeDashArray() {
        // Null by default. A null dash array given to BasicStroke means a solid line. When an
        // array is set, the array itself is returned, not a copy.
        return this.strokeDashArray;
    }

    /**
     * 返回顶点图形虚线的间隔值。
     */
    public float getStrokeDashPhase() {
        return this.strokeDashPhase;
    }

    /**
     * 返回顶点图形端点风格。
     */
    public int getStrokeEndCap() {
        // CAP_BUTT ends lines flush at their end points.
        return this.strokeEndCap;
    }

    /**
     * 返回顶点图形弯曲的边界限制值。
     */
    public float getStrokeMiterLimit() {
        // Only JOIN_MITER uses the miter limit, and BasicStroke requires it to be at least 1.
        return this.strokeMiterLimit;
    }

    /**
     * 返回顶点图形弯曲风格。
     */
    public int getStrokeJoin() {
        // JOIN_ROUND by default, so the miter limit above has no effect.
        return this.strokeJoin;
    }

    /**
     * 返回顶点图形边框的颜色。
     */
    public Color getFrameColor() {
        // Black from the initializer. setStyle replaces it for "selected" and for the empty name;
        // any other name keeps black.
        return this.frameColor;
    }

    /**
     * 返回顶点图形填充的起始颜色（用于不单色填充）。
     */
    public Color getFillColorStart() {
        // setStyle never changes this, so it stays white for every style name while the end colour
        // varies.
        return this.fillColorStart;
    }

    /**
     * 返回顶点图形填充的终点颜色（用于不单色填充）。
     */
    public Color getFillColorEnd() {
        // Red for "selected", white for the empty name and by default.
        return this.fillColorEnd;
    }

    /**
     * 返回顶点图形填充的角度。
     */
    public int getFillAngle() {
        // Defaults to 45; nothing here checks or converts it.
        return this.fillAngle;
    }

    /**
     * 返回顶点图形填充的开始点。
     */
    public float getFillStart() {
        return this.fillStart;
    }

    /**
     * 返回顶点图形填充的结束点。
     */
    public float getFillEnd() {
        // Defaults to 0.5, with fillStart at 0.25; nothing here keeps the two in order.
        return this.fillEnd;
    }

    /**
     * 返回顶点图形图标。
     */
    public Image getIcon() {
        // Null unless a subclass sets it.
        return this.icon;
    }

    /**
     * 返回顶点图形面板的图标。
     */
    public String getPaletteIcon() {
        return this.paletteIcon;
    }

    /**
     * 返回顶点图形中图标的位置。
     */
    public int getIconPosition() {
        // ICON_TOP, which is 1, by default.
        return this.iconPosition;
    }

    /**
     * 返回顶点图形的标签值。
     */
    public String getLable() {
        // Null by default, unlike the empty string used in DefaultLineStyleInfo. Code that copies
        // it as label text receives null.
        return this.lable;
    }

    /**
     * 返回顶点图形标签的对齐方式。
     */
    public int getLableAlignment() {
        return this.lableAlignment;
    }

    /**
     * 返回顶点图形标签的位置。
     */
    public int getLablePosition() {
        // Defaults to LABLE_TOPLEFT, which is 5. LABLE_INSIDE and LABLE_OUTSIDE reuse the values 5
        // and 6 of LABLE_TOPLEFT and LABLE_TOPRIGHT, so the int alone cannot tell those pairs
        // apart.
        return this.lablePosition;
    }

    /**
     * 返回顶点图形标签的颜色。
     */
    public Color getLableColor() {
        return this.lableColor;
    }

    /**
     * 返回顶点图形标签和图标的间隔。
     */
    public int getLableSpacing() {
        // Defaults to 2.
        return this.lableSpacing;
    }

    /**
     * 返回顶点图形标签的字体大小。
     */
    public int getFontSize() {
        // Changing this field does not change getFont's result, unlike
        // DefaultLineStyleInfo.getFont, which builds a new Font on each call.
        return this.fontSize;
    }

    /**
     * 判断顶点图形标签是否缩放。
     */
    public boolean isLableZoomable() {
        // True by default.
        return this.lableZoomable;
    }

    /**
     * 返回顶点图形字体的名字。
     */
    public String getFontName() {
        return this.fontName;
    }

    /**
     * 返回顶点图形的字体的形式。
     */
    public int getFontStyle() {
        return this.fontStyle;
    }

    /**
     * 返回顶点图形字体放大的最大值。
     */
    public float getMaxLableZoom() {
        // With the minimum, this gives a default range of 0.5 to 16; nothing here makes sure the
        // minimum stays below the maximum.
        return this.maxLableZoom;
    }

    /**
     * 返回顶点图形字体缩小的最小值。
     */
    public float getMinLableZoom() {
        return this.minLableZoom;
    }

    /**
     * 返回顶点图形提示信息。
     */
    public String getToolTip() {
        return this.toolTip;
    }

    /**
     * 返回顶点图形形状定义。
     */
    public int getShape() {
        // SHAPE_RECTANGLE by default; the defined shape codes run from 1 to 5.
        return this.shape;
    }

    /**
     * 返回顶点图形的宽度。
     */
    public int getShapeWidth() {
        // Defaults to 60, with a height of 80, which differs from the 60 by 20 that DefaultNode
        // starts with.
        return this.shapeWidth;
    }

    /**
     * 返回顶点图形的高度。
     */
    public int getShapeHeight() {
        return this.shapeHeight;
    }

    /**
     * 返回是否换行。
     */
    public boolean isWordWrap() {
        // False by default.
        return this.wordWrap;
    }

    /**
     * 返回顶点图形的边界。
     */
    public Insets getMargin() {
        // Returns the Insets object itself, which has public mutable fields, so editing it changes
        // this style and can change a shared instance.
        return this.margin;
    }

    /**
     * 返回是否用操作手柄。
     */
    public boolean useHandle() {
        // False by default, while DefaultLineStyleInfo defaults its handle flag to true.
        return this.useHandle;
    }

    /**
     * 返回横向是否自动放大。
     */
    public boolean isHorizontalAutoResize() {
        // Both resize flags are false by default.
        return this.horizontalAutoResize;
    }

    /**
     * 返回纵向是否自动放大。
     */
    public boolean isVerticalAutoResize() {
        return this.verticalAutoResize;
    }

    /**
     * 返回样式信息所绑定的类名。
     */
    public String getClassName() {
        // A plain string; nothing here loads or checks the named class.
        return this.className;
    }

    /**
     * 根据样式名，初始化顶点图形的样式信息成员变量。
     * 
     * @param stylebane
     *            样式名。
     */
    public void setStyle(String stylebane) {
        // 选择样式的颜色。
        if (stylebane.equals("selected")) {
            // The "selected" style turns both the frame and the fill end colour red.
            frameColor = Color.red;
            fillColorEnd = Color.red;
        }
        // 默认的样式颜色。
        else if (stylebane.equals("")) {
            // The empty name sets an RGB (153, 0, 153) frame and a white fill end.
            frameColor = new Color(153, 0, 153);
            fillColorEnd = Color.white;
        }
    }

    /**
     * 根据样式名返回当前样式的默认定义。
     * 
     * @param stylebane
     *            样式名。
     */
    static public NodeStyleInfo getDefaultInfo(String stylebane) {
        // An unknown name falls back to the default instance; null throws NullPointerException.
        if (stylebane.equals("selected"))
            return selectedInfo;
        else if (stylebane.equals(""))
            return defaultInfo;
        else
            return defaultInfo;
    }
}
