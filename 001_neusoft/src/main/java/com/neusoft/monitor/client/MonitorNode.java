/*
 * Draws a process node for the monitor view. It draws the style icon at the node's top-left corner
 * and its label in fill and text colors read from applet parameters keyed by the node's state
 * name. When the style type is "selected", it covers the node with a translucent selection
 * rectangle. The style is resolved on every call from the node's "style" attribute.
 */
package com.neusoft.monitor.client;

import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class MonitorNode extends NWProcNode {

  public MonitorNode(){
    this(new NWFigureProperties());
  }

  public MonitorNode(PropertyInfo propertyInfo){
    super(propertyInfo);
  }

  public MonitorNode(NWPropertyInfo propertyInfo){
    super(propertyInfo);
  }

  public void draw(Graphics g, AffineTransform transform){

    Rectangle rect = getDisplayBox();
    NodeStyleInfo styleInfo=(NodeStyleInfo)getStyleInfo();
    Graphics2D g2d = (Graphics2D) g;

    // The icon is drawn at its natural size at the display box origin. A style with no icon skips
    // this step and draws only the text.
    Image icon = styleInfo.getIcon();
    if(icon != null)
      g2d.drawImage(icon,rect.x,rect.y,null);

    // The colors are looked up again on every draw, so a state change shows on the next repaint
    // without any cached color.
    textFigure.setBackground(getFillColor());
    textFigure.setForeground(getTextColor());
    textFigure.draw(g,transform);

    if(getStyleType().equals("selected")){
      Rectangle r = getBounds();
      // The highlight extends 4 pixels past each edge: bounds of 40x30 at (10,10) become 48x38 at
      // (6,6).
      r.grow(4, 4);
      g2d.getStroke();
      // The previous composite is restored after the fill; otherwise everything drawn later on
      // this Graphics would be 25% opaque.
      Composite oldComposite=g2d.getComposite();
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.25f));
      g2d.setColor(getSelectionColor());
      g2d.fillRect(r.x,r.y,r.width,r.height);
      g2d.setComposite(oldComposite);
    }
  }

  public FigureStyleInfo getStyleInfo(){
    // Concatenating with "" turns a missing attribute into the style name "null" instead of
    // throwing.
    String styleName=new StringBuffer(getAttribute("style")+"").toString();
    FigureStyleInfo styleInfo=StyleHandler.getInstance().getNodeStyleInfo(styleName,"");
    return styleInfo;
  }
  private String getAppletParameter(String key){
    // Parameters come from the singleton applet instance, not from the node, so every node shares
    // one color configuration.
    return ((MonitorApplet)MonitorApplet.getInstance()).getParameter(key);
  }

  private Color getFillColor(){
    String state=MonitorUtil.getStateName(this);
    // For a state name s, the parameter key is s + ".fillColor"; getTextColor uses s +
    // ".textColor" in the same way.
    return StringUtil.getColor(getAppletParameter(
      new StringBuffer(state + ".fillColor").toString()));
  }

  private Color getTextColor(){
    String state=MonitorUtil.getStateName(this);
    return StringUtil.getColor(getAppletParameter(
      new StringBuffer(state+".textColor").toString()));
  }

  private Color getSelectionColor(){
    return StringUtil.getColor(getAppletParameter(
      "selectedColor"));
  }
}
