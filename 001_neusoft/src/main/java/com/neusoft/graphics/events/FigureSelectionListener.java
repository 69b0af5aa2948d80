/*
 * Notified with the view whose set of selected figures has changed.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.GraphicView;

import java.util.EventListener;

/**
 * 视图中选中图形变化的监听器.
 */
public interface FigureSelectionListener extends EventListener {

	public void figureSelectionChanged(GraphicView view);
}
