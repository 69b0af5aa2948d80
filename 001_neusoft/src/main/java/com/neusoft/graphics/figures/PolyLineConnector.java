package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractConnector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Point;

/**
 * A connector for a Polyline.
 **/
class PolyLineConnector extends AbstractConnector {

 /**
  * Create a new Connector
  */
 public PolyLineConnector() {
 }

 /**
  * Create a connector with the given associated figure.
  */
 public PolyLineConnector(Figure owner) {
	super(owner);
 }

 /**
  * Finds the point of the poly line closest to p: either an intersection
  * of a segment with the line from p to the center, or one of the line's points.
  */

 
 protected Point chop(Figure target, Point p) {
	// The owner is cast to PolyLine, so this connector must only be attached to poly lines.
	PolyLine ppp = (PolyLine)owner();
	Point c = ppp.center();
	int x = -1, y = -1;
	// Squared distances are compared as longs, so no square root is taken and large coordinates do
	// not overflow int.
	long distance = Long.MAX_VALUE;
	// Each pass takes one segment, from point i to point i+1, so a line with n points has n-1
	// segments.
	for(int i=0; i<ppp.pointCount()-1;i++){
		Point p1 = ppp.getPointAt(i);
		Point p2 = ppp.getPointAt(i+1);
		// A null result means this segment does not cross the line from p to the center and is
		// skipped.
		Point po = Algorithm.intersect(p1.x, p1.y, p2.x, p2.y, p.x, p.y, c.x, c.y);
		if(po != null){
			long d = Algorithm.length2(po.x, po.y, p.x, p.y);
			if(d < distance){
				distance = d;
				x = po.x;
				y = po.y;
			}
		}
	}
	// Vertices are checked after the intersections and replace them only when strictly closer, so
	// on a tie the intersection is kept.
	for(int i=0;i<ppp.pointCount();i++){
		Point pp = ppp.getPointAt(i);
		long length = Algorithm.length2(pp.x, pp.y, p.x, p.y);
		if(length < distance){
			distance = length;
			x = pp.x;
			y = pp.y;
		}
	}
	// With no points and no intersections this returns (-1, -1).
	Point l = new Point(x, y);
	return l;

 }
}
