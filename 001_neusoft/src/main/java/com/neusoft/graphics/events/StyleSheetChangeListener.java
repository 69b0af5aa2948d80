/*
 * Notified each time a style sheet change event is fired.
 */
package com.neusoft.graphics.events;

import java.util.EventListener;

/**
 * 样式表变化的监听器.
 */
public interface StyleSheetChangeListener extends EventListener {

	public void styleSheetChanged(StyleSheetChangeEvent e);
}
