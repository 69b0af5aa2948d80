/*
 * Handle that moves one end of a link to a new connector. invokeStart remembers the current
 * connector, prepares an undo activity holding it, and disconnects. invokeStep snaps the loose end
 * to the centre of a connector under the cursor. invokeEnd connects to that connector, or back to
 * the original one, and drops the undo activity if nothing changed. Subclasses decide which end is
 * handled and how it is read, set and swapped.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.undo.Undoable;
import com.neusoft.graphics.undo.UndoableAdapter;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Point;

/**
 * 拖动连接线一端的手柄: 拖到另一个图形上时把这一端接到该图形, 拖到空白处时恢复原来的连接.
 * 子类决定是哪一端.
 */
public abstract class ChangeLinkHandle extends AbstractHandle {

	/**
	 * 拖动开始时这一端的连接点.
	 */
	protected Connector fOriginalTarget;

	protected ChangeLinkHandle(Figure owner) {
		super(owner);
	}

	/**
	 * 这一端当前的连接点.
	 */
	protected abstract Connector target();

	protected abstract void disconnect();

	protected abstract void connect(Connector c);

	protected abstract void setPoint(int x, int y);

	protected abstract Undoable createUndoActivity(GraphicView view);

	protected Link getConnection() {
		return (Link) owner();
	}

	/**
	 * 另一端的连接点.
	 */
	protected Connector source() {
		// The comparison is by identity: whichever end is not the dragged one counts as the
		// source, and it decides which figures the dragged end may join.
		if (target() == getConnection().getConnectStart()) {
			return getConnection().getConnectEnd();
		}
		return getConnection().getConnectStart();
	}

	public void invokeStart(int x, int y, GraphicView view) {
		fOriginalTarget = target();
		// createUndoActivity must return a ChangeLinkHandle.UndoActivity, because the result is
		// cast to that type to store the original connector.
		Undoable activity = createUndoActivity(view);
		activity.setAffectedFigures(new SingleFigureEnumerator(owner()));
		((UndoActivity) activity).setOldConnector(fOriginalTarget);
		setUndoActivity(activity);
		disconnect();
	}

	public void invokeStep(int x, int y, int anchorX, int anchorY, GraphicView view) {
		Point p = new Point(x, y);
		Connector c = findConnector(x, y, findConnectableFigure(x, y, view.graphic()));
		if (c != null) {
			// Only the preview point snaps to the connector centre. Without a connector, the end
			// follows the cursor.
			p = Algorithm.center(c.getBounds());
		}
		setPoint(p.x, p.y);
	}

	/**
	 * 接到鼠标下的图形上, 没有可接的图形时接回原来的连接点.
	 */
	public void invokeEnd(int x, int y, int anchorX, int anchorY, GraphicView view) {
		Connector c = findConnector(x, y, findConnectableFigure(x, y, view.graphic()));
		if (c == null) {
			c = fOriginalTarget;
		}
		setPoint(x, y);
		if (c != null) {
			connect(c);
		}
		getConnection().doLayout();
		// Reconnecting to the same connector is not an undoable change, so the activity is
		// cleared.
		if (c == fOriginalTarget) {
			setUndoActivity(null);
		}
	}

	protected Connector findConnector(int x, int y, Figure f) {
		return f == null ? null : f.connectorAt(x, y);
	}

	/**
	 * 鼠标下可以与另一端相连的图形.
	 */
	private Figure findConnectableFigure(int x, int y, Graphic graphic) {
		Connector other = source();
		FigureEnumeration fe = graphic.figuresReverse();
		while (fe.hasMoreElements()) {
			Figure f = fe.nextFigure();
			// The search walks figuresReverse and returns the first match. It skips the link
			// itself and any figure that the link's canConnect rejects for the other end's owner.
			if (f != owner() && f.canConnect() && f.contains(x, y)
					&& (other == null || getConnection().canConnect(other.owner(), f))) {
				return f;
			}
		}
		return null;
	}

	/**
	 * 换连接点的撤消操作: 撤消和重做都是把连接点与保存的连接点互换.
	 */
	public static abstract class UndoActivity extends UndoableAdapter {

		private Connector oldConnector;

		public UndoActivity(GraphicView view) {
			super(view);
			setUndoable(true);
			setRedoable(true);
		}

		public boolean undo() {
			return super.undo() && swapConnectors();
		}

		public boolean redo() {
			return super.redo() && swapConnectors();
		}

		private boolean swapConnectors() {
			FigureEnumeration fe = getAffectedFigures();
			if (!fe.hasMoreElements()) {
				return false;
			}
			Link link = (Link) fe.nextFigure();
			// Swapping makes undo and redo the same step. Undo puts back the saved connector and
			// stores the one it replaced, so the next redo restores that one.
			setOldConnector(replaceConnector(link));
			link.doLayout();
			return true;
		}

		protected Connector getOldConnector() {
			return oldConnector;
		}

		void setOldConnector(Connector c) {
			oldConnector = c;
		}

		/**
		 * 把连接线这一端换成保存的连接点, 返回被换下的连接点.
		 */
		protected abstract Connector replaceConnector(Link link);
	}
}
