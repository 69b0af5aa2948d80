/*
 * Turns mouse and key events on this Swing component into calls on the editor's current tool,
 * after mapping each mouse point from screen to model coordinates through the reverse of the
 * view's transform. Press, drag and release pass the model point to tool() and then call
 * checkDamage(); a plain move skips that call. Keys split three ways: Delete and Backspace remove
 * the selection, arrow keys nudge selected figures by the constrainer's step, and all other keys
 * go to the tool. The view also grows its preferred size to fit the drawing, scrolls model points
 * into view, and creates its one undo manager on first use.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Constrainer;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.layout.Layout;
import com.neusoft.graphics.undo.UndoManager;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * 可交互的图形视图: 把鼠标和键盘事件换算到模型坐标后交给编辑器的当前工具,
 * 方向键移动选中的图形, Delete键删除选中的图形.
 */
public class SimpleGraphicView extends AbstractGraphicView implements MouseListener, MouseMotionListener,
		KeyListener {

	/**
	 * 视图边缘留出的空白.
	 */
	private static final int MARGIN = 20;

	/**
	 * Model-space point of the latest mouse press; null until the first press.
	 */
	private transient Point fLastClick;

	/**
	 * Optional grid; while null, arrow keys move figures by one unit.
	 */
	private Constrainer fConstrainer;

	/**
	 * Transient, so it is not carried through Java serialization; getUndoManager creates it on
	 * demand.
	 */
	private transient UndoManager undoManager;

	public SimpleGraphicView(GraphicEditor editor) {
		// Default preferred size is 400 by 300 pixels.
		this(editor, 400, 300);
	}

	public SimpleGraphicView(GraphicEditor editor, int width, int height) {
		super(editor);
		setPreferredSize(new Dimension(width, height));
		// The view listens to its own events, so these three registrations are what route input to
		// the tool.
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/**
	 * 鼠标位置换算为模型坐标.
	 */
	private Point modelPoint(MouseEvent e) {
		return Algorithm.getReversePoint(e.getPoint(), getTransform());
	}

	public void mousePressed(MouseEvent e) {
		// Taking focus on press is what lets later key presses reach keyPressed.
		requestFocus();
		Point p = modelPoint(e);
		// Stored before the tool runs, so lastClick() already returns this point while the tool
		// handles the press.
		fLastClick = p;
		tool().mouseDown(e, p.x, p.y);
		checkDamage();
	}

	public void mouseDragged(MouseEvent e) {
		Point p = modelPoint(e);
		tool().mouseDrag(e, p.x, p.y);
		checkDamage();
	}

	public void mouseReleased(MouseEvent e) {
		Point p = modelPoint(e);
		tool().mouseUp(e, p.x, p.y);
		checkDamage();
	}

	public void mouseMoved(MouseEvent e) {
		Point p = modelPoint(e);
		// Unlike press, drag and release, a move does not call checkDamage.
		tool().mouseMove(e, p.x, p.y);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Delete和Backspace删除选中的图形, 方向键移动它们, 其他键交给工具.
	 */
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if (key == KeyEvent.VK_DELETE || key == KeyEvent.VK_BACK_SPACE) {
			// The figures are taken out of the selection before they are removed, so the selection
			// holds none of the removed figures.
			Vector selected = selection();
			clearSelection();
			for (int i = 0; i < selected.size(); i++) {
				remove((Figure) selected.elementAt(i));
			}
		} else if (key == KeyEvent.VK_DOWN || key == KeyEvent.VK_UP || key == KeyEvent.VK_RIGHT
				|| key == KeyEvent.VK_LEFT) {
			handleCursorKey(key);
		} else {
			tool().keyDown(e, key);
		}
		// Runs after all three branches, so deletions and arrow-key moves are handled like tool
		// edits.
		checkDamage();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * 把选中的图形按方向键移动一步(有网格约束时为一格).
	 */
	protected void handleCursorKey(int key) {
		// With a constrainer whose steps are 10 by 10, pressing Left gives dx = -10 and dy = 0.
		int stepX = fConstrainer == null ? 1 : fConstrainer.getStepX();
		int stepY = fConstrainer == null ? 1 : fConstrainer.getStepY();
		int dx = 0, dy = 0;
		switch (key) {
		case KeyEvent.VK_DOWN:
			dy = stepY;
			break;
		case KeyEvent.VK_UP:
			dy = -stepY;
			break;
		case KeyEvent.VK_RIGHT:
			dx = stepX;
			break;
		case KeyEvent.VK_LEFT:
			dx = -stepX;
			break;
		}
		// Every selected figure moves by the same offset; with an empty selection nothing moves.
		FigureEnumeration fe = selectionElements();
		while (fe.hasMoreElements()) {
			fe.nextFigure().move(dx, dy);
		}
	}

	/**
	 * 视图放不下图形时加大视图.
	 */
	protected void checkMinimumSize() {
		// Compares the drawing's bounds in view coordinates with the preferred size; e.g.
		// preferred 400x300 and transformed bounds at (0, 0) sized 500x200 give w = max(400, 520)
		// = 520 and h = max(300, 220) = 300.
		Rectangle r = Algorithm.getTransformRect(graphic().getBounds(), getTransform());
		Dimension d = getPreferredSize();
		int w = Math.max(d.width, r.x + r.width + MARGIN);
		int h = Math.max(d.height, r.y + r.height + MARGIN);
		// The size can only grow, never shrink, and revalidate runs only when it actually changed,
		// so an enclosing scroll pane can update its scroll bars.
		if (w != d.width || h != d.height) {
			setPreferredSize(new Dimension(w, h));
			revalidate();
		}
	}

	/**
	 * 滚动视图使模型中的点p可见.
	 */
	public void autoscroll(Point p) {
		// A 1x1 rectangle at p is mapped to view space and grown by MARGIN on each side, so the
		// point ends up at least 20 pixels inside the visible edge where space allows.
		Rectangle r = Algorithm.getTransformRect(new Rectangle(p.x, p.y, 1, 1), getTransform());
		r.grow(MARGIN, MARGIN);
		scrollRectToVisible(r);
	}

	public Point lastClick() {
		return fLastClick;
	}

	public void setConstrainer(Constrainer constrainer) {
		fConstrainer = constrainer;
	}

	public Constrainer getConstrainer() {
		return fConstrainer;
	}

	public Vector getConnectionFigures(Figure figure) {
		// May return null; doLayout checks for that.
		return getLinks(figure);
	}

	public void setGraphLayout(Layout layout) {
		graphic().setLayout(layout);
	}

	public void doGraphLayout() {
		// Runs the graphic's current layout, then repaints the whole view.
		graphic().layout();
		repaint();
	}

	/**
	 * 重新布局与图形相连的连接线.
	 */
	public void doLayout(Figure figure) {
		// A null link list means there is nothing to lay out again.
		Vector links = getConnectionFigures(figure);
		if (links != null) {
			for (int i = 0; i < links.size(); i++) {
				((Link) links.elementAt(i)).doLayout();
			}
		}
	}

	/**
	 * 每个视图有自己的撤消管理器.
	 */
	public UndoManager getUndoManager() {
		// Created on the first call; later calls return the same manager.
		if (undoManager == null) {
			undoManager = new UndoManager();
		}
		return undoManager;
	}
}
