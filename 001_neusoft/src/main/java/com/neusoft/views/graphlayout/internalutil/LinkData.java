/*
 * A link record threaded through three singly linked chains: all links, links out of its source
 * node, links into its target node.
 */
package com.neusoft.views.graphlayout.internalutil;

import com.neusoft.views.NWPoint;

class LinkData extends GraphItem
{
	LinkData nextInList = null;

	LinkData nextFrom = null;

	LinkData nextTo = null;

	NodeData from = null;

	NodeData to = null;

	NWPoint[] points;

	float width;

	boolean interGraph;
}
