package com.neusoft.graphics.layout;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Layout is an abstraction of a layout algorithm.
 * It provides the ability to set/get insets and draw.
 */
public interface Layout {
	/**
	 * Calculate the layout. The method returns a Rectangle object
	 * describing the area containing all the layouted figures.
	 *
	 * @param startPosition Point
	 * @param endPosition Point
	 * @return Rectangle
	 */
	public Rectangle calculateLayout(Point startPosition, Point endPosition);

	/**
	 * Layout the contents of the container.
	 *
	 * @param startPosition Point
	 * @param endPosition Point
	 * @return Rectangle
	 */
	public Rectangle layout(Point startPosition, Point endPosition);

	/**
	 * Sets the insets for this layout. The insets represent the suggested
	 * borders on which to perform the layout.
	 *
	 * @param insets Insets
	 */
	public void setInsets(Insets insets);

	/**
	 * Returns the insets for this layout.
	 *
	 * @return Insets
	 */
	public Insets getInsets();

	/**
	 * Draw the layout.
	 * @param g Graphics
	 * @param ctm AffineTransform
	 */
	public void draw(Graphics g, AffineTransform ctm);
}
