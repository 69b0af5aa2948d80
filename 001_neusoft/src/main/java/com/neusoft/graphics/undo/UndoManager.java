/*
 * Keeps a bounded stack of undoable activities and a stack of undone ones for redo; pushUndo adds
 * new work, undo moves the top activity to the redo stack, and redo moves it back.
 */
package com.neusoft.graphics.undo;

import java.util.Vector;

/**
 * 撤消管理器: 保存可撤消和可重做的操作栈.
 */
public class UndoManager {

	/**
	 * 缺省的栈深度.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 20;

	private Vector undoStack;

	private Vector redoStack;

	private int maxStackCapacity;

	public UndoManager() {
		this(DEFAULT_BUFFER_SIZE);
	}

	public UndoManager(int newUndoStackSize) {
		maxStackCapacity = newUndoStackSize;
		undoStack = new Vector(maxStackCapacity);
		redoStack = new Vector(maxStackCapacity);
	}

	/**
	 * 压入一个新操作; 不可撤消的操作不入栈, 新操作清空重做栈.
	 */
	public void pushUndo(Undoable undoActivity) {
		if (undoActivity == null || !undoActivity.isUndoable()) {
			return;
		}
		// With the default capacity of 20, the 21st push removes the oldest activity and calls
		// release on it before the new one is added.
		if (undoStack.size() >= maxStackCapacity) {
			((Undoable) undoStack.remove(0)).release();
		}
		undoStack.addElement(undoActivity);
		clearRedos();
	}

	public boolean isUndoable() {
		return !undoStack.isEmpty() && ((Undoable) undoStack.lastElement()).isUndoable();
	}

	public boolean isRedoable() {
		return !redoStack.isEmpty() && ((Undoable) redoStack.lastElement()).isRedoable();
	}

	/**
	 * 撤消最近的操作, 成功后移入重做栈.
	 */
	public boolean undo() {
		if (!isUndoable()) {
			return false;
		}
		// The activity is removed before undo runs, so one whose undo returns false is dropped
		// from both stacks.
		Undoable u = (Undoable) undoStack.remove(undoStack.size() - 1);
		if (!u.undo()) {
			return false;
		}
		if (u.isRedoable()) {
			redoStack.addElement(u);
		}
		return true;
	}

	/**
	 * 重做最近撤消的操作, 成功后移回撤消栈.
	 */
	public boolean redo() {
		if (!isRedoable()) {
			return false;
		}
		Undoable u = (Undoable) redoStack.remove(redoStack.size() - 1);
		if (!u.redo()) {
			return false;
		}
		// redo does not clear the redo stack, so several undone activities can be redone in turn.
		undoStack.addElement(u);
		return true;
	}

	public void clearRedos() {
		redoStack.removeAllElements();
	}
}
