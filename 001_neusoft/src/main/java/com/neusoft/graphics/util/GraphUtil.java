/*
 * Static Java2D and AWT helpers for a graph view. drawNode computes where a node's icon and label
 * go, then calls drawShape to paint the node body before drawing the icon and the label on top.
 * drawHandle paints a smaller shape with a plain stroke. objectToString turns style values into
 * comma-separated or "#rrggbb" text. The remaining methods centre a component or walk its parent
 * chain to find an enclosing Frame, Window or JLayeredPane.
 */
package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.HandleStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

import javax.swing.JLayeredPane;

public class GraphUtil {
  /**
   * Fills the chosen outline with a gradient, then strokes its frame with a BasicStroke built from
   * the style. The previous stroke is restored at the end, but the paint is left set to the frame
   * colour.
   */
  public static void drawShape(Graphics2D g2d, Rectangle rect, NodeStyleInfo style) {
    Stroke originStroke = g2d.getStroke();

    Stroke stroke = null;
    float frameWidth = style.getStrokeWidth();
    // A null dash array selects the solid-line BasicStroke constructor; otherwise the dash pattern
    // and phase are added.
    if (style.getStrokeDashArray() != null)
      stroke = new BasicStroke(frameWidth, style.getStrokeEndCap(), style.getStrokeJoin(), style.getStrokeMiterLimit(), style.getStrokeDashArray(), style.getStrokeDashPhase());
    else
      stroke = new BasicStroke(frameWidth, style.getStrokeEndCap(), style.getStrokeJoin(), style.getStrokeMiterLimit());

    float fillStart = style.getFillStart();
    float fillEnd = style.getFillEnd();
    Color fillColorStart = style.getFillColorStart();
    Color fillColorEnd = style.getFillColorEnd();

    // Gradient endpoints lie along the rectangle's diagonal at the fillStart and fillEnd
    // fractions, and the final true makes it cyclic. For example, rect (0,0,100,50) with start 0
    // and end 1 runs from (0,0) to (100,50).
    g2d.setPaint(new GradientPaint(
        rect.x + rect.width * fillStart,
        rect.y + rect.height * fillStart,
        fillColorStart,
        rect.x + rect.width * fillEnd,
        rect.y + rect.height * fillEnd,
        fillColorEnd,
        true
    ));

    // shape codes: 1 rectangle, 2 ellipse, 3 round rectangle, 4 rhomb, 5 triangle
    Shape shape = null;
    switch (style.getShape()) {
      case 1:
        shape = new Rectangle(rect.x, rect.y, rect.width, rect.height);
        break;
      case 2:
        shape = new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height);
        break;
      case 3:
        shape = new RoundRectangle2D.Float(rect.x, rect.y, rect.width, rect.height, 10, 10);
        break;
      case 4:
        // Vertices are the midpoints of the four edges, with the first point repeated to close the
        // polygon. For example, (0,0,100,60) gives (0,30),(50,0),(100,30),(50,60).
        int[] shape1_X = new int[] {rect.x, rect.x + rect.width / 2, rect.x + rect.width, rect.x + rect.width / 2, rect.x};
        int[] shape1_Y = new int[] {rect.y + rect.height / 2, rect.y, rect.y + rect.height / 2, rect.y + rect.height, rect.y + rect.height / 2};
        shape = new Polygon(shape1_X, shape1_Y, 5);
        break;
      case 5:
        // Bottom-left, top-centre and bottom-right corners, closing back on bottom-left.
        int[] shape2_X = new int[] {rect.x, rect.x + rect.width / 2, rect.x + rect.width, rect.x};
        int[] shape2_Y = new int[] {rect.y + rect.height, rect.y, rect.y + rect.height, rect.y + rect.height};
        shape = new Polygon(shape2_X, shape2_Y, 4);
        break;
      default:
        shape = new Rectangle(rect.x, rect.y, rect.width, rect.height);
        break;
    }

    // Fill comes before draw so the frame line lies over the gradient edge.
    g2d.fill(shape);

    g2d.setStroke(stroke);
    g2d.setPaint(style.getFrameColor());
    g2d.draw(shape);

    g2d.setStroke(originStroke);
  }

  /**
   * Draws the shape first, then the icon, then the label, so later items paint over earlier ones.
   * splitedLable supplies the line count used for vertical centring and is handed to
   * StringUtil.drawParagraph. The label is skipped when lable is null or empty.
   */
  public static void drawNode(Graphics2D g2d, AffineTransform at, Rectangle nodeRect, Rectangle lableRect, String lable, ArrayList splitedLable, NodeStyleInfo nodeStyleInfo) {
    int x_Gylph = 0;
    int y_Gylph = 0;
    int width_Lable = 0;

    float x_Lable = nodeRect.x;
    float y_Lable = nodeRect.y;
    x_Gylph = nodeRect.x;
    y_Gylph = nodeRect.y;


    // Default label width is the label rectangle minus its left and right margins. Math.abs keeps
    // the width non-negative when the margins exceed the rectangle.
    width_Lable = Math.abs(lableRect.width - nodeStyleInfo.getMargin().left - nodeStyleInfo.getMargin().right);

    g2d.setFont(nodeStyleInfo.getFont());
    FontMetrics fontMetrics = g2d.getFontMetrics(g2d.getFont());

    Image iconImage = nodeStyleInfo.getIcon();
    int width_Gylph = 0, height_Gylph = 0;
    int lableMargin = 0;
    // Without an icon, the glyph size and lableMargin stay 0, so the label offsets below collapse
    // to plain margins.
    if (iconImage != null) {
      lableMargin = nodeStyleInfo.getLableSpacing();
      width_Gylph = iconImage.getWidth(null);
      height_Gylph = iconImage.getHeight(null);
      switch (nodeStyleInfo.getLableAlignment()) {
        case 1:
          // Alignment 1 puts the icon at the bottom centre above the bottom margin; 2 at the left
          // edge, centred vertically; 3 at the top right; 4 at the top centre.
          y_Gylph = nodeRect.y + nodeRect.height - height_Gylph - nodeStyleInfo.getMargin().bottom;
          x_Gylph = nodeRect.x + (nodeRect.width / 2 - width_Gylph / 2);
          break;
        case 2:
          x_Gylph = nodeRect.x + nodeStyleInfo.getMargin().left;
          y_Gylph = nodeRect.y + (nodeRect.height - height_Gylph) / 2;
          break;
        case 3:
          x_Gylph = nodeRect.x + nodeRect.width - width_Gylph - nodeStyleInfo.getMargin().right;
          y_Gylph = nodeRect.y + nodeStyleInfo.getMargin().top;
          break;
        case 4:
          x_Gylph = nodeRect.x + (nodeRect.width - width_Gylph) / 2;
          y_Gylph = nodeRect.y + nodeStyleInfo.getMargin().top;
          break;
      }
    }

    // label position 5: label placed inside the node
    if (nodeStyleInfo.getLablePosition() == 5) {
      switch (nodeStyleInfo.getLableAlignment()) {
        case 1:
          x_Lable = lableRect.x + nodeStyleInfo.getMargin().left;
          y_Lable = lableRect.y + nodeStyleInfo.getMargin().top;
          break;
        case 2:
          // Starts the label just right of the icon plus the spacing.
          x_Lable = x_Gylph + width_Gylph + lableMargin;
          // Centres the block of lines vertically inside the margins. For example, height 60,
          // margins 5 and 5, font height 15 and 2 lines give (60-5-5-30)/2 = 10, so y =
          // lableRect.y + 15.
          y_Lable = lableRect.y + nodeStyleInfo.getMargin().top + (lableRect.height - nodeStyleInfo.getMargin().top - nodeStyleInfo.getMargin().bottom - fontMetrics.getHeight() * splitedLable.size()) / 2;
          width_Lable = Math.abs(nodeRect.width - width_Gylph - nodeStyleInfo.getMargin().left - nodeStyleInfo.getMargin().right - nodeStyleInfo.getLableSpacing());
          break;
        case 3:
          x_Lable = lableRect.x + nodeStyleInfo.getMargin().left;
          y_Lable = lableRect.y + nodeStyleInfo.getMargin().top + (lableRect.height - nodeStyleInfo.getMargin().top - nodeStyleInfo.getMargin().bottom - fontMetrics.getHeight() * splitedLable.size()) / 2;
          width_Lable = Math.abs(nodeRect.width - width_Gylph - nodeStyleInfo.getMargin().left - nodeStyleInfo.getMargin().right - nodeStyleInfo.getLableSpacing());
          break;
        case 4:
          x_Lable = lableRect.x + nodeStyleInfo.getMargin().left;
          // Places the label below the icon plus the spacing.
          y_Lable = y_Gylph + height_Gylph + lableMargin;
          break;
      }
    } else {
      // Outside the node, alignments 2 and 3 narrow the width by the node width plus spacing.
      // Alignment 2 also shifts the label right of the node, and alignment 4 shifts it below the
      // node.
      switch (nodeStyleInfo.getLableAlignment()) {
        case 1:
          x_Lable = lableRect.x;
          y_Lable = lableRect.y;
          width_Lable = lableRect.width;
          break;
        case 2:
          x_Lable = lableRect.x + nodeRect.width + lableMargin;
          y_Lable = lableRect.y;
          width_Lable = lableRect.width - nodeRect.width - lableMargin;
          break;
        case 3:
          x_Lable = lableRect.x;
          y_Lable = lableRect.y;
          width_Lable = lableRect.width - nodeRect.width - lableMargin;
          break;
        case 4:
          x_Lable = lableRect.x;
          y_Lable = lableRect.y + nodeRect.height + lableMargin;
          width_Lable = lableRect.width;
          break;
      }
    }


    drawShape(g2d, nodeRect, nodeStyleInfo);



    // The icon rectangle is passed through Algorithm.getTransformRect with the transform before
    // drawing.
    Rectangle transRect = Algorithm.getTransformRect(new Rectangle(x_Gylph, y_Gylph, width_Gylph, height_Gylph), at);
    g2d.drawImage(iconImage, transRect.x, transRect.y, transRect.width, transRect.height, null);

    if (lable == null || lable.equalsIgnoreCase(""))
      return;

    g2d.setPaint(nodeStyleInfo.getLableColor());
    StringUtil.drawParagraph(g2d, splitedLable, x_Lable, y_Lable, width_Lable, at);
  }

  /**
   * Fills and outlines a handle. The stroke width is raised to at least 1, so a zero or negative
   * width still draws a visible frame.
   */
  public static void drawHandle(Graphics2D g2d, Rectangle rect, HandleStyleInfo style) {
    Stroke originStroke = g2d.getStroke();

    float frameWidth = style.getStrokeWidth();
    if (frameWidth < 1) frameWidth = 1f;
    Stroke stroke = new BasicStroke(frameWidth);

    g2d.setPaint(style.getFillColor());

    // shape codes: 1 rectangle, 2 ellipse, 3 round rectangle
    Shape shape = null;
    switch (style.getShape()) {
      case 1:
        shape = new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
        break;
      case 2:
        shape = new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height);
        break;
      case 3:
        shape = new RoundRectangle2D.Float(rect.x, rect.y, rect.width, rect.height, 2, 2);
        break;
      default:
        shape = new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
        break;
    }

    // The stroke is set before fill, but only draw uses it.
    g2d.setStroke(stroke);
    g2d.fill(shape);
    g2d.setPaint(style.getFrameColor());
    g2d.draw(shape);
    g2d.setStroke(originStroke);
  }

  /**
   * Null yields "". Colour yields lowercase "#rrggbb" without alpha. Font yields name,style,size;
   * Dimension yields width,height; Rectangle yields x,y,width,height. Any other type falls back to
   * toString().
   */
  public static String objectToString(Object value) {
    if (value == null) {
      return "";
    } else if (value instanceof Color) {
      Color color = (Color) value;
      StringBuffer colorBuf = new StringBuffer(7);
      colorBuf.append("#");
      int red = color.getRed();
      // Values 0..15 give one hex digit, so a leading zero is added. For example, Color(255,8,0)
      // gives "#ff0800".
      if (red <= 15) {
        colorBuf.append("0");
      }
      colorBuf.append(Integer.toHexString(red));

      int green = color.getGreen();
      if (green <= 15) {
        colorBuf.append("0");
      }
      colorBuf.append(Integer.toHexString(green));

      int blue = color.getBlue();
      if (blue <= 15) {
        colorBuf.append("0");
      }
      colorBuf.append(Integer.toHexString(blue));

      return colorBuf.toString();
    } else if (value instanceof Font) {
      Font font = (Font) value;
      StringBuffer fontBuf = new StringBuffer();
      fontBuf.append(font.getFontName()).append(",")
          .append(font.getStyle()).append(",")
          .append(font.getSize())
          ;
      return fontBuf.toString();
    } else if (value instanceof Dimension) {
      Dimension dimension = (Dimension) value;
      StringBuffer dimensionBuf = new StringBuffer();
      dimensionBuf.append(dimension.width).append(",")
          .append(dimension.height)
          ;
      return dimensionBuf.toString();
    } else if (value instanceof Insets) {
      Insets insets = (Insets) value;
      StringBuffer insetsBuf = new StringBuffer();
      // Insets are written left,top,right,bottom, which is not the field order of the Insets
      // constructor.
      insetsBuf.append(insets.left).append(",")
          .append(insets.top).append(",")
          .append(insets.right).append(",")
          .append(insets.bottom)
          ;
      return insetsBuf.toString();
    } else if (value instanceof Rectangle) {
      Rectangle rect = (Rectangle) value;
      StringBuffer rectBuf = new StringBuffer();
      rectBuf.append(rect.x).append(",")
          .append(rect.y).append(",")
          .append(rect.width).append(",")
          .append(rect.height)
          ;
      return rectBuf.toString();
    } else {
      return value.toString();
    }
  }

  /**
   * Does nothing when child is null. With no parent, child is centred on the screen.
   */
  public static void center(Window parent, Component child) {
    if (child == null)
      return;
    Dimension parentSize;
    if (parent == null) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      parentSize = screenSize;
      Dimension childSize = child.getSize();

      int childLocationX = (screenSize.width - childSize.width) / 2;
      int childLocationY = (screenSize.height - childSize.height) / 2;
      child.setLocation(childLocationX, childLocationY);
    } else {
      parentSize = parent.getSize();
      // The offset uses only the parent's size, not its location. For example, parent 800x600 and
      // child 200x100 give (300,250); a child larger than the parent gets negative coordinates.
      int childLocationX = (parentSize.width - child.getWidth()) / 2;
      int childLocationY = (parentSize.height - child.getHeight()) / 2;
      child.setLocation(childLocationX, childLocationY);
    }
  }

  /**
   * Returns child itself if it is a Frame, otherwise the nearest Frame ancestor, or null when the
   * chain ends without one.
   */
  public static Frame getOwner(Component child) {
    Frame owner = null;
    Component parent = child;
    while (parent != null && ! (parent instanceof Frame)) {
      parent = parent.getParent();
    }
    if (parent instanceof Frame) {
      owner = (Frame) parent;
    }
    return owner;
  }

  /**
   * Same walk as getOwner but stops at any Window, so a dialog is returned rather than its owning
   * frame.
   */
  public static Window getParent(Component child) {
    Window parent = null;
    Component current = child;
    while (current != null && ! (current instanceof Window)) {
      current = current.getParent();
    }
    if (current instanceof Window) {
      parent = (Window) current;
    }
    return parent;
  }

    /**
     * Returns the nearest JLayeredPane at or above child, or null if there is none.
     */
    public static JLayeredPane getLayeredPane(Component child) {
        JLayeredPane parent = null;
        Component current = child;
        while (current != null && !(current instanceof JLayeredPane)) {
            current = current.getParent();
        }
        if (current instanceof JLayeredPane) {
            parent = (JLayeredPane) current;
        }
        return parent;
    }
}
