/*
 * A node record chained to all nodes and its parent's children, holding heads and counts of its
 * outgoing and incoming links.
 */
package com.neusoft.views.graphlayout.internalutil;

class NodeData extends GraphItem {
	NodeData nextNode = null;

	NodeData firstChild = null;

	NodeData nextSibling = null;

	LinkData linksFrom = null;

	LinkData linksTo = null;

	int linksFromCount = 0;

	int linksToCount = 0;
}
