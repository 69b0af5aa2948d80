/*
 * Callbacks a figure sends to its container or other observers when it is added, invalidated,
 * changed or removed, or when it asks to be removed or repainted.
 */
package com.neusoft.graphics.events;

import java.util.EventListener;

/**
 * 图形变化监听器.
 */
public interface FigureChangeListener extends EventListener {

	/**
	 * 图形加入容器之后发送.
	 */
	public void figureAdded(FigureChangeEvent e);

	public void figureInvalidated(FigureChangeEvent e);

	public void figureChanged(FigureChangeEvent e);

	public void figureRemoved(FigureChangeEvent e);

	public void figureRequestRemove(FigureChangeEvent e);

	public void figureRequestUpdate(FigureChangeEvent e);
}
