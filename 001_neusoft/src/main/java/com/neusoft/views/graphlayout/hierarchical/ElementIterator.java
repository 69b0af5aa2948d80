package com.neusoft.views.graphlayout.hierarchical;

/**
 * Iterates over the links of the layered graph.
 */
interface ElementIterator {

	boolean hasNext();

	LayoutEdge next();
}
