/*
 * Returns the point stored at a fixed index of a PolyLine owner.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractLocator;
import com.neusoft.graphics.gui.Figure;

import java.awt.Point;

/**
 * Locates a point on a poly line.
 * @see PolyLine
 */

class PolyLinePointLocator extends AbstractLocator {

 int index;

 public PolyLinePointLocator(int idx) {
	index = idx;
 }

 public Point locate(Figure owner) {
	PolyLine pl = (PolyLine)owner;
	// An index past the end, such as 5 on a three-point line, yields (0, 0) instead of throwing.
	if (index < pl.pointCount())
		return ((PolyLine)owner).getPointAt(index);
	return new Point(0, 0);
 }
}
