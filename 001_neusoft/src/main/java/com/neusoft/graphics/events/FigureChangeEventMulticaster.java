/*
 * Chains figure change listeners into a binary tree in the manner of AWTEventMulticaster, so a
 * single field can hold any number of listeners. Each event method calls branch a and then branch
 * b, which delivers events in the order the listeners were added. The static add and remove
 * methods are the entry points; each returns null, a single listener, or a multicaster node.
 */
package com.neusoft.graphics.events;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

/**
 * 把图形变化事件分发给多个监听器.
 */
public class FigureChangeEventMulticaster extends AWTEventMulticaster implements FigureChangeListener {

	/**
	 * Nodes are created only through addInternal, which never builds a node with a null side.
	 */
	protected FigureChangeEventMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	public void figureAdded(FigureChangeEvent e) {
		((FigureChangeListener) a).figureAdded(e);
		((FigureChangeListener) b).figureAdded(e);
	}

	public void figureInvalidated(FigureChangeEvent e) {
		((FigureChangeListener) a).figureInvalidated(e);
		((FigureChangeListener) b).figureInvalidated(e);
	}

	public void figureChanged(FigureChangeEvent e) {
		((FigureChangeListener) a).figureChanged(e);
		((FigureChangeListener) b).figureChanged(e);
	}

	public void figureRemoved(FigureChangeEvent e) {
		((FigureChangeListener) a).figureRemoved(e);
		((FigureChangeListener) b).figureRemoved(e);
	}

	public void figureRequestRemove(FigureChangeEvent e) {
		((FigureChangeListener) a).figureRequestRemove(e);
		((FigureChangeListener) b).figureRequestRemove(e);
	}

	public void figureRequestUpdate(FigureChangeEvent e) {
		((FigureChangeListener) a).figureRequestUpdate(e);
		((FigureChangeListener) b).figureRequestUpdate(e);
	}

	public static FigureChangeListener add(FigureChangeListener a, FigureChangeListener b) {
		// add(null, l) returns l itself; two non-null listeners are joined by a new node.
		return (FigureChangeListener) addInternal(a, b);
	}

	public static FigureChangeListener remove(FigureChangeListener l, FigureChangeListener oldl) {
		return (FigureChangeListener) removeInternal(l, oldl);
	}

	/**
	 * Removes oldl from this subtree: if it is a direct child, the other child takes this node's
	 * place; otherwise both sides are searched and a new node is built only if one of them
	 * changed.
	 */
	protected EventListener remove(EventListener oldl) {
		if (oldl == a) {
			return b;
		}
		if (oldl == b) {
			return a;
		}
		EventListener a2 = removeInternal(a, oldl);
		EventListener b2 = removeInternal(b, oldl);
		// If neither side changed, the same node is returned, so removing a listener that is not
		// present leaves the chain as it was.
		if (a2 == a && b2 == b) {
			return this;
		}
		return addInternal(a2, b2);
	}

	protected static EventListener addInternal(EventListener a, EventListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new FigureChangeEventMulticaster(a, b);
	}

	protected static EventListener removeInternal(EventListener l, EventListener oldl) {
		// Removing from an empty chain yields null, and so does removing the only listener.
		if (l == oldl || l == null) {
			return null;
		} else if (l instanceof FigureChangeEventMulticaster) {
			return ((FigureChangeEventMulticaster) l).remove(oldl);
		} else {
			return l;
		}
	}
}
