/*
 * Holds child figures in a vector kept in drawing order, bottom first, grouped by z-order value,
 * so that a new child goes after the last child of its own layer. Adding a child calls its
 * addToContainer with this container, and events from children arrive through the listener methods
 * here, most of them passed up to this figure's own listener. When a child other than a link
 * changes, the links in this container that touch it are laid out again. Hit tests walk the vector
 * from the top down, while drawing walks a copy from the bottom up; saving writes a count followed
 * by each child.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.AbstractFigure;
import com.neusoft.graphics.basic.FigureEnumerator;
import com.neusoft.graphics.basic.ReverseFigureEnumerator;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.FigureChangeListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureContainer;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

/**
 * 包含子图形的图形. 子图形按图层(ZOrder)排列, 同一图层内后加入的在上面.
 * 子图形把容器作为自己的监听器, 容器把它们的事件向上传递.
 */
public abstract class CompositeFigure extends AbstractFigure implements FigureContainer, FigureChangeListener {

	/**
	 * 子图形, 按绘制顺序(从下到上).
	 */
	protected Vector fFigures;

	protected CompositeFigure() {
		fFigures = new Vector();
	}

	/**
	 * 初始化为空的容器.
	 * 
	 * @param viewRect 显示区域
	 */
	public void init(Rectangle viewRect) {
		// Starts a fresh empty list; the previous children get no orphan or release calls.
		fFigures = new Vector();
	}

	/**
	 * 加入图形并发出figureAdded事件.
	 */
	public Figure add(Figure figure) {
		// A figure that is already present is neither added again nor announced, so a duplicate
		// add does nothing.
		if (!fFigures.contains(figure)) {
			basicAdd(figure);
			if (listener() != null) {
				listener().figureAdded(new FigureChangeEvent(figure));
			}
		}
		return figure;
	}

	/**
	 * 加入图形, 不发出figureAdded事件.
	 */
	public Figure basicAdd(Figure figure) {
		if (!fFigures.contains(figure)) {
			// Inserting at the layer position keeps the vector grouped by z-order; parent and
			// container are set after the insertion.
			fFigures.insertElementAt(figure, insertIndex(figure.getZOrder()));
			figure.setParentFigure(this);
			figure.addToContainer(this);
		}
		return figure;
	}

	/**
	 * 图层layer的图形应插入的位置: 该图层最后一个图形之后.
	 */
	private int insertIndex(int layer) {
		// Scans back from the end past higher layers; e.g. with z-orders [0, 0, 1, 2], layer 1
		// stops at i = 3, right after the existing layer-1 child, layer 5 gives 4 (the end) and
		// layer -1 gives 0.
		int i = fFigures.size();
		while (i > 0 && ((Figure) fFigures.elementAt(i - 1)).getZOrder() > layer) {
			i--;
		}
		return i;
	}

	public void addAll(Vector figures) {
		addAll(new FigureEnumerator(figures));
	}

	public void addAll(FigureEnumeration fe) {
		while (fe.hasMoreElements()) {
			// Each figure goes through add, so each one is announced and duplicates are skipped.
			add(fe.nextFigure());
		}
	}

	/**
	 * 删除并释放图形.
	 */
	public Figure remove(Figure figure) {
		// The figure is orphaned before it is released, so it is already out of the list at that
		// point; the method returns null if this container does not hold it.
		if (fFigures.contains(figure)) {
			orphan(figure);
			figure.release();
			return figure;
		}
		return null;
	}

	public void removeAll(Vector figures) {
		removeAll(new FigureEnumerator(figures));
	}

	public void removeAll(FigureEnumeration fe) {
		while (fe.hasMoreElements()) {
			remove(fe.nextFigure());
		}
	}

	public void removeAll() {
		// figures() enumerates a copy, so removing children during the loop does not disturb it.
		removeAll(figures());
	}

	/**
	 * 从容器中取出图形, 但不释放它.
	 */
	public Figure orphan(Figure figure) {
		if (fFigures.contains(figure)) {
			// The child is detached from the container first, then dropped from the list and its
			// parent cleared; it is not released, so it can be added elsewhere.
			figure.removeFromContainer(this);
			fFigures.removeElement(figure);
			figure.setParentFigure(null);
		}
		return figure;
	}

	public void orphanAll(Vector figures) {
		orphanAll(new FigureEnumerator(figures));
	}

	public void orphanAll(FigureEnumeration fe) {
		while (fe.hasMoreElements()) {
			orphan(fe.nextFigure());
		}
	}

	public Figure replace(Figure figure, Figure replacement) {
		int index = fFigures.indexOf(figure);
		// The replacement takes the old figure's index whatever its own z-order; nothing happens
		// if figure is not a child.
		if (index != -1) {
			orphan(figure);
			fFigures.insertElementAt(replacement, index);
			replacement.setParentFigure(this);
			replacement.addToContainer(this);
			if (listener() != null) {
				listener().figureAdded(new FigureChangeEvent(replacement));
			}
		}
		return replacement;
	}

	public void sendToBack(Figure figure) {
		// Lowers the z-order to at most the current bottom child's, so the grouping by layer still
		// holds at index 0; e.g. z-order 3 with a bottom child at 1 becomes 1.
		if (fFigures.removeElement(figure)) {
			if (fFigures.size() > 0) {
				figure.setZOrder(Math.min(figure.getZOrder(), ((Figure) fFigures.firstElement()).getZOrder()));
			}
			fFigures.insertElementAt(figure, 0);
			figure.changed();
		}
	}

	public void bringToFront(Figure figure) {
		if (fFigures.removeElement(figure)) {
			if (fFigures.size() > 0) {
				// Mirror of sendToBack: the z-order is raised to at least the top child's, e.g. 0
				// under a top child at 2 becomes 2.
				figure.setZOrder(Math.max(figure.getZOrder(), ((Figure) fFigures.lastElement()).getZOrder()));
			}
			fFigures.addElement(figure);
			figure.changed();
		}
	}

	public void sendToLayer(Figure figure, int layer) {
		if (fFigures.removeElement(figure)) {
			// Taken out, given the new layer, then reinserted after the last child of that layer.
			figure.setZOrder(layer);
			fFigures.insertElementAt(figure, insertIndex(layer));
			figure.changed();
		}
	}

	public int getLayer(Figure figure) {
		return figure.getZOrder();
	}

	public Figure getFigureFromLayer(int layer) {
		// Returns the first child in drawing order with exactly this z-order, or null if there is
		// none.
		for (int i = 0; i < fFigures.size(); i++) {
			Figure f = (Figure) fFigures.elementAt(i);
			if (f.getZOrder() == layer) {
				return f;
			}
		}
		return null;
	}

	public int figureCount() {
		return fFigures.size();
	}

	public FigureEnumeration figures() {
		// Enumerates a copy, so callers may add or remove children while iterating.
		return new FigureEnumerator((Vector) fFigures.clone());
	}

	/**
	 * 与区域相交的子图形.
	 */
	public FigureEnumeration figures(Rectangle viewRectangle) {
		Vector result = new Vector();
		for (int i = 0; i < fFigures.size(); i++) {
			Figure f = (Figure) fFigures.elementAt(i);
			Rectangle r = f.getBounds();
			// Children with null bounds are never included.
			if (r != null && r.intersects(viewRectangle)) {
				result.addElement(f);
			}
		}
		return new FigureEnumerator(result);
	}

	public FigureEnumeration figuresReverse() {
		return new ReverseFigureEnumerator((Vector) fFigures.clone());
	}

	/**
	 * 最上面的包含该点的图形; 子图形可以给出它内部的图形.
	 */
	public Figure findFigure(int x, int y) {
		// Searches from the top-most child down and lets each child pick a figure inside itself.
		for (int i = fFigures.size() - 1; i >= 0; i--) {
			Figure found = ((Figure) fFigures.elementAt(i)).findFigure(x, y);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public Figure findFigure(Rectangle r) {
		return findFigure(r, null);
	}

	public Figure findFigureWithout(int x, int y, Figure without) {
		for (int i = fFigures.size() - 1; i >= 0; i--) {
			Figure f = (Figure) fFigures.elementAt(i);
			// Unlike findFigure, this tests contains on direct children only and returns the child
			// itself.
			if (f != without && f.contains(x, y)) {
				return f;
			}
		}
		return null;
	}

	public Figure findFigure(Rectangle r, Figure without) {
		for (int i = fFigures.size() - 1; i >= 0; i--) {
			Figure f = (Figure) fFigures.elementAt(i);
			Rectangle b = f.getBounds();
			// Topmost child whose bounds overlap r, skipping without and any child with null
			// bounds.
			if (f != without && b != null && b.intersects(r)) {
				return f;
			}
		}
		return null;
	}

	public Figure findFigureInside(int x, int y) {
		return findFigureInsideWithout(x, y, null);
	}

	/**
	 * 包含该点的最里层的图形.
	 */
	public Figure findFigureInsideWithout(int x, int y, Figure without) {
		for (int i = fFigures.size() - 1; i >= 0; i--) {
			Figure f = (Figure) fFigures.elementAt(i);
			if (f != without && f.contains(x, y)) {
				// Descends into nested composites and passes without down; if no inner child
				// matches, the containing composite itself is returned.
				if (f instanceof CompositeFigure) {
					Figure inner = ((CompositeFigure) f).findFigureInsideWithout(x, y, without);
					if (inner != null) {
						return inner;
					}
				}
				return f;
			}
		}
		return null;
	}

	public boolean includes(Figure figure) {
		// A figure includes itself; otherwise it includes any figure that one of its children
		// includes, at any depth.
		if (figure == this) {
			return true;
		}
		for (int i = 0; i < fFigures.size(); i++) {
			if (((Figure) fFigures.elementAt(i)).includes(figure)) {
				return true;
			}
		}
		return false;
	}

	public void draw(Graphics g, AffineTransform at) {
		draw(g, figures(), at);
	}

	/**
	 * 画出给定的图形, 不可见的图形不画.
	 */
	public void draw(Graphics g, FigureEnumeration fe, AffineTransform at) {
		while (fe.hasMoreElements()) {
			Figure f = fe.nextFigure();
			// Drawn in enumeration order, bottom to top; invisible figures are skipped but stay in
			// the list.
			if (f.isVisible()) {
				f.draw(g, at);
			}
		}
	}

	public void figureInvalidated(FigureChangeEvent e) {
		if (listener() != null) {
			listener().figureInvalidated(e);
		}
	}

	/**
	 * 子图形变化后, 重新布局两端都已连接且与它相连的连接线, 再把事件向上传递.
	 */
	public void figureChanged(FigureChangeEvent e) {
		Figure changed = e.getFigure();
		// A changed link is only passed on. For any other figure, every link here whose ends are
		// both set and either end includes the changed figure is laid out again; e.g. moving a
		// node inside a group re-lays out a link whose end is that group.
		if (!(changed instanceof Link)) {
			for (int i = 0; i < fFigures.size(); i++) {
				Object f = fFigures.elementAt(i);
				if (f instanceof Link) {
					Link link = (Link) f;
					Figure start = link.getStartFigure();
					Figure end = link.getEndFigure();
					if (start != null && end != null && (start.includes(changed) || end.includes(changed))) {
						link.doLayout();
					}
				}
			}
		}
		// The event is passed up after the links have been laid out.
		if (listener() != null) {
			listener().figureChanged(e);
		}
	}

	public void figureRemoved(FigureChangeEvent e) {
		if (listener() != null) {
			listener().figureRemoved(e);
		}
	}

	/**
	 * 子图形请求删除自己.
	 */
	public void figureRequestRemove(FigureChangeEvent e) {
		// Handled here rather than forwarded: remove orphans and releases the child.
		remove(e.getFigure());
	}

	public void figureRequestUpdate(FigureChangeEvent e) {
		if (listener() != null) {
			listener().figureRequestUpdate(e);
		}
	}

	public void figureAdded(FigureChangeEvent e) {
		if (listener() != null) {
			listener().figureAdded(e);
		}
	}

	public void write(StorableOutput dw) {
		super.write(dw);
		// Order: base figure data, then the child count, then each child in drawing order.
		dw.writeInt(fFigures.size());
		for (int i = 0; i < fFigures.size(); i++) {
			dw.writeStorable((Figure) fFigures.elementAt(i));
		}
	}

	public void read(StorableInput dr) throws IOException {
		super.read(dr);
		int size = dr.readInt();
		fFigures = new Vector(size);
		for (int i = 0; i < size; i++) {
			// basicAdd re-attaches each child without a figureAdded event, placing it by its
			// z-order.
			basicAdd((Figure) dr.readStorable());
		}
	}

	/**
	 * 父容器和监听器不被序列化, 读入后重新把子图形加入本容器.
	 */
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		// Calls addFigureChangeListener directly, not addToContainer, and leaves the child order
		// unchanged.
		for (int i = 0; i < fFigures.size(); i++) {
			Figure figure = (Figure) fFigures.elementAt(i);
			figure.setParentFigure(this);
			figure.addFigureChangeListener(this);
		}
	}
}
