package com.neusoft.views.graphlayout.hierarchical;

/**
 * Iterates over segments (edges) of the layered graph, of a node or of a level.
 */
interface SegmentIterator {

	boolean hasNext();

	Edge next();

	/** Removes the segment last returned by next(). */
	void remove();
}
