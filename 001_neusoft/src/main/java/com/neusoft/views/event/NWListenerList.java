package com.neusoft.views.event;

import java.util.EventListener;

/**
 * A list of listeners. getListenerList() returns an array that holds exactly the registered
 * listeners, in the order they were added.
 */
public class NWListenerList {

	/**
	 * Shared by all lists; it is never written, since add and remove always build new arrays.
	 */
	private static final Object[] EMPTY = new Object[0];

	private Object[] listeners = EMPTY;

	public NWListenerList() {
	}

	/** Adds a listener at the end of the list. */
	public synchronized void add(EventListener l) {
		// Copy-on-write: arrays already handed out are never modified, so callers can iterate them
		// without the lock while others add. Duplicates are kept.
		Object[] a = new Object[listeners.length + 1];
		System.arraycopy(listeners, 0, a, 0, listeners.length);
		a[listeners.length] = l;
		listeners = a;
	}

	/** Removes the last occurrence of the listener; does nothing when it is not in the list. */
	public synchronized void remove(EventListener l) {
		for (int i = listeners.length - 1; i >= 0; i--) {
			if (listeners[i] == l) {
				// Only the last occurrence is removed; earlier duplicates stay.
				Object[] a = new Object[listeners.length - 1];
				System.arraycopy(listeners, 0, a, 0, i);
				System.arraycopy(listeners, i + 1, a, i, a.length - i);
				listeners = a;
				return;
			}
		}
	}

	public int getListenerCount() {
		return listeners.length;
	}

	/** The listeners; the array is replaced, never changed, when the list changes. */
	public Object[] getListenerList() {
		return listeners;
	}
}
