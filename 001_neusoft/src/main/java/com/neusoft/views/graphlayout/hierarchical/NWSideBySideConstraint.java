package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

/**
 * NWSideBySideConstraint specifies a constraint over a group of nodes that 
 * are to be placed side by side.
 *
 *
 * 横向约束
 */
public class NWSideBySideConstraint extends NWHierarchicalConstraint {
	/** 
	 * The group which side by side constraint will be created over.
	 */
	private NWNodeGroup group;
	
	/**============================== Initialization and Disposalization =======================*/	

	/**
	 * Creates a new NWSideBySideConstraint over the specified <code>group</code>
	 * with the given priority.
	 *
	 * @param group a node group over which the constraint will be created.
	 * 
	 * @param priority priority of this constraint amongst others.
	 */
	public NWSideBySideConstraint(final NWNodeGroup group, 
								  final float priority) {
		// The priority comes from the caller, unlike the fixed defaults of the other constraints.
		super(priority);
		this.group = group;
	}

	/**
	 * Copies a NWSideBySideConstraint. Copy constructor.
	 * 
	 * @param constraint the constraint to copy from
	 */
	public NWSideBySideConstraint(final NWSideBySideConstraint constraint) {
		super(constraint);
		this.group = constraint.group;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return a copy of this constraint.
	 */
	public NWHierarchicalConstraint copy() {
		return new NWSideBySideConstraint(this);
	}
	
	/**============================== Side by Side Constraint Specific Methods ===============*/

	/**
	 * Returns the node group over which the constraint is defined.
	 */
	public final NWNodeGroup getGroup() {
		return group;
	}
	
	/**============================== Conditional Abstract Methods =============================*/

	/**
	 * Tests if this constraint can be satisfied within the specified graph model.
	 * 
	 * @param model a non null graph model instance.
	 * 
	 * @return <tt>true</tt> if the constraint can be satisfied.
	 */
	final boolean isSatisfiable(final NWGraphModel model) {
		NWNodeGroup group = getGroup();
		
		// the constraint must be relative to a valid group
		if (group == null)
			return false;
		
		// keep only the members that are nodes of the model
		return group.retainValidNodes(model);
	}
	
	/**
	 * Applies this constraint to the {@link ConstraintSet} structure used internally. 
	 * <p>Transfers the constraint to the internal representation.
	 * 
	 * @param set the constraint set to update.
	 */
	final void applyTo(final ConstraintSet set) {
		// Adds the group to the set with no null check, so isSatisfiable must have returned true
		// first.
		set.addGroup(getGroup());
	}
}
