package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;
import com.neusoft.views.graphlayout.internalutil.QuickSort;

import java.io.Serializable;

/**
 * Sorts the links attached to a node side and refines their order.
 */

abstract class LinkSorter extends QuickSort implements Serializable {

	protected AbstractLinkSpacer _side;
	protected NWUnsyncVector _vectLinks;
	protected NodeLink _node;

	/**
	 * Clears the references to the links, the node and the side.
	 */
	final void reset() {
		// Dropping these keeps the sorter from holding the layout's objects between sorts.
		this._side = null;
		this._vectLinks = null;
		this._node = null;
	}

	public final void sort(NWShortLinkLayout layout, AbstractLinkSpacer side,
			                   NWUnsyncVector links, NodeLink node, float minX, float minY, int numLinks) {

		// compare and swap read these fields while super.sort runs.
		_vectLinks = links;
		_node = node;
		_side = side;

		if (numLinks != 0)
			super.sort(links.size());
	}

	final void refineLinks(float minX, float minY, int numLinks) {

		// This uses the fields left by the last sort, so it must run after sort and before reset.
		if (numLinks == 2)
			refine(_vectLinks, _node, _side, minX, minY);
	}

	protected abstract void refine(NWUnsyncVector links, NodeLink node,
			AbstractLinkSpacer side, float minX, float minY);

	/**
	 * Swaps the ith and jth links.
	 */
	protected final void swap(int i, int j) {
		Object iItem = _vectLinks.elementAt(i);
		_vectLinks.setElementAt(_vectLinks.elementAt(j), i);
		_vectLinks.setElementAt(iItem, j);
	}

}
