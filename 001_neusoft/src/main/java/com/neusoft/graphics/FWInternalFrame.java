/*
 * Internal frame that holds a reference to the GraphicView it displays. FWApplication sets it in
 * createInternalFrame and reads it back when frames are activated, closed or listed in views().
 * The constructors only pass their arguments on to JInternalFrame.
 */
package com.neusoft.graphics;

import com.neusoft.graphics.gui.GraphicView;

import javax.swing.JInternalFrame;

/**
 * 多窗口编辑器中显示一个图形视图的内部窗口. 视图组件由 FWApplication 放进窗口;
 * 本类只记住它属于哪个视图.
 */
public class FWInternalFrame extends JInternalFrame {
	/**
	 * Null until setGraphicView is called. FWApplication ignores frames where this is null.
	 */
	protected GraphicView internalGraphicView;

	public FWInternalFrame() {
		super();
	}

	public FWInternalFrame(String title) {
		super(title);
	}

	public FWInternalFrame(String title, boolean resizable) {
		super(title, resizable);
	}

	public FWInternalFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
	}

	public FWInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
	}

	public FWInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable,
			boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}

	public GraphicView getGraphicView() {
		return internalGraphicView;
	}

	public void setGraphicView(GraphicView view) {
		internalGraphicView = view;
	}
}
