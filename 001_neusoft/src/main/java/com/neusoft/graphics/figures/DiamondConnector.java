/*
 * Clips a line end to the border of the diamond inscribed in the figure's box, after the box is
 * widened by the stroke width.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.SimpleConnector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 菱形图形的连接点: 连接线端点落在菱形的边上.
 */
public class DiamondConnector extends SimpleConnector {

	public DiamondConnector() {
	}

	public DiamondConnector(Figure owner) {
		super(owner);
	}

	protected Point chop(Figure target, Point from) {
		Rectangle r = target.getDisplayBox();
		int inset = (int) target.getStyleInfo().getStrokeWidth();
		r.grow(inset, inset);
		Point c = Algorithm.center(r);
		double dx = from.x - c.x;
		double dy = from.y - c.y;
		double a = r.width / 2.0;
		double b = r.height / 2.0;
		// Scales the offset so that |x|/a + |y|/b = 1; e.g. a widened box of 100x60 centered at
		// (50, 30) with from at (150, 30) gives s = 2 and the point (100, 30).
		double s = Math.abs(dx) / a + Math.abs(dy) / b;
		// A from point at the center returns the center and avoids division by zero.
		if (s == 0) {
			return c;
		}
		return new Point((int) Math.round(c.x + dx / s), (int) Math.round(c.y + dy / s));
	}
}
