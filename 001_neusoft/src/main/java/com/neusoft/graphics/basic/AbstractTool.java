/*
 * Base tool that keeps the editor, an active flag and a ToolEventDispatcher. It looks up the view
 * and graphic through the editor on each call, so they follow view switches, and it offers
 * constrain for grid snapping.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.action.ToolListener;
import com.neusoft.graphics.gui.Constrainer;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

/**
 * 工具的基类: 鼠标和键盘事件缺省不做任何事, 激活和停用时通知工具监听器.
 */
public abstract class AbstractTool implements Tool {

	private GraphicEditor editor;

	private boolean active = false;

	private ToolEventDispatcher eventDispatcher;

	public AbstractTool(GraphicEditor newEditor) {
		editor = newEditor;
		eventDispatcher = new ToolEventDispatcher(this);
	}

	public void activate() {
		active = true;
		getEventDispatcher().fireToolActivatedEvent();
	}

	public void deactivate() {
		// Deactivating twice fires only one event, whereas activate has no such guard and fires
		// every time.
		if (active) {
			active = false;
			getEventDispatcher().fireToolDeactivatedEvent();
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * 有可以交互的视图时工具才可用.
	 */
	public boolean isUsable() {
		return view() != null && view().isInteractive();
	}

	public void mouseDown(MouseEvent e, int x, int y) {
	}

	public void mouseDrag(MouseEvent e, int x, int y) {
	}

	public void mouseUp(MouseEvent e, int x, int y) {
	}

	public void mouseMove(MouseEvent e, int x, int y) {
	}

	public void keyDown(KeyEvent e, int key) {
	}

	public GraphicEditor editor() {
		return editor;
	}

	public GraphicView view() {
		// Returns null when there is no editor or view, so isUsable then returns false.
		return editor == null ? null : editor.view();
	}

	public Graphic graphic() {
		return view() == null ? null : view().graphic();
	}

	public ToolEventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	/**
	 * 把工具的状态变化通知给工具监听器.
	 */
	public static class ToolEventDispatcher {

		/**
		 * Listeners can be added but never removed, so they stay for the tool's lifetime.
		 */
		private Vector listeners = new Vector();

		private Tool tool;

		public ToolEventDispatcher(Tool tool) {
			this.tool = tool;
		}

		public void addToolListener(ToolListener l) {
			listeners.addElement(l);
		}

		public void fireToolActivatedEvent() {
			EventObject e = new EventObject(tool);
			// The listener vector is copied first, so a listener that adds a listener during the
			// callback does not change the current pass.
			Vector v = (Vector) listeners.clone();
			for (int i = 0; i < v.size(); i++) {
				((ToolListener) v.elementAt(i)).toolActivated(e);
			}
		}

		public void fireToolDeactivatedEvent() {
			EventObject e = new EventObject(tool);
			Vector v = (Vector) listeners.clone();
			for (int i = 0; i < v.size(); i++) {
				((ToolListener) v.elementAt(i)).toolDeactivated(e);
			}
		}
	}

	/** 视图有网格约束时把点对齐到网格. */
	protected Point constrain(int x, int y) {
		Point p = new Point(x, y);
		Constrainer constrainer = view().getConstrainer();
		// The view is used here without a null check, so the tool needs a current view. Without a
		// constrainer, the raw point is returned unchanged.
		return constrainer != null ? constrainer.constrains(p, 1, 1) : p;
	}
}
