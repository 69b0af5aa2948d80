/*
 * Base Undoable that only stores its flags, view and affected figures; undo and redo change
 * nothing and just report whether they are currently allowed.
 */
package com.neusoft.graphics.undo;

import com.neusoft.graphics.basic.FigureEnumerator;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;

import java.util.Vector;

/**
 * Undoable的缺省实现: 保存涉及的图形和视图, undo/redo只检查是否允许.
 */
public class UndoableAdapter implements Undoable {

	private Vector affectedFigures;

	/**
	 * Both flags start false, so a fresh adapter is neither undoable nor redoable until they are
	 * set.
	 */
	private boolean undoable;

	private boolean redoable;

	private GraphicView view;

	public UndoableAdapter(GraphicView newView) {
		view = newView;
	}

	public boolean undo() {
		return isUndoable();
	}

	public boolean redo() {
		return isRedoable();
	}

	public boolean isUndoable() {
		return undoable;
	}

	public void setUndoable(boolean newIsUndoable) {
		undoable = newIsUndoable;
	}

	public boolean isRedoable() {
		return redoable;
	}

	public void setRedoable(boolean newIsRedoable) {
		redoable = newIsRedoable;
	}

	public void setAffectedFigures(FigureEnumeration newAffectedFigures) {
		// The enumeration is consumed and its figures are copied into a new Vector.
		affectedFigures = new Vector();
		while (newAffectedFigures.hasMoreElements()) {
			affectedFigures.addElement(newAffectedFigures.nextFigure());
		}
	}

	public FigureEnumeration getAffectedFigures() {
		if (affectedFigures == null) {
			return FigureEnumerator.getEmptyEnumeration();
		}
		// Enumerates a copy, so callers never iterate the stored Vector itself; before any set, or
		// after release, an empty enumeration is returned.
		return new FigureEnumerator((Vector) affectedFigures.clone());
	}

	public GraphicView getGraphicView() {
		return view;
	}

	public void release() {
		affectedFigures = null;
	}
}
