package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWRect;

abstract class LinkBase
{
	protected NWRect rect;
	protected Object node;

	{
		rect = null;
		node = null;
	}

	abstract boolean isActive();

	/**
	 * Each subclass decides per link; NodeLink refuses links that end at its own node.
	 */
	abstract boolean isAllowedFor(LinkData linkData);

	/**
	 * True when the boxes of this object and of the link overlap and this object counts for the
	 * link.
	 */
	final boolean intersects(LinkData linkData)
	{
		return rect != null && linkData.rect != null && rect.intersects(linkData.rect) && isAllowedFor(linkData);
	}
}
