/*
 * Cut fills CopyCommand's shared clipboard first, because the inherited delete then clears the
 * selection and removes those figures.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.gui.GraphicEditor;

/**
 * 剪切命令: 把选中的图形放入剪贴板, 再从图中删除.
 */
public class CutCommand extends DeleteCommand {

	public CutCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		CopyCommand.clipboard = view().getFigureSelection();
		super.execute();
	}
}
