/*
 * Extends Figure with an ordered list of points. Start and end points are the ends of that list.
 * Points can be read, set, inserted, appended or removed by index, and the line can be split or
 * joined at a location.
 */
package com.neusoft.graphics.gui;

import java.awt.Point;
import java.util.Vector;

public interface Line extends Figure {

	public Point getStartPoint();

	public Point getEndPoint();

	public void setStartPoint(int x, int y);

	public void basicStartPoint(int x, int y);

	public void basicEndPoint(int x, int y);

	public void setEndPoint(int x, int y);

	public int splitAtPoint(int x, int y);

	public boolean joinAtPoint(int x, int y);

	public int pointCount();

	public Point getPointAt(int index);

	public void setPointAt(Point p, int index);

	public Vector getPoints();

	public void insertPointAt(Point p, int index);

	public void addPoint(Point p);

	public void removePointAt(int index);
}
