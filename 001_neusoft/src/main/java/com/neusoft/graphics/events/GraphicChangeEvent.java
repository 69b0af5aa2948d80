/*
 * Event for a whole graphic: the graphic is the source, and the event carries the invalidated
 * rectangle and whether the model data changed.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.Graphic;

import java.awt.Rectangle;
import java.util.EventObject;

/**
 * 图(Graphic)的变化事件: 失效区域, 以及模型数据是否变化.
 */
public class GraphicChangeEvent extends EventObject {

	private Rectangle rect;

	private boolean modelChanged;

	public GraphicChangeEvent(Graphic source, Rectangle r) {
		// The two-argument form reports a repaint-only change, with modelChanged false.
		this(source, r, false);
	}

	public GraphicChangeEvent(Graphic source, Rectangle r, boolean modelChanged) {
		super(source);
		this.rect = r;
		this.modelChanged = modelChanged;
	}

	public Graphic getGraphic() {
		// Both constructors take a Graphic as the source, so this cast holds.
		return (Graphic) getSource();
	}

	public Rectangle getInvalidatedRectangle() {
		return rect;
	}

	public boolean isModelChanged() {
		return modelChanged;
	}
}
