package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;

/**
 * NodePositionSorter sorts nodes by their margin. Nodes with a smaller 
 * margin come first in the order.
 */
final class NodePositionSorter extends NWArrayStableSort {
	/**
	 * Returning true on equal margins keeps nodes with the same margin in their existing order
	 * under the stable sort.
	 */
	protected boolean compare(Object obj1, Object obj2) {
		if (((HierarchicalNode) obj1).getMargin()
				<= ((HierarchicalNode) obj2).getMargin())
			return true;
		return false;
	}
}
