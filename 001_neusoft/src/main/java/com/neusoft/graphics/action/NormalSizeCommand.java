package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.geom.AffineTransform;

/**
 * 把视图恢复到原始大小 (1:1) 的命令, 是 ZoomInCommand 和 ZoomOutCommand 的对应命令.
 */
public class NormalSizeCommand extends AbstractCommand {

	public NormalSizeCommand(String name, GraphicEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		// A new AffineTransform is the identity: scale 1 in both axes and no translation.
		view().setTransform(new AffineTransform());
		// As in the zoom commands, an empty selection change makes listeners refresh.
		view().addToSelection(null);
	}

	/** 只有视图已缩放时才可执行. */
	public boolean isExecutable() {
		AffineTransform transform = view() != null ? view().getTransform() : null;
		// Enabled only when a transform exists and either axis is scaled. After zooming to 2.0 it
		// is enabled; at exactly 1.0 it is not.
		return super.isExecutable() && transform != null
				&& (transform.getScaleX() != 1.0d || transform.getScaleY() != 1.0d);
	}

	public void figureSelectionChanged(GraphicView view) {
		// Zooming changes isExecutable, so listeners are told to check again.
		getEventDispatcher().fireCommandExecutedEvent();
	}
}
