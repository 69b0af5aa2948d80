/*
 * Event carrying nothing beyond its source; it marks that a style sheet changed.
 */
package com.neusoft.graphics.events;

import java.util.EventObject;

/**
 * 样式表变化事件, 由StyleHandler发出.
 */
public class StyleSheetChangeEvent extends EventObject {

	public StyleSheetChangeEvent(Object source) {
		super(source);
	}
}
