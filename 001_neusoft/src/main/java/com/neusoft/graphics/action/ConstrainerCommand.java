/*
 * Toggles grid snapping on the editor's current view. The view's constrainer is itself the on/off
 * state: execute installs a GridConstrainer with the stored step when the view has none, and
 * removes it otherwise.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.basic.GridConstrainer;
import com.neusoft.graphics.gui.GraphicEditor;

import java.awt.Point;

/**
 * 打开或关闭视图的网格约束的命令. 每次执行切换一次.
 */
public class ConstrainerCommand extends AbstractCommand {
	private Point grid;

	/**
	 * @param grid 网格的步长
	 * @param on 视图的约束当前是否已打开 (第一次执行将其反转)
	 */
	public ConstrainerCommand(String name, GraphicEditor editor, Point grid, boolean on) {
		super(name, editor);
		this.grid = grid;
		// When on is true, the constructor installs the constrainer at once, so the first execute
		// finds it set and turns it off.
		if (on && view() != null)
			view().setConstrainer(new GridConstrainer(grid.x, grid.y));
	}

	public void execute() {
		super.execute();
		if (view().getConstrainer() == null)
			view().setConstrainer(new GridConstrainer(grid.x, grid.y));
		else
			view().setConstrainer(null);
	}
}
