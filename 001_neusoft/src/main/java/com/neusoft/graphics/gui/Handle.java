package com.neusoft.graphics.gui;

import com.neusoft.graphics.undo.Undoable;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Handles are added to Figures. They are responsible for drawing themselves. 
 * A handle is also responsible to locate itself. Its postion always relative 
 * to the owning figure. This way a handle automatically tracks the position 
 * of the figure to which it belongs to.
 */
public interface Handle {
	
	/**
	 * @return 把握左上角定位器的位置在显示器坐标系中
	 */
	public Point locate();

	/**
	 * Start, step and end of a drag. The anchor is the point where invokeStart began.
	 */
	public void invokeStart(int x, int y, GraphicView graphicView);

	public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView graphicView);

	public void invokeEnd(int x, int y, int anchorX, int anchorY, GraphicView graphicView);

	public Figure owner();

	public Rectangle getBounds();

	public boolean contains(int x, int y);

	public void draw(Graphics g);

	public Undoable getUndoActivity();

	public void setUndoActivity(Undoable undoableActivity);
	
	/**
	 * Style values used to draw this handle, such as size, colors and shape.
	 */
	public HandleStyleInfo getStyleInfo();
}
