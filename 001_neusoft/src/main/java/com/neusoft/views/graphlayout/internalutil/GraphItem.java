/*
 * Common fields of the node and link records: source item, owning model and bounding box.
 */
package com.neusoft.views.graphlayout.internalutil;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;

class GraphItem
{
	NodeData parent = null;
	Object original;
	NWGraphModel model;
	NWRect box;
}
