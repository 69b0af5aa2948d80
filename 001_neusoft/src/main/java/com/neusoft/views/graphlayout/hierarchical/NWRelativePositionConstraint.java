package com.neusoft.views.graphlayout.hierarchical;

/**
 * NWRelativePositionConstraint specifies the relative position of two objects 
 * (nodes or groups).
 * 
 * 相对位置约束
 */
public class NWRelativePositionConstraint extends RelativeConstraint {

	/**============================== Initialization and Disposalization =======================*/	
	/**
	 * Creates a new NWRelativePositionConstraint between two subjects. Subject 
	 * instances may reference nodes or groups.
	 * 
	 * @param vSubject first subject of the relation.
	 * 
	 * @param pSubject second subject of the relation.
	 * 
	 * @param priority priority of this constraint.
	 */
	public NWRelativePositionConstraint(final Object vSubject, 
					   			     final Object pSubject,
							     	 final float priority) {
		// Same construction as NWRelativeLevelConstraint; only the class type tells the two kinds
		// of relation apart.
		super(vSubject, pSubject, priority);
	}

	/**
	 * Copies a NWRelativePositionConstraint. Copy constructor.
	 * 
	 * @param constraint the constraint to copy from
	 */
	public NWRelativePositionConstraint(final NWRelativePositionConstraint constraint) {
		super(constraint);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return a copy of this constraint.
	 */
	public NWHierarchicalConstraint copy() {
		return new NWRelativePositionConstraint(this);
	}

	/**============================== Relative Position Constraint Members =============================*/
	/**
	 * Returns the lower subject of this constraint.
	 */
	public final Object getLowerSubject() {
		// Returns the inherited first field as RelativeConstraint set it; this class does
		// no mapping of its own.
		return first;
	}

	/**
	 * Returns the higher subject of this constraint.
	 */
	public final Object getHigherSubject() {
		return second;
	}
}
