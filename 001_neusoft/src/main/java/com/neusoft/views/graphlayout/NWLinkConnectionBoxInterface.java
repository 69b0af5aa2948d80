package com.neusoft.views.graphlayout;

/**
 * Gives the box on which the links of a node connect, and an offset along each side.
 * Sides: 1 left, 2 right, 4 top, 8 bottom.
 */
public interface NWLinkConnectionBoxInterface extends NWNodeBoxInterface {

	/**
	 * side takes one of the single values 1, 2, 4 or 8 listed above.
	 */
	float getTangentialOffset(NWGraphModel graphModel, Object node, int side);
}
