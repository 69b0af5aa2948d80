package com.neusoft.views.graphlayout.internalutil;

/**
 * Sorts an array in place without changing the order of equal elements. Subclasses tell with
 * compare(a, b) whether a may stand before b.
 */
public abstract class NWArrayStableSort {

	/** Returns true when a may stand before b. */
	protected abstract boolean compare(Object a, Object b);

	/** Sorts the array (a merge sort, so equal elements keep their order). */
	public void sort(Object[] array) {
		// Arrays of 0 or 1 elements are already sorted; a null array is left alone.
		if (array == null || array.length < 2) {
			return;
		}
		Object[] buffer = new Object[array.length];
		for (int width = 1; width < array.length; width *= 2) {
			// Runs are merged pairwise with widths 1, 2, 4 and so on. A last run with no right
			// partner stays in place until a later pass.
			for (int lo = 0; lo < array.length - width; lo += 2 * width) {
				int mid = lo + width;
				int hi = Math.min(lo + 2 * width, array.length);
				int i = lo, j = mid, k = lo;
				while (i < mid && j < hi) {
					// On a tie the left element is taken when compare returns true, so stability
					// needs compare(a, b) to be true for equal elements.
					buffer[k++] = compare(array[i], array[j]) ? array[i++] : array[j++];
				}
				while (i < mid) {
					buffer[k++] = array[i++];
				}
				while (j < hi) {
					buffer[k++] = array[j++];
				}
				System.arraycopy(buffer, lo, array, lo, hi - lo);
			}
		}
	}
}
