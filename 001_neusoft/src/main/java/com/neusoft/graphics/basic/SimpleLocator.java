/*
 * Places a point on a figure at a fixed fraction of its display box, and offers factory methods
 * for the center, the four edge midpoints and the four corners. The two fractions are saved after
 * the base locator's data and read back in the same order.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * 按图形显示区域的相对位置定位, 例如(0.5, 0.5)为中心, (1, 0)为右上角.
 */
public class SimpleLocator extends AbstractLocator {

	/**
	 * Fraction of the box width: 0 is the left edge and 1 is the right.
	 */
	private double relativeX;

	/**
	 * Fraction of the box height: 0 is the top edge and 1 is the bottom.
	 */
	private double relativeY;

	public SimpleLocator() {
		// The default locator is the top-left corner.
		this(0.0, 0.0);
	}

	public SimpleLocator(double relativeX, double relativeY) {
		this.relativeX = relativeX;
		this.relativeY = relativeY;
	}

	public Point locate(Figure owner) {
		Rectangle r = owner.getDisplayBox();
		// Scaled offsets are truncated toward zero; e.g. box (10, 20, 101, 50) with center() gives
		// (10 + 50, 20 + 25) = (60, 45).
		return new Point(r.x + (int) (r.width * relativeX), r.y + (int) (r.height * relativeY));
	}

	public static Locator center() {
		return new SimpleLocator(0.5, 0.5);
	}

	public static Locator north() {
		return new SimpleLocator(0.5, 0.0);
	}

	public static Locator south() {
		return new SimpleLocator(0.5, 1.0);
	}

	public static Locator east() {
		return new SimpleLocator(1.0, 0.5);
	}

	public static Locator west() {
		return new SimpleLocator(0.0, 0.5);
	}

	public static Locator northEast() {
		return new SimpleLocator(1.0, 0.0);
	}

	public static Locator northWest() {
		return new SimpleLocator(0.0, 0.0);
	}

	public static Locator southEast() {
		return new SimpleLocator(1.0, 1.0);
	}

	public static Locator southWest() {
		return new SimpleLocator(0.0, 1.0);
	}

	public void write(StorableOutput dw) {
		// The field order here must match read.
		super.write(dw);
		dw.writeDouble(relativeX);
		dw.writeDouble(relativeY);
	}

	public void read(StorableInput dr) throws IOException {
		super.read(dr);
		relativeX = dr.readDouble();
		relativeY = dr.readDouble();
	}
}
