package com.neusoft.views;

import java.awt.geom.Rectangle2D;

/**
 * A mutable rectangle with float coordinates, used by the graph layouts.
 */
public class NWRect extends Rectangle2D.Float {

	public NWRect() {
	}

	public NWRect(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	public NWRect(NWRect r) {
		super(r.x, r.y, r.width, r.height);
	}

	/** Sets the location and size of the rectangle. */
	public void reshape(float x, float y, float width, float height) {
		setRect(x, y, width, height);
	}

	/** Tells whether the point (x, y) lies in the rectangle, its borders included. */
	public boolean inside(float x, float y) {
		// Borders count as inside. Example: (0,0,10,10) contains (10,10), which
		// Rectangle2D.contains excludes.
		return x >= this.x && y >= this.y && x <= this.x + width && y <= this.y + height;
	}

	@Override
	public String toString() {
		return "NWRect[" + x + "," + y + "," + width + "," + height + "]";
	}
}
