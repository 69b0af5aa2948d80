/*
 * Handles one press-drag-release gesture in one of three modes chosen at mouseDown. If a handle is
 * under the cursor, it gets invokeStart, invokeStep and invokeEnd, and its undo activity is
 * pushed. If a figure is under the cursor, it is selected (Shift toggles) and, when selected, the
 * draggable selected figures follow the grid-constrained cursor. Otherwise an XOR rubber band
 * selects the figures it fully encloses. mouseUp resets every mode field so the next press starts
 * clean.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Handle;
import com.neusoft.graphics.undo.Undoable;
import com.neusoft.graphics.undo.UndoableAdapter;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * 选择工具. 在句柄上按下时拖动句柄 (改变大小或连线端点); 在图形上按下时选中它
 * (Shift 切换选择) 并拖动所选图形; 在空白处按下时拉出橡皮筋框, 选中框内的图形.
 */
public class SelectionTool extends AbstractTool {
	private Handle fHandle;
	/**
	 * fAnchor is the raw press point, while fStart and fLast are constrained points. fLast
	 * advances with each drag step, so each step applies only the new increment.
	 */
	private Point fAnchor;
	private Point fStart;
	private Point fLast;
	private boolean fMoving;
	private Rectangle fRubberBand;

	public SelectionTool(GraphicEditor editor) {
		super(editor);
	}

	public void mouseDown(MouseEvent e, int x, int y) {
		super.mouseDown(e, x, y);
		fAnchor = new Point(x, y);
		fLast = constrain(x, y);
		fStart = fLast;
		fHandle = view().findHandle(x, y);
		if (fHandle != null) {
			fHandle.invokeStart(x, y, view());
			return;
		}
		Figure figure = graphic().findFigure(x, y);
		if (figure != null) {
			if (e.isShiftDown()) {
				view().toggleSelection(figure);
			} else if (!view().isFigureSelected(figure)) {
				view().clearSelection();
				view().addToSelection(figure);
			}
			// If a Shift toggle just unselected the figure, fMoving is false and the drag moves
			// nothing.
			fMoving = view().isFigureSelected(figure);
		} else {
			if (!e.isShiftDown())
				view().clearSelection();
			fRubberBand = new Rectangle(x, y, 0, 0);
		}
	}

	public void mouseDrag(MouseEvent e, int x, int y) {
		if (fHandle != null) {
			fHandle.invokeStep(x, y, fAnchor.x, fAnchor.y, view());
		} else if (fMoving) {
			// Each step moves by the distance since fLast. With a grid of 10, a press snapped to
			// (20,20) and a drag snapped to (30,20) moves the figures by (10,0), and fLast becomes
			// (30,20).
			Point p = constrain(x, y);
			FigureEnumeration fe = view().selectionElements();
			while (fe.hasMoreElements()) {
				Figure figure = fe.nextFigure();
				if (figure.isDraggable())
					figure.move(p.x - fLast.x, p.y - fLast.y);
			}
			fLast = p;
		} else if (fRubberBand != null) {
			// In XOR mode the first draw erases the previous frame and the second draws the new
			// frame, spanning from the anchor to the cursor.
			drawRubberBand();
			fRubberBand = new Rectangle(fAnchor);
			fRubberBand.add(x, y);
			drawRubberBand();
		}
	}

	public void mouseUp(MouseEvent e, int x, int y) {
		if (fHandle != null) {
			fHandle.invokeEnd(x, y, fAnchor.x, fAnchor.y, view());
			Undoable activity = fHandle.getUndoActivity();
			if (activity != null && view().getUndoManager() != null)
				view().getUndoManager().pushUndo(activity);
		} else if (fMoving && !fLast.equals(fStart)) {
			// 与方向键移动一样重新布局 (连线重新走线)
			graphic().layout();
			if (view().getUndoManager() != null) {
				// The undo records the total offset from fStart to fLast. For example, start
				// (20,20) and last (50,40) give (30,20). It is pushed only when the figures
				// actually moved.
				Undoable activity = new MoveUndoActivity(view(), fLast.x - fStart.x, fLast.y - fStart.y);
				activity.setAffectedFigures(view().selectionElements());
				view().getUndoManager().pushUndo(activity);
			}
		} else if (fRubberBand != null) {
			// The final frame is erased before the selection is updated.
			drawRubberBand();
			Vector inside = new Vector();
			FigureEnumeration fe = graphic().figures();
			while (fe.hasMoreElements()) {
				Figure figure = fe.nextFigure();
				// 直线连线的边界宽或高为 0, Rectangle.contains 对它总为 false, 故用并集判断
				if (fRubberBand.union(figure.getBounds()).equals(fRubberBand))
					inside.addElement(figure);
			}
			view().addToSelectionAll(inside);
		}
		fHandle = null;
		fMoving = false;
		fRubberBand = null;
		view().checkDamage();
	}

	/** 拖动所选图形的撤销: 把图形移回 (重做时再移过去) 同样的距离, 再重新布局 (连线随之走回). */
	static class MoveUndoActivity extends UndoableAdapter {
		/**
		 * dx and dy hold the offset of the finished drag. Undo moves the affected figures by the
		 * negated offset and redo moves them by it again, each followed by a layout. Only
		 * draggable figures move, as during the drag.
		 */
		private final int dx, dy;

		MoveUndoActivity(GraphicView view, int dx, int dy) {
			super(view);
			this.dx = dx;
			this.dy = dy;
			setUndoable(true);
			setRedoable(true);
		}

		public boolean undo() {
			return super.undo() && moveBy(-dx, -dy);
		}

		public boolean redo() {
			return super.redo() && moveBy(dx, dy);
		}

		private boolean moveBy(int x, int y) {
			FigureEnumeration fe = getAffectedFigures();
			while (fe.hasMoreElements()) {
				Figure figure = fe.nextFigure();
				if (figure.isDraggable())
					figure.move(x, y);
			}
			getGraphicView().graphic().layout();
			return true;
		}
	}

	/** 用异或方式在视图上画 (或擦去) 橡皮筋框. */
	private void drawRubberBand() {
		Graphics g = view().getGraphics();
		// Nothing is drawn for an empty band, such as a press without a drag. The band is mapped
		// through the view transform before drawing.
		if (g == null || fRubberBand.isEmpty())
			return;
		Rectangle r = Algorithm.getTransformRect(fRubberBand, view().getTransform());
		g.setXORMode(view().getBackground());
		g.setColor(Color.black);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}
}
