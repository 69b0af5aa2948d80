/*
 * Creates a figure in one press, drag and release. mouseDown clones the prototype with a fresh ID,
 * places it at the prototype's size at the grid-constrained press point and adds it to the view.
 * mouseDrag stretches it from that anchor. mouseUp removes it if it is still empty, or else makes
 * it the only selection, then clears its state and calls editor().toolDone().
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.util.IDGenerator;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * 创建图形的工具. 按下鼠标时复制原型, 以原型的大小放在按下的位置并加入视图;
 * 拖动时以按下点为左上角调整大小; 松开时去掉空的图形, 选中新图形并结束工具.
 */
public class CreationTool extends AbstractTool {
	protected Figure fPrototype;
	protected Figure fCreatedFigure;
	protected Cursor activeCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	private Figure fAddedFigure;
	private Point fAnchorPoint;

	public CreationTool(GraphicEditor editor, Figure prototype) {
		super(editor);
		fPrototype = prototype;
	}

	public void activate() {
		super.activate();
		if (isUsable())
			view().setCursor(activeCursor);
	}

	public void deactivate() {
		super.deactivate();
		if (view() != null)
			view().setCursor(Cursor.getDefaultCursor());
	}

	public void mouseDown(MouseEvent e, int x, int y) {
		super.mouseDown(e, x, y);
		// This point is snapped to the grid when the view has a constrainer, and it stays the
		// top-left corner for the whole drag.
		fAnchorPoint = constrain(x, y);
		fCreatedFigure = createFigure();
		Dimension d = fCreatedFigure.size();
		fCreatedFigure.setBounds(new Rectangle(fAnchorPoint.x, fAnchorPoint.y, d.width, d.height));
		setAddedFigure(view().add(fCreatedFigure));
	}

	public void mouseDrag(MouseEvent e, int x, int y) {
		if (fCreatedFigure == null)
			return;
		Point p = constrain(x, y);
		// Math.max keeps the corner at or right of and below the anchor. For example, anchor
		// (40,40) dragged to (10,70) gives corner (40,70), so dragging up or left shrinks that
		// side to zero instead of flipping the figure.
		fCreatedFigure.setBounds(fAnchorPoint,
				new Point(Math.max(p.x, fAnchorPoint.x), Math.max(p.y, fAnchorPoint.y)));
	}

	public void mouseUp(MouseEvent e, int x, int y) {
		if (getAddedFigure() != null) {
			if (getCreatedFigure().isEmpty()) {
				graphic().remove(getAddedFigure());
			} else {
				view().clearSelection();
				view().addToSelection(getAddedFigure());
			}
		}
		fCreatedFigure = null;
		setAddedFigure(null);
		editor().toolDone();
	}

	/** 复制原型; 新图形取 IDGenerator 的新标识. */
	protected Figure createFigure() {
		// Without a prototype, the press fails with a RuntimeException before anything is added to
		// the view.
		if (fPrototype == null)
			throw new RuntimeException("No protoype defined");
		Figure figure = (Figure)fPrototype.clone();
		figure.setID(IDGenerator.getInstance().getID());
		return figure;
	}

	protected Figure getCreatedFigure() {
		return fCreatedFigure;
	}

	protected Figure getAddedFigure() {
		return fAddedFigure;
	}

	protected void setAddedFigure(Figure figure) {
		fAddedFigure = figure;
	}
}
