/*
 * Undo asks the current view's undo manager to undo, then repaints damaged areas. It is enabled
 * only while that manager reports isUndoable.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;

/**
 * 撤消视图最近一次的操作的命令, 然后重画受影响的区域.
 */
public class UndoCommand extends AbstractCommand {

	public UndoCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		view().getUndoManager().undo();
		view().checkDamage();
	}

	public boolean isExecutable() {
		return super.isExecutable() && view().getUndoManager().isUndoable();
	}
}
