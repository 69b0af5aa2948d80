/*
 * A rectangular node figure whose position, size, label and style name are kept as named
 * properties instead of plain fields. The PropertyInfo constructor registers the style, x, y,
 * name, width and height properties. The two-point constructor then stores the bounds and copies
 * the style's label into name. basicBounds writes x, y, width and height through propertyInfo, and
 * getBounds builds a new Rectangle from the attributes of those names on each call. draw paints a
 * white box with a black outline and the name text. translate, scale and rotate are left empty.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.StringUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * 默认顶点图形类。 用AbstractFigure作为父类。
 */
public class DefaultNode extends AbstractFigure {

    /**
     * 构造函数。
     */
    public DefaultNode() {
        // Places the node at the origin with size 60 by 20, the same as the width and height
        // values registered in the PropertyInfo constructor.
        this(new Point(0, 0), new Point(60, 20));
    }

    /**
     * 构造函数。 指定图形的构建点。
     * 
     * @parm start 开始点。
     * @parm end 结束点。
     */
    public DefaultNode(Point start, Point end) {
        // The chained constructor sets propertyInfo and registers the properties, which the
        // basicBounds and setAttribute calls below write to.
        this(new FigureProperties());
        setStyleType("");
        // The cast requires StyleHandler to return a NodeStyleInfo for this node's style attribute
        // and styleType.
        NodeStyleInfo nodeStyleInfo = (NodeStyleInfo) getStyleInfo();
        basicBounds(start, end);
        // 设置lable
        setAttribute("name", nodeStyleInfo.getLable());
    }

    /**
     * 构造函数，基于属性表
     * 
     * @param propertyInfo
     *                属性表管理类。
     */
    public DefaultNode(PropertyInfo propertyInfo) {
        this.propertyInfo = propertyInfo;
        this.addNecessaryProperty(new Property("style", "style", "node",
                1, true, false, true, "String"));
        setStyleType("");
        // Keep these values Integer objects, since getBounds casts the x, y, width and height
        // attributes to Integer.
        this.addNecessaryProperty(new Property("x", "x", new Integer(0),
                2, false));
        this.addNecessaryProperty(new Property("y", "y", new Integer(0),
                2, false));
        this.addNecessaryProperty(new Property("name", "name", "TextFiled",
                1, false));
        this.addNecessaryProperty(new Property("width", "width", new Integer(60),
                2, false));
        this.addNecessaryProperty(new Property("height", "height", new Integer(20),
                2, false));
    }

    /**
     * 移动顶点到指定量(x,y)。
     * 
     * @param x
     *                移动量：x轴。
     * @param y
     *                移动量：y轴。
     */
    protected void basicMove(int x, int y) {

        // Shifts the current bounds and writes them back, so the size is kept. For example, bounds
        // (10, 10, 60, 20) moved by (5, -3) become x 15, y 7, width 60, height 20.
        Rectangle r = getBounds();
        r.translate(x, y);
        basicBounds(new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height));
    }

    /**
     * Transform顶点图形。
     * 
     * @param dx
     *                沿X轴移动量。
     * @param dy
     *                沿Y轴移动量。
     */
    protected void basicTranslate(float dx, float dy) {
        // 矩阵变换，节点不实现。
    }

    /**
     * Scale顶点图形。
     * 
     * @param x
     *                X轴缩放比例。
     * @param y
     *                Y轴缩放比例。
     */
    protected void basicScale(double x, double y) {
        // 节点不实现比例缩放。
    }

    /**
     * Rotate顶点图形。
     * 
     * @param theta
     *                选中角度。
     * @param x
     *                选择中心X轴坐标。
     * @param y
     *                选择中心Y轴坐标。
     */
    protected void basicRotate(double theta, double x, double y) {
        // 节点不实现旋转。
    }

    /**
     * 返回顶点图形的handles，包括边上的和角上的操作手柄。
     */
    public Vector handles() {
        // Builds a new list on each call, so the caller owns it.
        Vector handles = new Vector();
        HandleKit.addHandles(this, handles);
        HandleKit.addCornerHandles(this, handles);
        return handles;
    }

    /**
     * 绘制顶点图形。
     * 
     * @param g
     *                图形画布。
     */
    public void draw(Graphics g, AffineTransform current) {

        // The colours here are fixed to white and black; the style info is not consulted while
        // drawing.
        Rectangle r = getBounds();

        // 设置边框和填充色。
        g.setColor(Color.white);
        // drawRect with width w covers w + 1 pixels, so the outline reaches one pixel past the
        // fill on the right and bottom.
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.black);
        g.drawRect(r.x, r.y, r.width, r.height);

        FontMetrics fontMetrics = g.getFontMetrics();

        // The name attribute must be a String or null; any other type throws ClassCastException.
        String text = (String) this.getAttribute("name");

        // The text starts 2 pixels inside the left edge.
        float xd = r.x + 2;
        // This centers the text block vertically and gives its baseline. For example, with height
        // 20, ascent 10 and descent 3, it gives r.y + 13.
        float yd = r.y + (r.height - fontMetrics.getAscent() - fontMetrics.getDescent()) / 2 + fontMetrics.getAscent();

        // The node width is passed to StringUtil.drawString as the width available for the text.
        StringUtil.drawString((Graphics2D) g, text, xd, yd, r.width);
    }

    /**
     * 根据新的x,y,width,height点来设置其边距start和End两点。
     * 
     * @param start
     *                开始位置。
     * @param end
     *                结束位置。
     */
    public void basicBounds(Point start, Point end) {
        // x and y come from start alone, while width and height are absolute differences. A drag
        // from (100, 50) to (40, 30) therefore stores x 100, y 50, width 60 and height 20, so the
        // box runs right and down from start, not from the true top-left corner.
        propertyInfo.setValue("x", new Integer(start.x));
        propertyInfo.setValue("y", new Integer(start.y));
        propertyInfo.setValue("width", new Integer(Math.abs(end.x - start.x)));
        propertyInfo.setValue("height", new Integer(Math.abs(end.y - start.y)));
    }

    /**
     * 返回顶点图形的Rectangle边界对象。
     * 
     * @return 顶点图形的边界。
     */
    public Rectangle getBounds() {
        // Each of the four attributes must hold an Integer; a null value makes intValue throw
        // NullPointerException.
        int x = ((Integer) this.getAttribute("x")).intValue();
        int y = ((Integer) this.getAttribute("y")).intValue();
        int width = ((Integer) this.getAttribute("width")).intValue();
        int height = ((Integer) this.getAttribute("height")).intValue();
        Rectangle result = new Rectangle(x, y, width, height);
        return result;
    }

    /**
     * 返回当前样式类型的顶点图形样式信息。
     * 
     * @return 样式信息类。
     */
    public FigureStyleInfo getStyleInfo() {
        // The style is looked up on every call, so changing the style attribute or styleType takes
        // effect immediately.
        return StyleHandler.getInstance().getNodeStyleInfo(
                (String) getAttribute("style"), styleType);
    }
}
