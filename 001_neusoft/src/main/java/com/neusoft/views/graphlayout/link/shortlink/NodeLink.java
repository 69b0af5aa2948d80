/*
 * Represents a node's box as an always-active obstacle that counts only for links with neither end
 * on that node.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWRect;

final class NodeLink extends LinkBase
{
	NWRect otherRect = null;

	NodeLink(Object node, NWRect rect, NWRect rect2)
	{
		this.node = node;
		this.rect = rect;
		otherRect = rect2;
	}

	boolean isActive()
	{
		return true;
	}

	/**
	 * Copies coordinates into the existing rects in place, so both must already be set.
	 */
	void setRects(NWRect rect1, NWRect rect2)
	{
		rect.x = rect1.x;
		rect.y = rect1.y;
		rect.width = rect1.width;
		rect.height = rect1.height;
		otherRect.x = rect2.x;
		otherRect.y = rect2.y;
		otherRect.width = rect2.width;
		otherRect.height = rect2.height;
	}

	boolean isAllowedFor(LinkData linkData)
	{
		return node != linkData.fromEnd.node && node != linkData.toEnd.node;
	}
}
