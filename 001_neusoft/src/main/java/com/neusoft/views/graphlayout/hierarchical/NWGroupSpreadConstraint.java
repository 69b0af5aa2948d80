package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

/**
 * NWGroupSpreadConstraint specifies the spread size of a node group.
 * 
 * 群约束
 */
public class NWGroupSpreadConstraint extends NWHierarchicalConstraint {
	/** 
	 * The subject of this constraint.
	 */
	private NWNodeGroup group;
	
	/**
	 * Size of the spread.
	 */
	private int spreadSize;
	
	/**============================== Initialization and Disposalization =======================*/	

	/**
	 * Creates a new NWGroupSpreadConstraint over the specified <code>group</code>.
	 *
	 * @param group a node group over which the bound will be created.
	 * 
	 * @param spreadSize size of the spread that is applied on the group.
	 */
	public NWGroupSpreadConstraint(final NWNodeGroup group,
								   final int spreadSize) {
		// This constant is just below Float.MAX_VALUE, so by default this constraint outranks the
		// other fixed-priority ones shown.
		super(3.402823E38F);
		this.group = group;
		
		// adjust spread size if set infinity
		setSpreadSize(spreadSize);
	}

	/**
	 * Copies a NWGroupSpreadConstraint. Copy constructor.
	 * 
	 * @param constraint the constraint to copy from
	 */
	public NWGroupSpreadConstraint(final NWGroupSpreadConstraint constraint) {
		super(constraint);
		// The group object is shared between the original and the copy, so filtering one also
		// affects the other.
		this.group = constraint.group;
		this.spreadSize = constraint.spreadSize;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return a copy of this constraint.
	 */
	public NWHierarchicalConstraint copy() {
		return new NWGroupSpreadConstraint(this);
	}
	
	/**============================== Group Spread Specific Methods ============================*/

	/**
	 * Returns the node group over which spread constraint is defined.
	 */
	public final NWNodeGroup getGroup() {
		return group;
	}
	
	/**
	 * Returns the size of the spread.
	 */
	public final int getSpreadSize() {
		return spreadSize;
	}
	
	/**
	 * Applies the argument <code>spreadSize</code> as the size of the 
	 * spread constraint. If <code>spreadSize</code> is negative, 
	 * {@link Integer#MAX_VALUE} is applied as the spread size, indicating 
	 * that group is to be spread infinitely.
	 *
	 * @param spreadSize new size of the spread.
	 */
	public final void setSpreadSize(final int spreadSize) {
		if (spreadSize < 0) 
			this.spreadSize = Integer.MAX_VALUE;
		else
			this.spreadSize = spreadSize;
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
		// Adds the group to the set without a null check; it relies on isSatisfiable having run
		// first.
		set.addGroup(getGroup());
	}
}
