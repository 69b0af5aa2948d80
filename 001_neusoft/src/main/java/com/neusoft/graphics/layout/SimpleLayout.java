package com.neusoft.graphics.layout;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureContainer;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * SimpleLayout class is used for laying out figures and adjusting
 * the links between them.
 * @see com.neusoft.graphics.layout.Layout
 */
public class SimpleLayout implements Layout {
	protected Layoutable myLayoutable;
	private Insets insets;

	public SimpleLayout() {
		super();
		setInsets(new Insets(0, 0, 0, 0));
	}

	/**
	 * Creates a simple layout with 0 insets by a layoutable.
	 * @param aLayoutable Layoutable
	 */
	public SimpleLayout(Layoutable aLayoutable) {
		super();
		setInsets(new Insets(0, 0, 0, 0));
		setLayoutable(aLayoutable);
	}

	public Layoutable getLayoutable() {
		return myLayoutable;
	}

	public void setLayoutable(Layoutable aLayoutable) {
		myLayoutable = aLayoutable;
	}

	/**
	 * Calculate the layout. The method returns a Rectangle object
	 * describing the area containing all the layouted figures.
	 *
	 * @param fixedPoint A point of a position that should be fixed.
	 * @param movingPoint A point of a point that can move.
	 * @return the bounds of the new layout.
	 */
	public Rectangle calculateLayout(Point fixedPoint, Point movingPoint) {
		// The width is at least the horizontal distance between the two points; the figures'
		// widths can only make it larger.
		int longest = Math.abs(movingPoint.x - fixedPoint.x);
		int height = 0;
		Rectangle siz = null;
		FigureEnumeration k = getLayoutable().figures();
		while (k.hasMoreElements()) {
			Figure f = k.nextFigure();
			siz = null;

			if (f instanceof Layoutable) {
				Layout layout = ((Layoutable) f).getLayout();
				//calculate the size of f
				siz =	layout.calculateLayout(new Point(0, 0), new Point(0, 0));
				// Rectangle.grow adds its amounts on both sides, so each inset sum is counted
				// twice in the child's size.
				siz.grow(layout.getInsets().left + layout.getInsets().right, layout.getInsets().top+ layout.getInsets().bottom);
			} else {
				siz = new Rectangle(f.getBounds().getBounds());
			}
			longest = Math.max(longest, siz.width);
			// Children are treated as stacked vertically: heights add up, while the width is the
			// widest child.
			height += siz.height;
		}
		return new Rectangle(fixedPoint.x, fixedPoint.y, longest, height);
	}
	

	/**
	 * Layout the contents of the container.
	 *
	 * @param fixedPoint A point of a position that should be fixed.
	 * @param movingPoint A point of a point that can move.
	 * @return always null.
	 */
	public Rectangle layout(Point fixedPoint, Point movingPoint) {
		// adjust all the links that connect the figures
		adjustLinks(getLayoutable().figures());
		return null;
	}

	/**
	 * Adjust the links connected with the figures within the group.
	 * @param iter FigureEnumeration
	 */
	private void adjustLinks(FigureEnumeration iter) {
		while (iter.hasMoreElements()) {
			Figure figure = iter.nextFigure();
			if (figure instanceof Link) {
				Link link = (Link)figure;
				if (link.isNeedLayout()) {
					// Bend points are dropped so that only the endpoints remain before they are
					// re-anchored below.
					if (link.pointCount() > 2) {
						// set start and end points only
						Point start = link.getStartPoint();
						Point end = link.getEndPoint();
						link.getPoints().clear();
						link.getPoints().addElement(start);
						link.getPoints().addElement(end);
					}
					// find the original start point
					if (link.getConnectStart() != null) {
						Point pt = link.getConnectStart().findStart(link);
						if (pt != null) {
							// If no connection point is found, the current start point is kept.
							link.setStartPoint(pt.x, pt.y);						
						}
					}					
					// find the original end point
					if (link.getConnectEnd() != null) {
						Point pt = link.getConnectEnd().findEnd(link);
						if (pt != null) {
							link.setEndPoint(pt.x, pt.y);
						}
					}
				}
			} else if (figure instanceof FigureContainer) {
				// Recurses into nested containers so that links at any depth are adjusted.
				adjustLinks(figure.figures());
			}
		}
	}
	/**
	 * Read the layout by a StorableInput
	 * @param dr StorableInput
	 * @exception IOException
	 */
	public void read(StorableInput dr) throws IOException {
		setLayoutable((Layoutable) dr.readStorable());
	}
	/**
	 * Write the layout by a StorableOutput
	 * @param dw StorableOutput
	 */
	public void write(StorableOutput dw) {
		dw.writeStorable(getLayoutable());
	}

	public void setInsets(Insets i) {
		insets = i;
	}

	public Insets getInsets() {
		return insets;
	}

	/**
	 * Draw the layout.
	 * @param g Graphics
	 * @param ctm AffineTransform
	 */
	public void draw(Graphics g, AffineTransform ctm) {
	}
}
