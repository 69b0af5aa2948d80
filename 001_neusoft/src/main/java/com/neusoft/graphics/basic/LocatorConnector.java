package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * The locator connector hooks up to a figure and a locator. It
 * draws itself as a small circle and locates its point using
 * the locator applied to the owner figure.
 *
 */
public class LocatorConnector extends AbstractConnector {
	/**
	 * The diameter of the circle is used to draw the connector.
	 */
	public static final int SIZE = 8;
	private Locator locator;
/**
 * Initialize a locator connector without owner or locator.
 * Used when the connector is restored through read.
 */
public LocatorConnector() {
	locator = null;
}
/**
 * Initialize a locator connector on the given figure. The locator
 * is used to compute the connector's point from the owner.
 * @param owner com.neusoft.graphics.gui.Figure
 * @param locator com.neusoft.graphics.gui.Locator
 */
public LocatorConnector(Figure owner, Locator locator) {
	super(owner);
	this.locator = locator;
}
/**
 * Returns the point of this connector, located on the owner.
 * The link is not used.
 * @param link com.neusoft.graphics.gui.Link
 * @return java.awt.Point
 */
protected Point locate(Link link){
	// Only the owner and locator decide the point, so every link attached to this connector ends
	// at the same place.
	return locator.locate(owner());
}
/**
 * Tests whether the point lies inside the connector's bounds.
 * @param x The x coordinate.
 * @param y The y coordinate.
 */
public boolean contains(int x, int y){
	return getBounds().contains(x,y);
}
/**
 * The bounding rectangle for the connector.
 * @return java.awt.Rectangle
 */
public Rectangle getBounds(){
	Point p = locator.locate(owner());
	// The circle is centred on the located point: a point at (100, 50) gives a rectangle from (96,
	// 46), 8 wide and 8 high.
	return new Rectangle(p.x - SIZE / 2, p.y - SIZE / 2, SIZE, SIZE);
}
/**
 * Draw the connector.
 * @param transform The transform for drawing at different zoom levels.
 */
public void draw(Graphics g, java.awt.geom.AffineTransform transform) {
	// Bounds are computed in model coordinates and then mapped through the transform, so the
	// circle scales with zoom.
	Rectangle bounds = Algorithm.getTransformRect(getBounds(), transform);
	g.setColor(Color.blue);
	g.fillOval(bounds.x, bounds.y, bounds.width, bounds.height);
	g.setColor(Color.black);
	g.drawOval(bounds.x, bounds.y, bounds.width, bounds.height);
}
/**
 * Write this connector to the output stream.
 * @param out com.neusoft.graphics.util.StorableOutput
 */
public void write(StorableOutput out){
	super.write(out);
	// The locator is written after the superclass state, and read must restore it in the same
	// order.
	out.writeStorable(locator);
}
/**
 * Read this connector from the input stream.
 * @param in com.neusoft.graphics.util.StorableInput
 */
public void read(StorableInput in) throws IOException {
	super.read(in);
	// A connector built with the no-argument constructor has no locator until this runs; locate
	// and getBounds need it set.
	locator = (Locator) in.readStorable();
}
}
