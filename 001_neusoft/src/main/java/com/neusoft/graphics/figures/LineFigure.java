/*
 * A two-point polyline whose points both start at (0,0). basicBounds puts the start at the origin
 * and the end at the corner, and the line cannot be the end of a link.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.gui.PropertyInfo;

import java.awt.Point;

public class LineFigure extends PolyLine {
 public LineFigure() {
	 super(2);
	setStartPoint(0,0);
	setEndPoint(0, 0);
 }

 public LineFigure(PropertyInfo property) {
	 super(property);
	 setStartPoint(0,0);
	 setEndPoint(0, 0);
 }

public Point getStartPoint() {
	// Indices 0 and 1 are the only points the constructors set.
	return getPointAt(0);
}
public Point getEndPoint() {
	return getPointAt(1);
}
public void setPoints(Point start, Point end) {
	setPointAt(start, 0);
	setPointAt(end, 1);
}
public void basicBounds(Point origin, Point corner) {
	setPoints(origin, corner);
}
public boolean canConnect() {
	return false;
}
}
