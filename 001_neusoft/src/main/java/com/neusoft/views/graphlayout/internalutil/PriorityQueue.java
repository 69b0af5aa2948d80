package com.neusoft.views.graphlayout.internalutil;

/**
 * A priority queue of objects, the one of least value first; subclasses give the value.
 */
public abstract class PriorityQueue {

	private Object[] heap = new Object[16];

	private int size;

	public abstract float getValue(Object o);

	/** Empties the queue and makes room for capacity objects. */
	public void init(int capacity) {
		// The capacity is at least 1, so doubling in add always grows the array.
		heap = new Object[Math.max(capacity, 1)];
		size = 0;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public void add(Object o) {
		if (size == heap.length) {
			Object[] a = new Object[size * 2];
			System.arraycopy(heap, 0, a, 0, size);
			heap = a;
		}
		int i = size++;
		// getValue is called again at every comparison. An object's value must not change while it
		// is queued, or the heap order breaks.
		float v = getValue(o);
		while (i > 0) {
			int parent = (i - 1) / 2;
			// On an equal value the sift stops, so a new object stays below an equal parent.
			if (getValue(heap[parent]) <= v) {
				break;
			}
			heap[i] = heap[parent];
			i = parent;
		}
		heap[i] = o;
	}

	/** Removes and returns the object of least value, or null when the queue is empty. */
	public Object popMin() {
		if (size == 0) {
			return null;
		}
		Object min = heap[0];
		// The last object fills the hole at the root and sinks until no child has a smaller value.
		Object last = heap[--size];
		heap[size] = null;
		if (size > 0) {
			float v = getValue(last);
			int i = 0;
			while (true) {
				int child = 2 * i + 1;
				if (child >= size) {
					break;
				}
				// Of the two children the smaller one moves up.
				if (child + 1 < size && getValue(heap[child + 1]) < getValue(heap[child])) {
					child++;
				}
				if (v <= getValue(heap[child])) {
					break;
				}
				heap[i] = heap[child];
				i = child;
			}
			heap[i] = last;
		}
		return min;
	}
}
