package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

/**
 * NWExtremityConstraint specifies on which side the subject node is to be 
 * located in the graph.
 * 
 * 限定node位置的约束
 */
public class NWExtremityConstraint extends NWHierarchicalConstraint {
	/** 
	 * The subject of this constraint.
	 */
	private Object node;
	
	/**
	 * Side of the node this constraint applies.
	 */
	private int side;
	
	/**============================== Initialization and Disposalization =======================*/	

	/**
	 * Creates a new NWExtremityConstraint over the specified <code>node</code>.
	 *
	 * @param node the node over which the bound will be created.
	 * 
	 * @param side side of the node that this constraint is applied.
	 */
	public NWExtremityConstraint(final Object node, 
								 final int side) {
		// Default priority for this constraint type; callers may change it later with setPriority.
		super(2.722259E38F);
		this.node = node;
		this.side = side;
	}

	/**
	 * Copies a NWExtremityConstraint. Copy constructor.
	 * 
	 * @param constraint the constraint to copy from
	 */
	public NWExtremityConstraint(final NWExtremityConstraint constraint) {
		// Copies the priority; the node object is shared, not copied.
		super(constraint);
		this.node = constraint.node;
		this.side = constraint.side;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return a copy of this constraint.
	 */
	public NWHierarchicalConstraint copy() {
		// The copy does not inherit the parent constraint link, because the base copy constructor
		// leaves it null.
		return new NWExtremityConstraint(this);
	}
	
	/**============================== Extremity Bound Specific Methods =========================*/

	/**
	 * Returns the node over which bound is defined.
	 */
	public final Object getNode() {
		return node;
	}
	
	/**
	 * Returns the side over which bound is defined.
	 */
	public final int getSide() {
		return side;
	}
	
	/**
	 * Sets the node side of this constraint.
	 */
	public final void setSide(final int side) {
		this.side = side;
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
		// Satisfiable only when the node is non-null and the model reports it as a node; the side
		// value is not checked.
		Object node = getNode();
		
		// the extremity bound must be relative to a valid node
		if (node == null) 
			return false;
		else if (!model.isNode(node))
			return false;
		
		return true;
	}
	
	/**
	 * Applies this constraint to the {@link ConstraintSet} structure used internally. 
	 * Nothing is to be transferred for this constraint.
	 * 
	 * @param cgroup the constraint set to update.
	 */
	final void applyTo(final ConstraintSet cgroup) {
	}
}
