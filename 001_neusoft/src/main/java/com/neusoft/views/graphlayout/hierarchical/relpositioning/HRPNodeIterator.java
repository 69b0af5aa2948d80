package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNode;

/**
 * Interface to iterate over the HRPNode objects of the spannng tree.
 * 
 * 
 */
public interface HRPNodeIterator {
	/**
	 * Initialize the iterator using the values of the input node.
	 * 
	 * @param node
	 */
	public void init(HTBaseNode node);

	/**
	 * Check whether or not the iterator has a next node available
	 * 
	 * @return True if the iterator has a next node, false otherwise
	 */
	boolean hasNext();

	/**
	 * Check whether or not the iterator has a previous node available
	 * 
	 * @return True if the iterator has a previous node, false otherwise
	 */
	boolean hasPrev();

	/**
	 * Gets the next node of the iteration.
	 * 
	 * @return The next node
	 */
	HRPNode next();

	/**
	 * Gets the previous node of the iteration.
	 * 
	 * @return The previous node
	 */
	HRPNode prev();
}
