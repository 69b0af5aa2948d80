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
}
