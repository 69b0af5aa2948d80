/*
 * Carries a changed figure as the event source, together with the area it invalidated and a flag
 * telling whether its data changed.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.Figure;

import java.awt.Rectangle;
import java.util.EventObject;

/**
 * 图形变化事件: 变化的图形, 失效区域, 以及是否数据(尺寸)变化.
 */
public class FigureChangeEvent extends EventObject {

	private Rectangle rect;

	private boolean dataChanged;

	public FigureChangeEvent(Figure source) {
		// Without a rectangle, the invalidated area is an empty rectangle at the origin and the
		// data flag is false.
		this(source, new Rectangle(0, 0, 0, 0), false);
	}

	public FigureChangeEvent(Figure source, Rectangle r) {
		this(source, r, false);
	}

	public FigureChangeEvent(Figure source, Rectangle r, boolean dataChanged) {
		super(source);
		this.rect = r;
		this.dataChanged = dataChanged;
	}

	public Figure getFigure() {
		// Each constructor takes a Figure as the source, so the cast always holds.
		return (Figure) getSource();
	}

	public Rectangle getInvalidatedRectangle() {
		return rect;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}
}
