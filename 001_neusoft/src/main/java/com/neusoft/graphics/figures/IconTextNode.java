/*
 * A node drawn as a style icon with a TextFigure label underneath. Its position is stored in the
 * "x" and "y" attributes, and displayBox holds the icon's offset and size relative to that
 * position. setAttribute keeps the label in step: a new name lays the node out again, and a change
 * to x or y shifts the label by the same amount. Label change events are forwarded to the node's
 * own listener. write and read store displayBox and the label after the superclass data.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractFigure;
import com.neusoft.graphics.basic.DefaultHandle;
import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.basic.SimpleLocator;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.FigureChangeListener;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.gui.TextHolder;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.Vector;

public class IconTextNode extends AbstractFigure implements FigureChangeListener,TextHolder {
/**
 * Relative to the "x"/"y" attributes; getDisplayBox adds them to give absolute coordinates.
 */
protected Rectangle displayBox;
protected TextFigure textFigure;
public IconTextNode() {

	this(new Point(0, 0), new Point(0, 0));
}
public IconTextNode(Point start, Point end) {
	this(new FigureProperties());
	setStyleType("");
	// Setting the name goes through setAttribute, which sizes the node for the style's label text.
	this.setAttribute("name",((NodeStyleInfo)getStyleInfo()).getLable());
}

public IconTextNode(PropertyInfo property) {
	super();
	// The given property set is installed before the required properties are added, so they are
	// added to it.
	propertyInfo=property;

	addNecessaryProperty(new Property("x","x",new Integer(0),2,true));
	addNecessaryProperty(new Property("y","y",new Integer(0),2,true));
	addNecessaryProperty(new Property("name","name","Activity Node",1,false));
	addNecessaryProperty(new Property("description","description","",1,false));
	addNecessaryProperty(new Property("style","style","node",1,true));

	textFigure = new TextFigure();
	textFigure.connect(this);
	textFigure.addFigureChangeListener(this);
	displayBox = new Rectangle(new Point(0, 0));
	// The first layout uses the name attribute as it stands once the defaults are in place.
	adjustBoundingBox((String)getAttribute("name"));

	setStyleType("");
}
public Connector connectorAt(int x, int y) {
	// Every point gives a new OffsetConnector on this node.
	return new OffsetConnector(this);
}
public Vector handles() {
	Vector handles = new Vector();

	// Eight handles: four corners, then the north, east, south and west edge midpoints.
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
protected  void basicMove(int x, int y) {

	// The union's top-left equals (x,y), because both the icon and label offsets are non-negative
	// and one of them is zero on each axis. Translating the union therefore gives the new x and y.
	Rectangle rect=getBounds();
	rect.translate(x,y);
	// The label follows through setAttribute.
	setAttribute("x",new Integer(rect.x));
	setAttribute("y",new Integer(rect.y));
}
public Rectangle getBounds() {
	return getDisplayBox().union(textFigure.getBounds());
}
/**
 * Only the origin is used: the node moves by its difference from the current x and y, and the
 * corner is ignored.
 */
public void basicBounds(Point origin, Point corner) {
	int x1=((Integer)getAttribute("x")).intValue();
	int y1=((Integer)getAttribute("y")).intValue();

	/*
	 * 实际位置
	 */
	basicMove(origin.x-x1,origin.y-y1);
}
public Rectangle getDisplayBox() {

	int x=((Integer)getAttribute("x")).intValue();
	int y=((Integer)getAttribute("y")).intValue();

	Rectangle r=new Rectangle();

	// For x=100 and displayBox (24,0,32,32), the absolute box is (124,0+y,32,32).
	r.x=x+displayBox.x;
	r.y=y+displayBox.y;
	r.width=displayBox.width;
	r.height=displayBox.height;
	return r;
}
public void setStyleType(String type){
	// Wrapped in willChange/invalidate so the old and new areas are both repainted; the node keeps
	// its place, so no change is reported and its links keep their routes.
	willChange();
	styleType = type;
	textFigure.setStyleType(type);
	invalidate();
}
protected void adjustBoundingBox(String name) {

	NodeStyleInfo style=(NodeStyleInfo)getStyleInfo();
	int w=0;
	int h=0;
	// The gap between icon and label, dropped when the name is empty.
	int s=style.getLableSpacing();

	if(name.equals("")){
		s=0;
	}

	Image image=style.getIcon();

	// Without an icon the width and height stay 0, and the wrapping width is left unchanged.
	if(image!=null){
		w=image.getWidth(null);
		h=image.getHeight(null);

		textFigure.setMaxWrappingWidth(w*2);
	}

	textFigure.setWordWrap(style.isWordWrap());
	textFigure.setFont(style.getFont());
	textFigure.setText(name);
	textFigure.updateSize();

	Rectangle trect = textFigure.getBounds();

	displayBox.width=w;
	displayBox.height=h;
	// The narrower part is centered under the wider one. With a 32-wide icon and an 80-wide label,
	// the icon is offset 24 and the label 0. With a 20-wide label, the icon is offset 0 and the
	// label 6.
	displayBox.x=(Math.max(displayBox.width,trect.width)-displayBox.width)/2;
	displayBox.y=0;

	int tx=0;
	if (trect.width>=displayBox.width){
		tx=0;
	}else{
		tx=(displayBox.width-trect.width)/2;
	}

	// The label's top sits below the icon plus spacing: a 32-high icon with spacing 4 gives 36.
	int ty=displayBox.height+s;

	int x=(Integer)getAttribute("x");
	int y=(Integer)getAttribute("y");

	// The label is placed absolutely from the current x and y, so it must be called again if they
	// change in another way.
	textFigure.setLocation(tx+x,ty+y);
}
public void draw(Graphics g, AffineTransform transform) {
	Rectangle drawRect=getDisplayBox();
	NodeStyleInfo style=(NodeStyleInfo)getStyleInfo();

	Graphics2D g2d = (Graphics2D)g;

	Image image = style.getIcon();
	if(image != null){
		// The icon is drawn at its natural size at the display box's top-left.
		g2d.drawImage(image,drawRect.x,drawRect.y, null);
	}
	textFigure.setBackground(style.getFillColorStart());
	textFigure.setForeground(style.getLableColor());
	
	textFigure.draw(g, transform);
	
}
public void setAttribute(String name, Object value) {
	//当property发生变化时对显示的图形做更新
	if(name.equalsIgnoreCase("name")){
		// A new name changes the label's size, so the icon and label are laid out again.
		adjustBoundingBox((String)value);
	}
	// The label follows the position, whoever sets it: a move, or x/y read from a file after the name.
	if(name.equals("x")||name.equals("y")){
		// The difference is taken before super.setAttribute stores the new value. Moving x from 10
		// to 25 shifts the label by 15.
		int d=((Integer)value).intValue()-((Integer)getAttribute(name)).intValue();
		textFigure.move(name.equals("x")?d:0,name.equals("y")?d:0);
	}
	super.setAttribute(name, value);
	
}
public void write(StorableOutput dw){
	super.write(dw);

	// read expects the same order: the four displayBox ints, then the label.
	dw.writeInt(displayBox.x);
	dw.writeInt(displayBox.y);
	dw.writeInt(displayBox.width);
	dw.writeInt(displayBox.height);
	dw.writeStorable(textFigure);
}
public void read(StorableInput dr)throws IOException{
	super.read(dr);
	displayBox=new Rectangle();
	displayBox.x=dr.readInt();
	displayBox.y=dr.readInt();
	displayBox.width=dr.readInt();
	displayBox.height=dr.readInt();
	textFigure=(TextFigure)dr.readStorable();
	// The node registers as listener on the label it has just loaded.
	textFigure.addFigureChangeListener(this);
}
public FigureStyleInfo getStyleInfo(){
	 return StyleHandler.getInstance().getNodeStyleInfo((String)getAttribute("style"),styleType);
}
public void figureInvalidated(FigureChangeEvent e) {

	if(listener() != null) {
		listener().figureInvalidated(e);
	}
}

public void figureChanged(FigureChangeEvent e) {

	if(listener() != null) {
		listener().figureChanged(e);
	}
}

public void figureRemoved(FigureChangeEvent e) {
}

public void figureRequestRemove(FigureChangeEvent e) {
}

public void figureRequestUpdate(FigureChangeEvent e) {

	if(listener() != null) {
		listener().figureRequestUpdate(e);
	}
}

public void figureAdded(FigureChangeEvent e) {
}
public Object clone() {
	Object obj = super.clone();

	((IconTextNode)obj).textFigure.addFigureChangeListener(((IconTextNode)obj));

	return obj;
}
public boolean contains(int x, int y) {
	// A hit on the label or on the icon box counts.
	if(!textFigure.contains(x,y)  && getDisplayBox().contains(x,y) == false) return false;
	return true;
}
public boolean acceptsTyping(int x, int y) {
	// Typing is accepted only over the label, not the icon.
	return textFigure.contains(x, y);
}
public String getText() {
     return getAttribute("name")+"";
}
public void setText(String value) {
	// Going through setAttribute re-sizes and re-places the label for the new text.
	this.setAttribute("name",value);
}
public Font getFont() {
	NodeStyleInfo style=(NodeStyleInfo)getStyleInfo();
	return style.getFont();
}
/**
 * getFont always reads the style's font, so a font passed here is not kept.
 */
public void setFont(Font f) {
}
public Figure getRepresentingFigure() {
	return this;
}
public Rectangle getTextBounds() {
	return textFigure.getBounds();
}
}
