/*
 * Adds every figure of the current view's graphic to the selection and repaints. The command is
 * enabled only when the graphic holds at least one figure.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;

/**
 * 全选命令: 选中图中所有的图形.
 */
public class SelectAllCommand extends AbstractCommand {

	public SelectAllCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		view().addToSelectionAll(view().graphic().figures());
		view().checkDamage();
	}

	/** 图中有图形时才可执行. */
	public boolean isExecutable() {
		return super.isExecutable() && view().graphic().figureCount() > 0;
	}
}
