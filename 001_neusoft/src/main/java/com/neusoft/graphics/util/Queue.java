/*
 * A first-in, first-out queue backed by an ArrayList: put appends at the tail and get removes from
 * the head.
 */
package com.neusoft.graphics.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Queue implements a queue with a list.
 * 
 */
public class Queue implements Serializable {

	List items;

	public Queue() {
		items = new ArrayList(10);
	}

	public Queue(int ext) {
		items = new ArrayList(ext);
	}

	public void put(Object object) {
		items.add(object);
	}

	public Object get() throws EmptyQueueException {
		Object res = null;
		try {
			// Removing index 0 from an empty list throws IndexOutOfBoundsException, which becomes
			// EmptyQueueException.
			res = items.remove(0);
		} catch (IndexOutOfBoundsException ex) {
			throw new EmptyQueueException();
		}
		return res;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public void clear() {
		items.clear();
	}

	public boolean isQueued(Object o) {
		return items.contains(o);
	}

	public String toString() {
		return items.toString();
	}
}
