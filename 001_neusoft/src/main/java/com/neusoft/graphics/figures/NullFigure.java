/*
 * A placeholder figure that cannot be selected, has no handles, and only draws the black outline
 * of the rectangle it was given.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractFigure;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Vector;

public class NullFigure extends AbstractFigure {
	private Rectangle bounds = null;

	public NullFigure(Rectangle r) {
		// The rectangle is kept by reference, so move() translates the caller's object and
		// getBounds() hands that same object back.
		bounds = r;
	}
	public Vector handles() {
		return null;
	}

	public boolean isSelectable() {
		return false;
	}

	public void basicBounds(Point p1, Point p2) {

	}

	public void move(int x, int y) {
		if (bounds != null)
		{
			bounds.translate(x, y);
		}
	}
	public Rectangle getBounds() {
		return bounds;
	}
	public void draw(Graphics g, AffineTransform transform) {
		g.setColor(Color.black);
		g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

}
