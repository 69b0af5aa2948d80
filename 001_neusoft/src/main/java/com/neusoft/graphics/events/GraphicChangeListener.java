/*
 * Receives a graphic's notices of invalidated areas and its requests for the views to update.
 */
package com.neusoft.graphics.events;

import java.util.EventListener;

/**
 * 图(Graphic)变化的监听器.
 */
public interface GraphicChangeListener extends EventListener {

	public void graphicInvalidated(GraphicChangeEvent e);

	public void graphicRequestUpdate(GraphicChangeEvent e);
}
