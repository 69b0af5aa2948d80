/*
 * Contract for a property editor panel that can be shown, closed and hidden.
 */
package com.neusoft.graphics.gui;

public interface PropertyEditor {
 
 public void show(int x, int y);
 public void close();
 public boolean isVisible();
 public void setVisible(boolean visible);
}
