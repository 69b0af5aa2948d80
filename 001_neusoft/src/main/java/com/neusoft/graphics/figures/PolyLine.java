/*
 * Holds a line as an ordered vector of points; the public edit methods call changed() after each
 * edit, while the basic... methods change the vector silently. Drawing looks up line style by the
 * "style" attribute, strokes a path whose end points are pulled back under optional arrow
 * decorations, then draws those decorations. Points and decorations are written and read in one
 * fixed order.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractFigure;
import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.basic.PolyLineHandle;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.Line;
import com.neusoft.graphics.gui.LineDecoration;
import com.neusoft.graphics.gui.LineStyleInfo;
import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class PolyLine extends AbstractFigure implements Line {
    private LineDecoration startDecoration;
    private LineDecoration endDecoration;
	protected Vector fPoints;

public PolyLine() {
	this(4);
}
public PolyLine(int size) {
	fPoints = new Vector(size);
	propertyInfo = new FigureProperties();
	addNecessaryProperty(new Property("style", "style", "line", 1, true,false,true,"String") );
	setAttribute("style", "line");
	setStyleType("");
	createDecorations();
}

public PolyLine(PropertyInfo info)
{
	// Unlike the size constructor, this one keeps the given property info and does not itself set
	// the "style" attribute.
	propertyInfo = info;
	fPoints = new Vector(4);
	addNecessaryProperty(new Property("style", "style", "line", 1, true,false,true,"String") );
	setStyleType("");
	createDecorations();
}


public Rectangle getBounds() {
	Enumeration k = getPoints().elements();
	// With no points the result is an empty rectangle at the origin; otherwise it grows from the
	// first point to cover the rest, e.g. (2,3) and (8,1) give x 2, y 1, width 6, height 2.
	Rectangle r = new Rectangle(0, 0);

	if (k.hasMoreElements()) {
		r = new Rectangle((Point) k.nextElement());
		while (k.hasMoreElements()) {
			r.add((Point) k.nextElement());
		}
	} else {
		return r;
	}
	return r;
}

public boolean isEmpty() {
	if (size().width < 3 && size().height < 3)
		return true;
	else
		return false;
}

public Vector handles() {
	Vector handles = new Vector(fPoints.size());
	for (int i = 0; i < fPoints.size(); i++) {
		handles.addElement(new PolyLineHandle(this, locator(i), i));
	}
	return handles;
}

public void basicBounds(Point topLeft, Point bottomRight) {
}

public void addPoint(Point p) {
	fPoints.addElement(p);
	changed();
}

public Vector getPoints() {
	return fPoints;
}

public int pointCount(){
    return fPoints.size();
}

protected void basicMove(int by_x, int by_y) {
	Enumeration k = fPoints.elements();
	while (k.hasMoreElements())
		((Point) k.nextElement()).translate(by_x, by_y);
}

public void setStartPoint(int x, int y) {
    willChange();
	basicStartPoint(x, y);
	changed();
}
public void basicStartPoint(int x,int y){
	// On an empty line the point is appended, otherwise it replaces index 0.
	if (fPoints.size() == 0)
		fPoints.addElement(new Point(x, y));
	else
		fPoints.setElementAt(new Point(x, y), 0);
}


public void setEndPoint(int x, int y) {
	willChange();
	basicEndPoint(x, y);
	changed();

}

public void basicEndPoint(int x, int y) {
	// Fewer than two points means the point is appended, so on a one-point line it becomes a
	// second point instead of replacing the first.
	if (fPoints.size() < 2)
		fPoints.addElement(new Point(x, y));
	else
		fPoints.setElementAt(new Point(x, y), fPoints.size() - 1);
}

public Point getStartPoint() {
    // A copy is returned so callers cannot move the stored point; an empty vector makes
    // firstElement() throw.
    Point p =  (Point) fPoints.firstElement();
    return new Point(p.x,p.y);
 }

public Point getEndPoint(){
     Point p =  (Point) fPoints.lastElement();
     return new Point(p.x,p.y);
}


public void setPointAt(Point newPoint, int index){
          willChange();
	      fPoints.setElementAt(newPoint, index);
          changed();
}

public void insertPointAt(Point p, int i){
	  fPoints.insertElementAt(p, i);
      changed();
}

public void removePointAt(int i){
	  willChange();
      fPoints.removeElementAt(i);
      changed();
}

public void basicInsertPointAt(Point p, int i) {
	fPoints.insertElementAt(p, i);
}

//删除所有的中间点
public void basicRemoveAllInterPoint(){
	
	// Walks down so removals never shift indices still to visit; with five points it removes 3, 2
	// and 1, keeping both ends.
	for(int i = fPoints.size() - 2 ; i > 0 ; i--){
		fPoints.removeElementAt(i);
	}
}

public Point getPointAt(int i){
	// Indices past the end give null, but a negative index still makes Vector.get throw.
	if (i < fPoints.size())
		return (Point)fPoints.get(i);
	else
		return null;
}
/**
 * Inserts a point into the segment hit at (x, y) and returns its index,
 * or 0 if no segment was hit.
 */
public int splitAtPoint(int x,int y) {
	// When segment i is hit the new point goes in at i + 1 and i + 1 is returned; a miss gives -1
	// + 1, that is 0.
	int hit = findSegment(x,y);
	if (hit != -1)
		insertPointAt(new Point(x,y), hit + 1);
	return hit + 1;
}
/**
 * Returns the index of the hit segment or -1 if no segment was hit.
 * @return int
 * @param x int
 * @param y int
 */
public int findSegment(int x,int y) {
	// Segment i runs from point i to point i + 1, and the first one whose line contains (x, y)
	// wins.
	for (int i=0; i < fPoints.size() - 1; i++) {
		Point p1 = (Point)fPoints.elementAt(i);
		Point p2 = (Point)fPoints.elementAt(i + 1);
		if (Algorithm.lineContainsPoint(p1.x, p1.y, p2.x, p2.y, x,y))
			return i;
	}
	return -1;
}
/**
 * Removes the first inner point lying closer than 3 to (x, y).
 * @return true if a point was removed
 */
public boolean joinAtPoint(int x,int y) {
	// Only inner points are tried, so the two end points are never removed.
	for (int i = 1; i < fPoints.size() - 1; i++) {
		Point p = getPointAt(i);
		if (Algorithm.length(x,y,p.x,p.y) < 3) {
			removePointAt(i);
			return true;
		}
	}
	return false;
}

public Connector connectorAt(int x,int y) {
	return new PolyLineConnector(this);
}



public void draw(Graphics gc, AffineTransform transform) {
	Graphics2D g = (Graphics2D)gc;
	LineStyleInfo s = (LineStyleInfo)getStyleInfo();
	Stroke originalStroke = g.getStroke();
    float lineWidth = s.getStrokeWidth();
    BasicStroke bs;
    // A dash array, when the style has one, is passed on with its phase; otherwise a solid stroke
    // is built.
    if (s.getStrokeDashArray() != null)
	{
		bs = new BasicStroke(lineWidth, s.getStrokeEndCap(), s.getStrokeJoin(),
		       s.getStrokeMiterLimit(),s.getStrokeDashArray(),s.getStrokeDashPhase());
	} else
	{
		bs = new BasicStroke(lineWidth, s.getStrokeEndCap(), s.getStrokeJoin(),
		       s.getStrokeMiterLimit());
	}
	g.setStroke(bs);
	g.setPaint(s.getFrameColor());
	GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, fPoints.size() );

	// The path starts and ends at the inset end points and passes through every inner point, so
	// drawing needs at least two points.
	Point p = startPointInset();
	path.moveTo(p.x,p.y);
    for (int i = 1; i < fPoints.size() -1; i++)
    {
	   p = (Point)fPoints.elementAt(i);
	   path.lineTo(p.x,p.y);
    }
    p = endPointInset();
    path.lineTo(p.x,p.y);
	g.draw(path);
	// A wider line gets a second pass in the fill colour, two pixels narrower, on the same path,
	// leaving a frame-coloured rim.
	if (lineWidth > 2)
	{
        if (s.getStrokeDashArray() != null)
		{
			bs = new BasicStroke(lineWidth - 2, s.getStrokeEndCap(), s.getStrokeJoin(),
			       s.getStrokeMiterLimit(),s.getStrokeDashArray(),s.getStrokeDashPhase());
		} else
		{
			bs = new BasicStroke(lineWidth - 2, s.getStrokeEndCap(), s.getStrokeJoin(),
			       s.getStrokeMiterLimit());
		}
		g.setStroke(bs);
		g.setPaint(s.getFillColor());
    	g.draw(path);
    }
    g.setStroke(originalStroke);
	drawDecorations(g, transform);
}

/**
 * 取出虚拟的起点(offset按起点箭头自动计算）
 */
private Point startPointInset()
{
        // Moves the start toward the second point by the decoration's inner radius: cos and sin of
        // angle give the unit direction from the second point to the start, which is subtracted.
        // Start (0, 0), second (10, 0), radius 4 gives angle pi, dx -4 and result (4, 0).
        Point secondPoint = (Point)fPoints.elementAt(1);
        Point startPoint = (Point)fPoints.elementAt(0);
        Point insetPoint = startPoint;
        if (startDecoration != null)
        {
	        int inset = startDecoration.getStyleInfo().getInnerRadius();
	        double angle = Math.PI / 2 - Math.atan2(startPoint.x - secondPoint.x, startPoint.y - secondPoint.y);
			int dx = (int) (inset * Math.cos(angle));
			int dy = (int) (inset * Math.sin(angle));
			insetPoint = new Point(startPoint.x - dx, startPoint.y - dy );
        }
        return insetPoint;

}

/**
 * 取出虚拟的终点(offset按终点箭头自动计算）
 */
private Point endPointInset()
{
        // Same pull-back as at the start, using the second-to-last point and the end decoration's
        // inner radius; the int casts truncate toward zero.
        Point secondPoint = (Point)fPoints.elementAt(fPoints.size() - 2);
        Point endPoint = (Point)fPoints.elementAt(fPoints.size() - 1);
        Point insetPoint = endPoint;
        if (endDecoration != null)
        {
	        int inset = endDecoration.getStyleInfo().getInnerRadius();
	        double angle = Math.PI / 2 - Math.atan2(endPoint.x - secondPoint.x, endPoint.y - secondPoint.y);
			insetPoint = new Point((int)(endPoint.x - inset * Math.cos(angle)), (int)(endPoint.y - inset * Math.sin(angle)));
        }
        return insetPoint;
}


private void drawDecorations(Graphics2D g, AffineTransform transform) {
    // Each decoration is passed its own end point first and the neighbouring point second.
    if (startDecoration != null)
	{
 	   	Point p1 = (Point)fPoints.elementAt(0);
 	   	Point p2 = (Point)fPoints.elementAt(1);
       	startDecoration.draw(g, p1.x, p1.y, p2.x, p2.y);
    }
    if (endDecoration != null)
    {
 	    Point p1 = (Point)fPoints.elementAt(fPoints.size() - 2);
 	   	Point p2 = (Point)fPoints.elementAt(fPoints.size() - 1);
       	endDecoration.draw(g, p2.x, p2.y, p1.x, p1.y);
    }

}

private void createDecorations() {
	LineStyleInfo info = (LineStyleInfo)getStyleInfo();
	String start = info.getStartDecoration();
    String end = info.getEndDecoration();
    startDecoration = new ArrowDecoration(this, start);
	// A decoration whose style info is null is dropped, so only styles that define it get drawn
	// and inset.
	if (startDecoration.getStyleInfo() == null)
		startDecoration = null;
	endDecoration = new ArrowDecoration(this, end);
	if (endDecoration.getStyleInfo() == null)
		endDecoration = null;
}

public boolean  contains(int x, int y) {

	for (int i=0; i < fPoints.size() - 1; i++) {
		Point p1 = (Point)fPoints.elementAt(i);
		Point p2 = (Point)fPoints.elementAt(i + 1);
		if (Algorithm.lineContainsPoint(p1.x, p1.y, p2.x, p2.y, x,y))
			return true;
	}
	return false;
}

public void write(StorableOutput output) {
    // Stored layout: point count, then x and y for each point, then the start and end decorations;
    // read() consumes the same order.
    super.write(output);

    output.writeInt(fPoints.size());
    Point p = null;
	Enumeration k = fPoints.elements();
	while (k.hasMoreElements()) {
		p = (Point) k.nextElement();
		output.writeInt(p.x);
		output.writeInt(p.y);
	}
    output.writeStorable(startDecoration);
    output.writeStorable(endDecoration);
}

public void read(StorableInput input) throws IOException {
    super.read(input);

    int atotal = input.readInt();
	fPoints = new Vector(atotal);

	int x = 0;
	int y = 0;
	for (int i = 0; i < atotal; ++i) {
		x = input.readInt();
		y = input.readInt();
		fPoints.addElement(new Point(x, y));
	}
    startDecoration = (LineDecoration) input.readStorable();
    endDecoration = (LineDecoration) input.readStorable();
}
public static Locator locator(int i) {
	return new PolyLinePointLocator(i);
}

public FigureStyleInfo getStyleInfo()
{
	// Looked up on each call from the "style" attribute and styleType; draw() and
	// createDecorations() cast the result to LineStyleInfo.
	return StyleHandler.getInstance().getLineStyleInfo((String)getAttribute("style"),styleType);
}
public void styleSheetChanged(StyleSheetChangeEvent event)
{
    super.styleSheetChanged(event);
    createDecorations();
}
}
