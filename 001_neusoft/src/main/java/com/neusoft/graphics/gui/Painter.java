/*
 * Draws into a Graphics context for a given GraphicView, and is Serializable.
 */
package com.neusoft.graphics.gui;

import java.awt.Graphics;
import java.io.Serializable;

public interface Painter extends Serializable {

	public void draw(Graphics gr, GraphicView view);
}
