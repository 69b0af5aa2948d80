/*
 * The smallest editor a view needs: it holds one view and one tool in public fields, and its
 * listener, status and selection calls do nothing.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.undo.UndoManager;

/**
 * Test helper: the smallest editor a view needs (one view, one tool).
 */
public class TestEditor implements GraphicEditor {

	public GraphicView view;

	public Tool tool;

	public GraphicView view() {
		return view;
	}

	public GraphicView[] views() {
		// Always a one-element array, which holds null until view is set.
		return new GraphicView[] { view };
	}

	public Tool tool() {
		return tool;
	}

	public void setTool(Tool t, String page) {
		tool = t;
	}

	public void toolDone() {
	}

	public void figureSelectionChanged(GraphicView v) {
	}

	public void addGraphicViewChangeListener(GraphicViewChangeListener l) {
	}

	public void removeGraphicViewChangeListener(GraphicViewChangeListener l) {
	}

	public void showStatus(String s, int id) {
	}

	/**
	 * Delegates to the view, so view must be set before this is called.
	 */
	public UndoManager getUndoManager() {
		return view.getUndoManager();
	}
}
