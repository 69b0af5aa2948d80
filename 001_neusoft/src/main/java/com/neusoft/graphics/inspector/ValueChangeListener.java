/*
 * Receives a ValueChangeEvent from InspectorTableModel whenever an edited property value changes.
 */
package com.neusoft.graphics.inspector;

public interface ValueChangeListener {
	public void valueChanged(ValueChangeEvent e);
}
