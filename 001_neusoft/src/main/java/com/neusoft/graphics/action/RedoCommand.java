/*
 * Redo asks the current view's undo manager to redo, then repaints damaged areas. It is enabled
 * only while that manager reports isRedoable.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;

/**
 * 恢复最近一次撤消的操作的命令, 然后重画受影响的区域.
 */
public class RedoCommand extends AbstractCommand {

	public RedoCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		view().getUndoManager().redo();
		view().checkDamage();
	}

	public boolean isExecutable() {
		return super.isExecutable() && view().getUndoManager().isRedoable();
	}
}
