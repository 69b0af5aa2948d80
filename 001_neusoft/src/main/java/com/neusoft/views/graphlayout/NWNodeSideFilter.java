package com.neusoft.views.graphlayout;

/**
 * Tells whether a link end may connect on a side of a node.
 * Sides: 1 left, 2 right, 4 top, 8 bottom.
 */
public interface NWNodeSideFilter {

	/**
	 * Returning false keeps the link end off that side.
	 */
	boolean accept(NWGraphModel graphModel, Object link, boolean origin, Object node, int side);
}
