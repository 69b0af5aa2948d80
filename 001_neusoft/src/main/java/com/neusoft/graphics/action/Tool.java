/*
 * activate and deactivate mark when a tool is current, and isUsable tells whether it can be chosen
 * now. editor returns the owning editor, which tools use for calls such as toolDone.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.gui.GraphicEditor;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * 工具: 视图把鼠标和键盘事件交给当前工具处理. 坐标是模型坐标.
 */
public interface Tool {

	public boolean isActive();

	public void activate();

	public void deactivate();

	public boolean isUsable();

	public void mouseDown(MouseEvent e, int x, int y);

	public void mouseDrag(MouseEvent e, int x, int y);

	public void mouseUp(MouseEvent e, int x, int y);

	public void mouseMove(MouseEvent e, int x, int y);

	public void keyDown(KeyEvent e, int key);

	public GraphicEditor editor();
}
