/*
 * Copy stores the current view's selection, as a FigureSelection, in a static field that every
 * window shares. CutCommand also writes that field and PasteCommand reads it.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.FigureSelection;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

/**
 * 复制命令: 把选中的图形放入剪贴板. 剪贴板由所有窗口共用, 粘贴命令从中取出图形的新副本.
 */
public class CopyCommand extends AbstractCommand {
	/** 剪贴板: 最近一次复制或剪切的图形 */
	static FigureSelection clipboard;

	public CopyCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		clipboard = view().getFigureSelection();
	}

	/** 有选中的图形时才可执行. */
	public boolean isExecutable() {
		return super.isExecutable() && view().selectionCount() > 0;
	}

	public void figureSelectionChanged(GraphicView view) {
		// A selection change can change selectionCount, so buttons bound to this command must ask
		// isExecutable again.
		getEventDispatcher().fireCommandExecutedEvent();
	}
}
