/*
 * A composite figure whose bounds are the union of its children's bounds, grown by the style's top
 * margin. Moving, restyling and hit-testing go down to the children first. The group draws its
 * style shape in its display box and then the children on top of it. It has no handles, cannot be
 * resized and cannot be the end of a link.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.FigureEnumerator;
import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.GraphUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Vector;

public class GroupFigure extends CompositeFigure{

public GroupFigure(){
    this(new FigureProperties());
}

public GroupFigure(PropertyInfo property){
    super();

    // The given property set is installed before the required properties are added, so they are
    // added to it.
    propertyInfo=property;

    addNecessaryProperty(new Property("type","type","GROUP",1,true,false,true,"String"));
    addNecessaryProperty(new Property("style","style","node.group",1,true,false,true,"String"));

    setAttribute("style","node.group");
}

public boolean canConnect() {
    return false;
}

public Rectangle getBounds() {
    // An empty group reports an empty rectangle at the origin.
    if (figureCount() == 0)
        return new Rectangle();

    FigureEnumeration k = figures();
    // Children at (0,0,10,10) and (20,20,10,10) give (0,0,30,30); a margin of 5 then makes it
    // (-5,-5,40,40).
    Rectangle r = k.nextFigure().getBounds();
    while (k.hasMoreElements()){
        r.add(k.nextFigure().getBounds());
    }

    // The top margin alone is used on all four sides.
    int m=((NodeStyleInfo)getStyleInfo()).getMargin().top;
    r.grow(m,m);

    return r;
}

/**
 * Bounds come only from the children, so the requested corners are ignored.
 */
public void basicBounds(Point origin, Point corner) {

}

/**
 * Each child is moved directly; the group has no position of its own.
 */
public void move(int x, int y) {
    FigureEnumeration enumeration=figures();
    while (enumeration.hasMoreElements()){
        Figure f = enumeration.nextFigure();
        f.move(x,y);
    }
}

public boolean isResizable() {
    return false;
}

public FigureEnumeration decompose() {
    return new FigureEnumerator(fFigures);
}

public Vector handles() {
    return new Vector();
}

public FigureStyleInfo getStyleInfo(){
    return StyleHandler.getInstance().getNodeStyleInfo((String)getAttribute("style"),styleType);
}

/**
 * A style sheet change is passed on to every child.
 */
public void styleSheetChanged(StyleSheetChangeEvent evt){

    FigureEnumeration enumeration=figures();
    while (enumeration.hasMoreElements()){
        Figure f = enumeration.nextFigure();
        f.styleSheetChanged(evt);
    }
}

public void draw(Graphics g, AffineTransform transform) {

    Rectangle outsideRect = getDisplayBox();
    getBounds();

    Graphics2D g2d=(Graphics2D)g;
    // The group shape is drawn first, so the children painted by super.draw appear over it.
    GraphUtil.drawShape(g2d,outsideRect,(NodeStyleInfo)getStyleInfo());

    super.draw(g, transform);
}
public Figure findFigure(int x, int y) {
	// A child under the point takes precedence; otherwise the group itself is returned only if it
	// contains the point.
	Figure target = super.findFigure(x, y);
	if (target != null) {
		return target;
	}
	if (contains(x,y)) {
		return this;
	}
	return null;
}
public void figureInvalidated(FigureChangeEvent e) {
	// A child's invalidation is reported as the whole group's update rectangle, so the group frame
	// is repainted too.
	super.figureInvalidated(new FigureChangeEvent(this, getUpdateRect()));
}
}
