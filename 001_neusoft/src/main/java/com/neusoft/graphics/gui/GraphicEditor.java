/*
 * Ties a graphic editor's views, the active tool, selection change notices, status messages and an
 * undo manager together. view() returns one view and views() returns all of them. It is a
 * FigureSelectionListener, and figureSelectionChanged names the view that changed.
 */
package com.neusoft.graphics.gui;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.undo.UndoManager;

public interface GraphicEditor
		extends FigureSelectionListener {

	public GraphicView view();

	public GraphicView[] views();

	public Tool tool();

	public void setTool(Tool tool, String drawingPage);

	public void toolDone();

	public void figureSelectionChanged(GraphicView changedView);

	public void addGraphicViewChangeListener(GraphicViewChangeListener hgvcl);

	public void removeGraphicViewChangeListener(GraphicViewChangeListener hgvcl);

	public void showStatus(String string, int tipId);

	public UndoManager getUndoManager();
}
