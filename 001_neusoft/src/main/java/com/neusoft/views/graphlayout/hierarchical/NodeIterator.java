package com.neusoft.views.graphlayout.hierarchical;

/**
 * An interface for iterating over nodes in a layered graph.
 */
interface NodeIterator {
	/**
	 * Moves this iterator to the rank of the given node,
	 * if it is not <code>null</code>.
	 */
	void seek(HierarchicalNode node);

	/**
	 * Checks whether there are more elements in this
	 * iterator.
	 *
	 * @return <code>true</code> if there are more elements
	 */
	boolean hasNext();

	/**
	 * Returns the next node in this iterator.
	 */
	HierarchicalNode next();
}
