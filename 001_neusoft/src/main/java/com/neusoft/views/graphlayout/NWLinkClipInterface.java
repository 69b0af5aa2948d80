package com.neusoft.views.graphlayout;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

/**
 * Clips a link end: returns the point where the link from p towards the other end leaves the node.
 */
public interface NWLinkClipInterface {

	/**
	 * origin is true for the link's origin end, false for its destination end.
	 */
	NWPoint getConnectionPoint(NWGraphModel graphModel, Object node, NWRect nodeBox, Object link,
			NWPoint proposedConnectionPoint, NWPoint auxControlPoint, boolean origin);
}
