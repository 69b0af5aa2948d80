package com.neusoft.views.graphlayout.internalutil;

/**
 * Sorts the elements 0..n-1 that a subclass holds, through its compare(i, j) (true when element
 * i must stand before element j) and swap(i, j).
 */
public abstract class QuickSort {

	protected abstract boolean compare(int i, int j);

	protected abstract void swap(int i, int j);

	public void sort(int n) {
		// With n of 0 or 1, hi is not above lo and nothing is swapped.
		sort(0, n - 1);
	}

	private void sort(int lo, int hi) {
		while (lo < hi) {
			// The middle element is moved to hi and used as the pivot, which keeps already sorted
			// input from the worst case.
			int mid = (lo + hi) >>> 1;
			swap(mid, hi);
			int store = lo;
			for (int i = lo; i < hi; i++) {
				if (compare(i, hi)) {
					if (i != store) {
						swap(i, store);
					}
					store++;
				}
			}
			if (store != hi) {
				swap(store, hi);
			}
			// Recursion covers only the smaller part and the loop takes the larger one, so the
			// stack depth stays near log2(n).
			if (store - lo < hi - store) {
				sort(lo, store - 1);
				lo = store + 1;
			} else {
				sort(store + 1, hi);
				hi = store - 1;
			}
		}
	}

	/** Drops the data that the sorter holds; does nothing by default. */
	public void release() {
	}
}
