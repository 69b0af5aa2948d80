/*
 * Contract for one reversible activity: undo and redo report success, flags say whether each is
 * currently allowed, and the activity records the affected figures and the view it ran in.
 */
package com.neusoft.graphics.undo;

import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;

/**
 * 可撤消的操作.
 */
public interface Undoable {

	/**
	 * 撤消, 成功返回true.
	 */
	public boolean undo();

	/**
	 * 重做, 成功返回true.
	 */
	public boolean redo();

	public boolean isUndoable();

	public void setUndoable(boolean newIsUndoable);

	public boolean isRedoable();

	public void setRedoable(boolean newIsRedoable);

	/**
	 * 操作涉及的图形.
	 */
	public FigureEnumeration getAffectedFigures();

	public void setAffectedFigures(FigureEnumeration newAffectedFigures);

	public GraphicView getGraphicView();

	/**
	 * UndoManager calls this when the activity is evicted from a full undo stack.
	 */
	public void release();
}
