package com.neusoft.graphics.layout;

import com.neusoft.graphics.gui.Figure;

/**
 * Layoutable represents figures that have layout managers to arrange
 * their contents.
 * @see Layout
 */
public interface Layoutable extends Figure {
	/**
	 * Lay out the contents of the container.
	 */
	public void layout();

	public void setLayout(Layout l);

	public Layout getLayout();
}
