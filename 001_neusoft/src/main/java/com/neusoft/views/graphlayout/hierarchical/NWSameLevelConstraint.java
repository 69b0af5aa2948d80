package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

/**
 * NWSameLevelConstraint specifies a constraint between two nodes that 
 * are to be placed on the same level in the layout representation. 
 * 
 *
 * 相同高度约束
 */
public class NWSameLevelConstraint extends NWHierarchicalConstraint {
	/** 
	 * The first subject of this constraint.
	 */
	private Object firstNode;
	
	/** 
	 * The second subject of this constraint.
	 */
	private Object secondNode;
	
	/**============================== Initialization and Disposalization =======================*/	

	/**
	 * Creates a new NWSameLevelConstraint over the specified nodes.
	 *
	 * @param firstNode first reference node in this constraint.
	 * 
	 * @param secondNode second reference node in this constraint.
	 */
	public NWSameLevelConstraint(final Object firstNode, 
								 final Object secondNode) {
		// Same default priority as the group spread constraint, just below Float.MAX_VALUE.
		super(3.402823E38F);
		this.firstNode = firstNode;
		this.secondNode = secondNode;
	}

	/**
	 * Copies a NWSameLevelConstraint. Copy constructor.
	 * 
	 * @param constraint the constraint to copy from
	 */
	public NWSameLevelConstraint(final NWSameLevelConstraint constraint) {
		super(constraint);
		// The node objects are shared with the original constraint.
		this.firstNode = constraint.firstNode;
		this.secondNode = constraint.secondNode;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return a copy of this constraint.
	 */
	public NWHierarchicalConstraint copy() {
		return new NWSameLevelConstraint(this);
	}
	
	/**============================== Same Level Constraint Specific Methods ============================*/

	/**
	 * Returns the first node this constraint is created over.
	 */
	public final Object getFirstNode() {
		return firstNode;
	}
	
	/**
	 * Returns the second node this constraint is created over.
	 */
	public final Object getSecondNode() {
		return secondNode;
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
		// Both nodes must be non-null nodes of the model; the two may be the same object.
		Object node;
		
		// first reference node of the constraint
		node = getFirstNode();
		if (node == null) 
			return false;
		else if (!model.isNode(node))
			return false;

		// second reference node of the constraint
		node = getSecondNode();
		if (node == null) 
			return false;
		
		return model.isNode(node);
	}
	
	/**
	 * Applies this constraint to the {@link ConstraintSet} structure used internally. 
	 * Nothing is to be transferred for this constraint.
	 * 
	 * @param set the constraint set to update.
	 */
	final void applyTo(final ConstraintSet set) {
	}
}
