/*
 * Told when the editor switches its active view, creates a view, or is about to destroy one.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.GraphicView;

import java.util.EventListener;

/**
 * 编辑器中视图的创建, 销毁和切换的监听器.
 */
public interface GraphicViewChangeListener extends EventListener {

	public void viewSelectionChanged(GraphicView oldView, GraphicView newView);

	public void viewCreated(GraphicView view);

	public void viewDestroying(GraphicView view);
}
