/*
 * Base for commands tied to an editor. Each command listens for selection changes on the editor's
 * current view and, through a view-change listener, moves that registration when the editor
 * switches views. By default isExecutable requires an interactive view, and state changes reach
 * buttons as ChangeEvents from the command's CommandEventDispatcher.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Command;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 命令的基类. 命令监听编辑器当前视图的选择变化; 子类覆盖 figureSelectionChanged,
 * 通过 getEventDispatcher().fireCommandExecutedEvent() 通知按钮重新检查可用状态.
 */
public abstract class AbstractCommand implements Command, FigureSelectionListener {
	private String name;
	private GraphicEditor editor;
	private boolean viewRequired;
	private CommandEventDispatcher eventDispatcher;

	public AbstractCommand(String name, GraphicEditor editor) {
		this(name, editor, true);
	}

	/**
	 * @param viewRequired 为true时, 只有编辑器有可交互的视图, 命令才可执行
	 */
	public AbstractCommand(String name, GraphicEditor editor, boolean viewRequired) {
		this.name = name;
		this.editor = editor;
		this.viewRequired = viewRequired;
		eventDispatcher = new CommandEventDispatcher(this);
		// Only the view present at construction is registered here. Later views are picked up only
		// through viewSelectionChanged below.
		if (editor.view() != null)
			editor.view().addFigureSelectionListener(this);
		editor.addGraphicViewChangeListener(new GraphicViewChangeListener() {
			public void viewSelectionChanged(GraphicView oldView, GraphicView newView) {
				if (oldView != null)
					oldView.removeFigureSelectionListener(AbstractCommand.this);
				if (newView != null)
					newView.addFigureSelectionListener(AbstractCommand.this);
			}
			public void viewCreated(GraphicView view) {
			}
			public void viewDestroying(GraphicView view) {
			}
		});
	}

	public String name() {
		return name;
	}

	public GraphicView view() {
		return editor.view();
	}

	/** 子类先调用本方法再做自己的工作. */
	public void execute() {
	}

	public boolean isExecutable() {
		// With viewRequired false, the command counts as executable even without a view.
		// Subclasses that call view() in execute depend on viewRequired staying true.
		if (viewRequired)
			return view() != null && view().isInteractive();
		return true;
	}

	public void figureSelectionChanged(GraphicView view) {
	}

	public CommandEventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	/**
	 * 把命令的状态变化通知给显示它的按钮.
	 */
	public static class CommandEventDispatcher {
		private final Vector listeners = new Vector();
		private final Command command;

		public CommandEventDispatcher(Command command) {
			this.command = command;
		}

		public void addCommandListener(ChangeListener listener) {
			listeners.addElement(listener);
		}

		public void removeCommandListener(ChangeListener listener) {
			listeners.removeElement(listener);
		}

		public void fireCommandExecutedEvent() {
			ChangeEvent event = new ChangeEvent(command);
			// The loop runs from the last listener down, so a listener that removes itself during
			// stateChanged does not cause another listener to be skipped.
			for (int i = listeners.size() - 1; i >= 0; i--)
				((ChangeListener) listeners.elementAt(i)).stateChanged(event);
		}
	}
}
