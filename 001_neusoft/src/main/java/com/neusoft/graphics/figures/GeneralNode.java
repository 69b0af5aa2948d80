/*
 * Lays out and draws a diagram node made of a styled shape, an optional icon and a wrapped name
 * label, and keeps the node's size in step with its name and the style sheet. The node's position
 * and overall size live in the x, y, width and height attributes. displayBox holds the shape's
 * rectangle relative to that origin. adjustBoundingBox fills displayBox, the label lines in
 * nameToWords and the overall size, and the constructors, setAttribute and styleSheetChanged write
 * that size into width and height. draw places the shape through getDisplayBox and createShape,
 * and paints the label from a cached image that basicBounds, adjustBoundingBox and
 * styleSheetChanged discard so the next draw rebuilds it. write and read store displayBox and the
 * label lines after the inherited state, in one fixed order.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractFigure;
import com.neusoft.graphics.basic.DefaultHandle;
import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.basic.SimpleConnector;
import com.neusoft.graphics.basic.SimpleLocator;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.graphics.util.StringUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class GeneralNode extends AbstractFigure {
  /**
   * Label lines produced by StringUtil.toParagraph in adjustBoundingBox and restored by read; draw
   * paints these lines rather than the raw name, and measureTextHeight multiplies by their count.
   */
  protected ArrayList nameToWords = new ArrayList();
  /**
   * Receives the name text, font and word-wrap flag on every adjustBoundingBox call; the
   * constructor must create it before the first size computation, which dereferences it.
   */
  protected TextFigure textFigure;
  /**
   * Cached label image, sized to the bounds plus a stroke margin. It is built lazily in draw and
   * set to null wherever the size, label or style may have changed, so it is never reused after
   * such a change.
   */
  protected transient java.awt.image.BufferedImage offscreen = null;
  /**
   * Shape rectangle relative to the node's origin: x and y are the offset inside the bounds and
   * width and height the shape size. The rest of the bounds is left for a label placed outside the
   * shape.
   */
  protected Rectangle displayBox;

  public GeneralNode() {
    this(new Point(0, 0), new Point(0, 0));
  }

  /**
   * The two points are not used. The call chains to the PropertyInfo constructor with a fresh
   * FigureProperties, then sets the name to the style's default label; because setAttribute is
   * overridden, that also recomputes width and height for the new text.
   */
  public GeneralNode(Point start, Point end) {
    this(new FigureProperties());
    setStyleType(""); // default
    setAttribute("name", ( (NodeStyleInfo) getStyleInfo()).getLable());
  }

  /**
   * Registers the core properties before the first size computation, because adjustBoundingBox
   * reads "name" and the style lookup reads "style".
   */
  public GeneralNode(PropertyInfo info) {
    super();
    propertyInfo = info;
    setStyleType(""); // default
    addNecessaryProperty(new Property("x", "x", new Integer(0),
                                      2,
                                      true));
    addNecessaryProperty(new Property("y", "y", new Integer(0),
                                      2,
                                      true));
    addNecessaryProperty(new Property("name", "name", "Activity Node",
                                      1,
                                      false));
    addNecessaryProperty(new Property("description", "description", "",
                                      1, false));
    addNecessaryProperty(new Property("style", "style", "node",
                                      1, true));

    // Both objects must exist before adjustBoundingBox runs, since it writes into displayBox and
    // textFigure; width and height are registered afterwards and then set to the computed size.
    displayBox = new Rectangle(new Point(0, 0));
    textFigure = new TextFigure();
    Dimension dimension = adjustBoundingBox( (String) getAttribute("name"));
    addNecessaryProperty(new Property("width", "width", new Integer(0),
                                      2,
                                      true));
    addNecessaryProperty(new Property("height", "height", new Integer(0),
                                      2,
                                      true));
    setAttribute("width", new Integer(dimension.width));
    setAttribute("height", new Integer(dimension.height));
  }

  /**
   * getBounds returns a fresh Rectangle, so translating it changes no stored state until
   * basicBounds writes the four attributes back and drops the cached label image.
   */
  protected void basicMove(int x, int y) {
    Rectangle r = getBounds();
    r.translate(x, y);
    basicBounds(new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height));
  }

  protected void basicRotate(double kappa, double px, double py) {
  }

  protected void basicScale(double sx, double sy) {
  }

  protected void basicTranslate(float dx, float dy) {
  }

  /**
   * Answer the connector to connect with this activity node. The kind of
   * connector depends on the shape of the node: ellipse and diamond shapes
   * get their own connectors, all other shapes get a SimpleConnector.
   * @param x int	the x coordinate of the point
   * @param y int	the y coordinate of the point
   * @return com.neusoft.graphics.gui.Connector	the connector is used to create
   * a graphical connection.
   */
  public Connector connectorAt(int x, int y) {
    NodeStyleInfo style = (NodeStyleInfo) getStyleInfo();

    // The x and y arguments are not consulted; the connector depends only on the style's shape
    // code, the same codes createShape draws as an ellipse (2) and a diamond (4).
    SimpleConnector con = new SimpleConnector(this);
    switch (style.getShape()) {
      case 2:
        con = new EllipseConnector(this);
        break;
      case 4:
        con = new DiamondConnector(this);
        break;
      default:
        break;
    }
    return con;
  }

  /**
   * Answers a Vector of 8 Handle objects. When a node is selected, its handles
   * are shown.
   * @return java.util.Vector
   */
  public Vector handles() {
    // Corners are added first and edge midpoints second, so indexes 0–3 are the corner handles and
    // 4–7 the side handles.
    Vector handles = new Vector();
    handles.addElement(new DefaultHandle(this, SimpleLocator.northWest()));
    handles.addElement(new DefaultHandle(this, SimpleLocator.northEast()));
    handles.addElement(new DefaultHandle(this, SimpleLocator.southWest()));
    handles.addElement(new DefaultHandle(this, SimpleLocator.southEast()));
    handles.addElement(new DefaultHandle(this, SimpleLocator.north()));
    handles.addElement(new DefaultHandle(this, SimpleLocator.east()));
    handles.addElement(new DefaultHandle(this, SimpleLocator.south()));
    handles.addElement(new DefaultHandle(this, SimpleLocator.west()));
    return handles;
  }

  /**
   * Paints the shape with a gradient fill and frame, then the icon, then the cached label image
   * over the whole bounds. The label image is regenerated only when offscreen is null.
   */
  public void draw(java.awt.Graphics aGraphic,
                   java.awt.geom.AffineTransform transform) {
    // drawingBox is the shape's absolute rectangle, while bounds covers the whole node, including
    // a label that sits outside the shape.
    Rectangle drawingBox = getDisplayBox();
    //	Graphics Information
    Rectangle bounds = getBounds();
    NodeStyleInfo style = (NodeStyleInfo) getStyleInfo();
    //	Line Width
    int lineWidth = (int) style.getStrokeWidth();
    // A stroke width below one, including fractional widths truncated to zero, is raised to one
    // pixel so the frame stays visible and the image margin below is non-zero.
    if (lineWidth < 1) {
      lineWidth = 1;
    }
    //	Icon, Label and Theirs' alignment, position information
    Image icon = null;
    int iconWidth = 0, iconHeight = 0, iconX = drawingBox.x,
        iconY = drawingBox.y;
    int lableSpacing = 0;

    Graphics2D g2 = (Graphics2D) aGraphic;
    Stroke oldStroke = g2.getStroke();
    Stroke stroke = null;
    // A dash array selects the dashed BasicStroke constructor; otherwise the frame is solid with
    // the same cap, join and miter limit.
    if (style.getStrokeDashArray() != null) {
      stroke = new BasicStroke(lineWidth,
                               style.getStrokeEndCap(),
                               style.getStrokeJoin(),
                               style.getStrokeMiterLimit(), style.
                               getStrokeDashArray(), style.getStrokeDashPhase());
    }
    else {
      stroke = new BasicStroke(lineWidth,
                               style.getStrokeEndCap(),
                               style.getStrokeJoin(),
                               style.getStrokeMiterLimit());
    }
    //	Paint Gradient
    float fillX1, fillY1;
    float fillX2, fillY2;
    float fillRadioStart = style.getFillStart();
    float fillRadioEnd = style.getFillEnd();
    Color colorStart = style.getFillColorStart();
    Color colorEnd = style.getFillColorEnd();
    // The gradient runs along the shape's diagonal between the two ratios; for a box
    // (100,50,80,40) with start 0 and end 0.5 it goes from (100,50) to (140,70), and the cyclic
    // flag repeats it beyond those points.
    fillX1 = drawingBox.x + drawingBox.width * fillRadioStart;
    fillY1 = drawingBox.y + drawingBox.height * fillRadioStart;
    fillX2 = drawingBox.x + drawingBox.width * fillRadioEnd;
    fillY2 = drawingBox.y + drawingBox.height * fillRadioEnd;
    GradientPaint paint = new GradientPaint(fillX1, fillY1, colorStart, fillX2,
                                            fillY2,
                                            colorEnd, true);
    g2.setPaint(paint);

    //	Icon
    icon = style.getIcon();
    // Icon coordinates are built from displayBox's relative offset and are later added to bounds.x
    // and bounds.y. Alignment 1 puts the icon at the bottom centre above the bottom margin, 2 at
    // the left and vertically centred, 3 at the top right, and 4 at the top centre.
    if (icon != null) {
      lableSpacing = style.getLableSpacing();
      iconWidth = icon.getWidth(null);
      iconHeight = icon.getHeight(null);

      switch (style.getLableAlignment()) {
        case 1:
          iconX = this.displayBox.x + drawingBox.width / 2 - iconWidth / 2;
          iconY = this.displayBox.y + drawingBox.height - iconHeight -
              style.getMargin().bottom;
          break;
        case 2:
          iconX = this.displayBox.x + style.getMargin().left;
          iconY = this.displayBox.y + (drawingBox.height - iconHeight) / 2;
          break;
        case 3:
          iconX = this.displayBox.x + drawingBox.width - iconWidth -
              style.getMargin().right;
          iconY = this.displayBox.y + style.getMargin().top;
          break;
        case 4:
          iconX = this.displayBox.x + (drawingBox.width - iconWidth) / 2;
          iconY = this.displayBox.y + style.getMargin().top;
          break;
      }
    }
    //	Label
    //	Calc the lable's position
    if (offscreen == null) {
      // The image is wider and taller than the bounds by twice the line width, so label pixels
      // near the edge are not clipped by rounding; label coordinates below are relative to the
      // node's origin.
      offscreen = new java.awt.image.BufferedImage(bounds.width + lineWidth * 2,
                                                   bounds.height + lineWidth * 2,
                                                   BufferedImage.TYPE_INT_ARGB);
      Graphics2D offG2 = (Graphics2D) offscreen.getGraphics();
      float X = 0, Y = 0;
      int height = 0, w = 0;
      int width = Math.abs(bounds.width - style.getMargin().left -
                           style.getMargin().right);
      int textWidth = 0;
      String lable = (String) getAttribute("name");
      Font font = new Font(style.getFontName(), style.getFontStyle(),
                           style.getFontSize());
      offG2.setFont(font);

      // Position 5 draws the label inside the shape, which fills the whole bounds (see
      // getDisplayBox), so the label is placed against the margins and the icon. Alignment 2 puts
      // it right of the icon, 3 left of it with the icon's width removed, and 4 below it.
      if (style.getLablePosition() == 5) {
        switch (style.getLableAlignment()) {
          case 1:
            X = lineWidth / 2 + style.getMargin().left;
            Y = lineWidth / 2 + style.getMargin().top;
            break;
          case 2:
            X = iconX + iconWidth + lableSpacing;
            Y = style.getMargin().top;
            width = Math.abs(drawingBox.width - iconWidth - style.getMargin().left -
                             style.getMargin().right -
                             style.getLableSpacing());
            break;
          case 3:
            X = lineWidth / 2 + style.getMargin().left;
            Y = style.getMargin().top;
            width = Math.abs(drawingBox.width - iconWidth - style.getMargin().left -
                             style.getMargin().right - style.getLableSpacing());
            break;
          case 4:
            X = lineWidth / 2 + style.getMargin().left;
            Y = iconY + iconHeight + lableSpacing;
            break;
        }
      }
      else {
        // Any other position draws the label outside the shape, mirroring the layout
        // adjustBoundingBox made. Alignment 1 puts the label at the top, above the shape, 2 to the
        // right of the shape and vertically centred, 3 at the left with the shape on the right,
        // and 4 below the shape.
        switch (style.getLableAlignment()) {
          case 1:
            X = 1;
            Y = 1;
            width = bounds.width;
            break;
          case 2:
            // The centring uses the stored line count times the font's line height, so a label of
            // 3 lines at 15 pixels in a 60-pixel-high node starts at Y = (60 - 45) / 2 = 7.5.
            int labelHeight = measureTextHeight(offG2.getFont());
            X = lineWidth + drawingBox.width + lableSpacing;
            Y = (bounds.height - labelHeight) / 2;
            width = bounds.width - drawingBox.width - lableSpacing;
            break;
          case 3:
            labelHeight = measureTextHeight(offG2.getFont());
            X = 1;
            Y = (bounds.height - labelHeight) / 2;
            width = bounds.width - drawingBox.width - lableSpacing;
            break;
          case 4:
            X = 1;
            Y = lineWidth / 2 + drawingBox.height + lableSpacing;
            width = bounds.width;
            break;
        }
        height = (int) StringUtil.wrappingHeight(lable, font, width,
                                                 style.
                                                 isWordWrap());
      }
      // An empty or null name leaves the image transparent; the text comes from nameToWords, which
      // adjustBoundingBox or read must already have filled.
      if (lable != null && !lable.equalsIgnoreCase("")) {
        offG2.setPaint(style.getLableColor());
        StringUtil.drawParagraph(offG2, nameToWords, X, Y, width);
      }
    }

    // The fill uses the gradient set above; the stroke and frame colour are switched in only
    // afterwards, so the outline is drawn over the fill.
    java.awt.Shape shape = createShape(drawingBox, style);
    g2.fill(shape);
    g2.setStroke(stroke);
    g2.setPaint(style.getFrameColor());
    g2.draw(shape);
    if (icon != null) {
      g2.drawImage(icon, (int) bounds.x + iconX, (int) bounds.y + iconY, null);
    }

    // The label image goes last so the text stays above the shape; only the stroke is restored for
    // the caller afterwards.
    g2.drawImage(offscreen, (int) bounds.x, (int) bounds.y, null);
    g2.setStroke(oldStroke);
  }

  /**
   * Maps the style's shape code to a geometry inside drawingBox: 1 and any unknown code give a
   * rectangle, 2 an ellipse, 3 a rectangle with 10-pixel corner arcs, 4 a diamond and 5 a
   * triangle. Halves use integer division, so a box of width 81 puts the apex at x + 40.
   */
  private java.awt.Shape createShape(Rectangle drawingBox, NodeStyleInfo style) {
    java.awt.Shape shape = null;
    switch (style.getShape()) {
      case 1:

        shape = new Rectangle2D.Float(drawingBox.x, drawingBox.y,
                                      drawingBox.width, drawingBox.height);
        break;
      case 2:
        shape = new Ellipse2D.Float(drawingBox.x, drawingBox.y,
                                    drawingBox.width, drawingBox.height);
        break;
      case 3:
        shape = new RoundRectangle2D.Float(drawingBox.x, drawingBox.y,
                                           drawingBox.width, drawingBox.height,
                                           10, 10);
        break;
      case 4:
        // Diamond corners sit at the edge midpoints; for a box (0,0,80,40) the path runs (40,0),
        // (80,20), (40,40), (0,20).
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
        path.moveTo(drawingBox.x + drawingBox.width / 2, drawingBox.y);
        path.lineTo(drawingBox.x + drawingBox.width,
                    drawingBox.y + drawingBox.height / 2);
        path.lineTo(drawingBox.x + drawingBox.width / 2,
                    drawingBox.y + drawingBox.height);
        path.lineTo(drawingBox.x, drawingBox.y + drawingBox.height / 2);
        path.closePath();
        shape = path;
        break;
      case 5:
        // Triangle with its apex at the top centre and its base along the bottom edge.
        path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 3);
        path.moveTo(drawingBox.x + drawingBox.width / 2, drawingBox.y);
        path.lineTo(drawingBox.x + drawingBox.width,
                    drawingBox.y + drawingBox.height);
        path.lineTo(drawingBox.x, drawingBox.y + drawingBox.height);
        path.closePath();
        shape = path;
        break;
      default: // rectangle
        shape = new Rectangle2D.Float(drawingBox.x, drawingBox.y,
                                      drawingBox.width, drawingBox.height);
        break;
    }
    return shape;
  }

  /**
   * Writes through propertyInfo directly instead of setAttribute, so changing the bounds never
   * re-runs the label layout. x and y come from `from` while the size is the absolute difference,
   * so from (50,50) and to (10,10) gives x 50, y 50, width 40 and height 40.
   */
  public void basicBounds(Point from, Point to) {
    propertyInfo.setValue("x", new Integer(from.x));
    propertyInfo.setValue("y", new Integer(from.y));
    propertyInfo.setValue("width", new Integer(Math.abs(to.x - from.x)));
    propertyInfo.setValue("height", new Integer(Math.abs(to.y - from.y)));
    offscreen = null;
  }

  /**
   * Every call allocates a new Rectangle from the four Integer attributes, so callers may change
   * it freely; a missing or non-Integer attribute makes the unboxing fail.
   */
  public Rectangle getBounds() {
    int x = ( (Integer) getAttribute("x")).intValue();
    int y = ( (Integer) getAttribute("y")).intValue();
    int width = ( (Integer) getAttribute("width")).intValue();
    int height = ( (Integer) getAttribute("height")).intValue();
    return new Rectangle(x, y, width, height);
  }

  public void setAttribute(String name, Object value) {
    // A name change, matched case-insensitively, first recomputes the layout from the new value
    // and stores the resulting width and height, then stores the name itself.
    if (name.equalsIgnoreCase("name")) {
      Dimension dimension = adjustBoundingBox( (String) value);
      super.setAttribute("width", new Integer(dimension.width));
      super.setAttribute("height", new Integer(dimension.height));
    }
    super.setAttribute(name, value);
  }

  public FigureStyleInfo getStyleInfo() {
    // The style is resolved on every call from the "style" attribute and the node's styleType
    // through the StyleHandler singleton, so a changed style attribute takes effect on the next
    // lookup.
    return StyleHandler.getInstance().getNodeStyleInfo(( (String) getAttribute(
        "style")), styleType);
  }

  /**
   * Returns the whole node size (shape plus any outside label) and, as side effects, updates
   * displayBox, textFigure and nameToWords and drops the cached label image. Width and height
   * start at the style's shape size and stay there when no branch below changes them, for example
   * without auto-resize and with a label position other than 6.
   */
  protected Dimension adjustBoundingBox(String name) {
    if (name == null) {
      name = "";
    }
    NodeStyleInfo info = (NodeStyleInfo) getStyleInfo();
    int width = info.getShapeWidth();
    int height = info.getShapeHeight();

    //	Graphics Information
    int lablePosition = info.getLablePosition();
    int iconWidth = 0, iconHeight = 0, textWidth = 0;
    int textHeight = 0;

    int spacing = info.getLableSpacing();
    // With no text there is no gap between the label and the shape or icon.
    if (name.equals("")) {
      spacing = 0;
    }

    Image image = null;
    if ( (image = info.getIcon()) != null) {
      iconWidth = image.getWidth(null);
      iconHeight = image.getHeight(null);
    }

    //	Label
    Font font = new Font(info.getFontName(), info.getFontStyle(),
                         info.getFontSize());
    textWidth = (int) StringUtil.wrappingWidth(name, font, info.isWordWrap());

    textFigure.setText(name);
    textFigure.setFont(font);
    textFigure.setWordWrap(info.isWordWrap());
    // The label lines that draw() paints; the cached label image is redrawn from them.
    ArrayList words = StringUtil.toParagraph(name, font, info.isWordWrap());
    nameToWords = words == null ? new ArrayList() : words;
    offscreen = null;
    //	Adjust size automatically
    if (info.isHorizontalAutoResize() == false &&
        info.isVerticalAutoResize() == false) {
      // Position 6 puts the label outside a shape of fixed size: the shape keeps at least the
      // style size, grown to fit the icon and margins, and the node grows around it to hold the
      // label.
      if (lablePosition == 6) {
        textHeight = (int) StringUtil.wrappingHeight(name, font, textWidth,
                                                     info.isWordWrap());
        displayBox.width = Math.max(info.getShapeWidth(),
                                    iconWidth +
                                    info.getMargin().right + info.getMargin().left);
        displayBox.height = Math.max(info.getShapeHeight(),
                                     iconHeight +
                                     info.getMargin().top + info.getMargin().bottom);
        // Alignments 1 and 4 stack the label above or below a horizontally centred shape. For
        // example, a shape of 80x40, text 120x15 and spacing 5 give a node of 120x60 with
        // displayBox at (20,0) for alignment 4 or at (20,20) for alignment 1.
        switch (info.getLableAlignment()) {
          case 1:
          case 4:
            width = Math.max(displayBox.width, textWidth);
            height = displayBox.height + spacing + textHeight;
            displayBox.x = (width - displayBox.width) / 2;
            if (info.getLableAlignment() == 1) {
              displayBox.y = height - displayBox.height;
            } else {
              displayBox.y = 0;
            }
            break;
          // Alignments 2 and 3 place the label beside a vertically centred shape; alignment 3
          // pushes the shape to the right end so the label takes the left side.
          case 2:
          case 3:
            height = Math.max(displayBox.height, textHeight);
            width = displayBox.width + spacing + textWidth;
            displayBox.y = (height - displayBox.height) / 2;
            if (info.getLableAlignment() == 3) {
              displayBox.x = width - displayBox.width;
            } else {
              displayBox.x = 0;
            }
            break;
        }
      }
    } //	auto-resize horizontal
    else if (info.isHorizontalAutoResize() == true &&
             info.isVerticalAutoResize() == false) {
      // Horizontal auto-resize lets the text width drive the node width while the height follows
      // the shape or icon.
      textHeight = (int) StringUtil.wrappingHeight(name, font, textWidth,
                                                   info.isWordWrap());
      switch (info.getLableAlignment()) {
        case 1:
        case 4:
          // With the label outside, the shape takes the wider of the icon plus margins and the
          // text, and the height adds the stroke width to shape, spacing and text height. Only
          // alignment 1 moves the shape, to the bottom.
          if (lablePosition == 6) {
            width = Math.max(info.getMargin().left + info.getMargin().right +
                             iconWidth,
                             textWidth);
            displayBox.height = Math.max(info.getShapeHeight(),
                                         iconHeight +
                                         info.getMargin().top + info.getMargin().bottom);
            displayBox.width = width;
            height = displayBox.height +
            textHeight + spacing + (int) info.getStrokeWidth();

            if (info.getLableAlignment() == 1) {
              displayBox.y = height - displayBox.height;
              displayBox.x = 0;
            }
          } else {
            // With the label inside, the node must hold the icon and text stacked vertically
            // within the margins, but never gets shorter than the style's shape height.
            width = Math.max(iconWidth, textWidth) +
            (info.getMargin().left + info.getMargin().right);
            height = Math.max(info.getShapeHeight(),
                              iconHeight + textHeight + spacing +
                              info.getMargin().top + info.getMargin().bottom);
          }
          break;
        case 2:
        case 3:
          if (lablePosition == 6) {
            displayBox.width = Math.max(info.getShapeWidth(),
                                        iconWidth +
                                        info.getMargin().right + info.getMargin().left);
            displayBox.height = Math.max(info.getShapeHeight(),
                                         iconHeight +
                                         info.getMargin().top + info.getMargin().bottom);
            width = displayBox.width +
            (int) info.getStrokeWidth() +
            spacing + textWidth;
            height = Math.max(displayBox.height, textHeight);
            if (info.getLableAlignment() == 3) {
              displayBox.x = width - displayBox.width;
              displayBox.y = (height - displayBox.height) / 2;
            }
          }
          else {
            // Inside label placed beside the icon: the width sums icon, spacing, text and margins,
            // and the height stays at the style's shape height.
            width = iconWidth + textWidth + spacing +
            info.getMargin().left + info.getMargin().right;
            height = info.getShapeHeight();
          }
          break;
      }
    }
    else if (info.isVerticalAutoResize() == true &&
             info.isHorizontalAutoResize() == false) {
      // Vertical auto-resize keeps the style width as a minimum and lets the wrapped text height
      // drive the node height.
      switch (info.getLableAlignment()) {
        case 1:
        case 4:
          if (lablePosition == 6) {
            displayBox.width = Math.max(info.getShapeWidth(),
                                        iconWidth +
                                        info.getMargin().left + info.getMargin().right);
            displayBox.height = Math.max(info.getShapeHeight(),
                                         iconHeight +
                                         info.getMargin().top + info.getMargin().bottom);
            width = Math.max(displayBox.width, textWidth);
            textHeight = (int) StringUtil.wrappingHeight(name, font, textWidth,
                info.isWordWrap());
            height = textHeight + spacing + displayBox.height +
                (int) info.getStrokeWidth();
            displayBox.x = (width - displayBox.width) / 2;
            if (info.getLableAlignment() == 1) {
              displayBox.y = height - displayBox.height;
            }
          } else {
            // With the label inside, the height is wrapped text plus icon, spacing and vertical
            // margins, so a long name makes the node taller rather than wider.
            width = Math.max(info.getShapeWidth(),
                             iconWidth + info.getMargin().left + info.getMargin().right);
            height = (int) StringUtil.wrappingHeight(name, font, textWidth,
                info.isWordWrap()) +
                iconHeight + spacing +
                info.getMargin().top + info.getMargin().bottom;
          }
          break;
        case 2:
        case 3:
          if (lablePosition == 6) {
            displayBox.width = Math.max(info.getShapeWidth(),
                                        iconWidth +
                                        info.getMargin().left + info.getMargin().right);
            displayBox.height = Math.max(info.getShapeHeight(),
                                         iconHeight +
                                         info.getMargin().top + info.getMargin().bottom);
            width = displayBox.width +
                (int) info.getStrokeWidth() + spacing + textWidth;
            textHeight = (int) StringUtil.wrappingHeight(name, font, textWidth,
                info.isWordWrap());
            height = Math.max(displayBox.height, textHeight);
            if (info.getLableAlignment() == 3) {
              displayBox.x = width - displayBox.width;
              displayBox.y = 0;
            }
          }
          else {
            // Inside label beside the icon: the height is the taller of the text and the icon plus
            // margins, and the width is at least the icon, margins and spacing.
            height = (int) StringUtil.wrappingHeight(name, font, textWidth,
                                                     info.isWordWrap());
            height = Math.max(height,
                              iconHeight + info.getMargin().top +
                              info.getMargin().bottom);
            width = Math.max(width,
                             iconWidth + info.getMargin().left +
                             info.getMargin().right + spacing);
          }
          break;
      }
    } /*	auto-resize all	*/
    else if (info.isVerticalAutoResize() == true &&
             info.isHorizontalAutoResize() == true) {
      // With both auto-resize flags set, the style's shape size is ignored and the shape is sized
      // only from the icon and margins, so a node with neither icon nor margins gets a zero-size
      // shape.
      switch (info.getLableAlignment()) {
        case 1:
        case 4:
          if (lablePosition == 6) {
            displayBox.height = iconHeight +
                info.getMargin().top + info.getMargin().bottom;
            width = Math.max(textWidth,
                             iconWidth + info.getMargin().left +
                             info.getMargin().right);
            displayBox.width = width;
            // The text height is measured at the node width, which may exceed the plain text width
            // when the icon and margins are wider.
            height = (int) StringUtil.wrappingHeight(name, font, width,
                info.isWordWrap()) +
                spacing + displayBox.height + (int) info.getStrokeWidth();
            if (info.getLableAlignment() == 1) {
              displayBox.x = 0;
              displayBox.y = height - displayBox.height;
            }
            else {
              displayBox.x = 0;
              displayBox.y = 0;
            }
          } else {
            // Inside label stacked with the icon: the width adds margins and twice the stroke
            // width to the wider of text and icon.
            width = Math.max(textWidth,
                             iconWidth) +
                (info.getMargin().left + info.getMargin().right +
                 (int) (info.getStrokeWidth() * 2));
            height = iconHeight + (int) StringUtil.wrappingHeight(name, font,
                textWidth,
                info.isWordWrap()) +
                spacing + info.getMargin().top + info.getMargin().bottom;
          }
          break;
        case 2:
        case 3:
          if (lablePosition == 6) {
            // Outside label beside the shape: the shape is only icon plus margins wide, and its
            // height matches the whole node height.
            displayBox.width = iconWidth + info.getMargin().left +
                info.getMargin().right;
            width = displayBox.width + spacing + textWidth;
            textHeight = (int) StringUtil.wrappingHeight(name, font, textWidth,
                info.isWordWrap());
            height = Math.max(iconHeight + info.getMargin().top +
                              info.getMargin().bottom, textHeight);
            displayBox.height = height;
            if (info.getLableAlignment() == 3) {
              displayBox.x = width - displayBox.width;
              displayBox.y = 0;
            }
          }
          else {
            // Inside label beside the icon: the height is the taller of text and icon plus the
            // vertical margins, and the width sums everything horizontally.
            height = Math.max( (int) StringUtil.wrappingHeight(name, font,
                textWidth,
                info.isWordWrap()),
                              iconHeight);
            height += info.getMargin().top + info.getMargin().bottom;
            width = iconWidth + info.getMargin().left +
                info.getMargin().right + spacing + textWidth;
          }
          break;
      }
    }
    return new Dimension(width, height);
  }

  @Override public void write(StorableOutput dout) {
    // The order written here (inherited state, four displayBox ints, line count, then each line)
    // must match read exactly, or later fields are read misaligned.
    super.write(dout);
    dout.writeInt(displayBox.x);
    dout.writeInt(displayBox.y);
    dout.writeInt(displayBox.width);
    dout.writeInt(displayBox.height);
    if (nameToWords != null) {
      dout.writeInt(nameToWords.size());
      for (int i = 0; i < nameToWords.size(); i++) {
        dout.writeString( (String) nameToWords.get(i));
      }
    } else {
      dout.writeInt(0);
    }
  }

  /**
   * Restores displayBox and the label lines as stored, without recomputing the layout; the label
   * image is rebuilt on the next draw from these lines.
   */
  @Override public void read(StorableInput din) throws IOException {
    super.read(din);
    displayBox = new Rectangle();
    displayBox.x = din.readInt();
    displayBox.y = din.readInt();
    displayBox.width = din.readInt();
    displayBox.height = din.readInt();
    int anInt = din.readInt();
    nameToWords = new ArrayList();
    for (int i = 0; i < anInt; i++) {
      nameToWords.add(din.readString());
    }
  }

  @Override public void styleSheetChanged(StyleSheetChangeEvent event) {
    // A style change can alter fonts, margins, icon and auto-resize flags, so the layout is
    // recomputed from the current name and the new size is stored through setAttribute.
    Dimension dimension = adjustBoundingBox( (String) getAttribute("name"));
    setAttribute("width", new Integer(dimension.width));
    setAttribute("height", new Integer(dimension.height));
    offscreen = null;

  }

  /**
   * Answer the drawing area of this node.
   * @return java.awt.Rectangle
   */
  public Rectangle getDisplayBox() {
    // For label position 5 the shape fills the whole bounds; otherwise displayBox's relative
    // offset is added to the origin, so bounds (100,200,120,60) with displayBox (20,0,80,40) give
    // (120,200,80,40).
    NodeStyleInfo info = (NodeStyleInfo) getStyleInfo();
    Rectangle r = getBounds();
    int lablePosi = info.getLablePosition();
    if (lablePosi == 5) {
      return r;
    }
    r.x += displayBox.x;
    r.y += displayBox.y;
    r.width = displayBox.width;
    r.height = displayBox.height;
    return r;
  }

  /**
   * Calculate the height of the name text: the line height of the given
   * font multiplied by the number of stored lines.
   * @return int -- the text height in pixels.
   */
  private int measureTextHeight(Font font) {
    // An empty line list gives 0. The height comes from the default toolkit's font metrics, not
    // from the graphics being drawn on.
    return Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight() *
        nameToWords.size();
  }
}
