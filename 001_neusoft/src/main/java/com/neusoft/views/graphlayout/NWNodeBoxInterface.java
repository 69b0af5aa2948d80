package com.neusoft.views.graphlayout;

import com.neusoft.views.NWRect;

/**
 * Gives the box that a layout uses for a node instead of its bounding box.
 */
public interface NWNodeBoxInterface {

	/**
	 * The returned box replaces the node's bounding box in layout computations.
	 */
	NWRect getBox(NWGraphModel graphModel, Object node);
}
