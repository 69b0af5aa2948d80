package com.neusoft.views;

import java.awt.geom.Point2D;

/**
 * A mutable point with float coordinates, used by the graph layouts.
 */
public class NWPoint extends Point2D.Float {

	public NWPoint() {
	}

	public NWPoint(float x, float y) {
		super(x, y);
	}

	public NWPoint(NWPoint p) {
		// Copies the coordinates, so later moves of either point do not affect the other.
		super(p.x, p.y);
	}

	/** Moves the point to (x, y). */
	public void move(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "NWPoint[" + x + "," + y + "]";
	}
}
