package com.neusoft.views.graphlayout.hierarchical;

/**
 * NWRelativeLevelConstraint specifies the relative level of two objects 
 * (nodes or groups).
 * 
 * 相对高度约束
 */
public class NWRelativeLevelConstraint extends RelativeConstraint {

	/**============================== Initialization and Disposalization =======================*/	
	/**
	 * Creates a new NWRelativeLevelConstraint between two subjects. Subject 
	 * instances may reference nodes or groups.
	 * 
	 * @param vSubject first subject of the relation.
	 * 
	 * @param pSubject second subject of the relation.
	 * 
	 * @param priority priority of this constraint.
	 */
	public NWRelativeLevelConstraint(final Object vSubject, 
					   			     final Object pSubject,
							     	 final float priority) {
		// Both subjects and the priority are handled by RelativeConstraint; this class only adds
		// copying and the accessors.
		super(vSubject, pSubject, priority);
	}

	/**
	 * Copies a NWRelativeLevelConstraint. Copy constructor.
	 * 
	 * @param constraint the constraint to copy from
	 */
	public NWRelativeLevelConstraint(final NWRelativeLevelConstraint constraint) {
		super(constraint);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return a copy of this constraint.
	 */
	public NWHierarchicalConstraint copy() {
		return new NWRelativeLevelConstraint(this);
	}

	/**============================== Relative Level Constraint Members =============================*/
	/**
	 * Returns the lower subject of this constraint.
	 */
	public final Object getLowerSubject() {
		// Returns the subject stored in the inherited first field, whichever constructor
		// argument was assigned to it.
		return first;
	}

	/**
	 * Returns the higher subject of this constraint.
	 */
	public final Object getHigherSubject() {
		return second;
	}
}
