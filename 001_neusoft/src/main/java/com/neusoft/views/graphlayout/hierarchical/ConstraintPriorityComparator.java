package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;

/**
 * A utility object for sorting <em>Layout Constraints</em> by
 * priority.
 */
final class ConstraintPriorityComparator extends NWArrayStableSort {

	/**
	 * Creates a new <code>ConstraintPriorityComparator</code> instance.
	 */
	ConstraintPriorityComparator() {
	}
	/**
	 * Predicate for making object orderings.
	 *
	 * @param o1  the first object
	 * @param o2  the second object
	 * @return true if <code>o1</code> must appear before <code>o2</code>
	 * in the final sorted array
	 */
	protected boolean compare(Object o1, Object o2) {
		// Null entries sort after every constraint.
		if (o1 == null)
			return false;

		if (o2 == null)
			return true;

		NWHierarchicalConstraint cons1 = (NWHierarchicalConstraint) o1;
		NWHierarchicalConstraint cons2 = (NWHierarchicalConstraint) o2;
		// Returns true on equal priorities too, so higher priorities come first.
		if (cons1.getPriority() >= cons2.getPriority())
			return true;
		else
			return false;
	}
}
