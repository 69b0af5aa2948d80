/*
 * Deletes the selected figures. It takes the selection, clears it, removes each figure through the
 * view, and then repaints damaged areas. It is enabled only while at least one figure is selected.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

import java.util.Vector;

/**
 * 删除命令: 从图中删除选中的图形. 图形经监听者删除, 与它相连的连接线随之删除.
 */
public class DeleteCommand extends AbstractCommand {

	public DeleteCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		Vector selected = view().selection();
		view().clearSelection();
		for (int i = 0; i < selected.size(); i++)
			view().remove((Figure) selected.elementAt(i));
		// A single checkDamage after the loop repaints every removed area together.
		view().checkDamage();
	}

	/** 有选中的图形时才可执行. */
	public boolean isExecutable() {
		return super.isExecutable() && view().selectionCount() > 0;
	}

	public void figureSelectionChanged(GraphicView view) {
		getEventDispatcher().fireCommandExecutedEvent();
	}
}
