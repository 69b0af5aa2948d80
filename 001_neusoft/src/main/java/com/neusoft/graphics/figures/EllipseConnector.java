/*
 * Places a line end on the ellipse inscribed in the figure's box, grown by its stroke width, in
 * the direction from the center toward the other point.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.SimpleConnector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 椭圆形图形的连接点: 连接线端点落在椭圆上.
 */
public class EllipseConnector extends SimpleConnector {

	public EllipseConnector() {
	}

	public EllipseConnector(Figure owner) {
		super(owner);
	}

	protected Point chop(Figure target, Point from) {
		Rectangle r = target.getDisplayBox();
		int inset = (int) target.getStyleInfo().getStrokeWidth();
		r.grow(inset, inset);
		Point c = Algorithm.center(r);
		// The angle is used as the ellipse's parameter; e.g. a widened 100x60 box centered at (50,
		// 30) with from directly to the right gives (100, 30).
		double angle = Math.atan2(from.y - c.y, from.x - c.x);
		return new Point((int) Math.round(c.x + r.width / 2.0 * Math.cos(angle)),
				(int) Math.round(c.y + r.height / 2.0 * Math.sin(angle)));
	}
}
