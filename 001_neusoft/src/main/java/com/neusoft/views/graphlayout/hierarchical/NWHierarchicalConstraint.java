package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

/**
 * NWHierarchicalConstraint is the super type for defining constraints on 
 * subjects (nodes or node groups) of a hierarchical layout. Every constraint
 * has a priority.
 */
public abstract class NWHierarchicalConstraint {

	/**
	 * Priority of this bound.
	 */
	private float priority;
	
	/**
	 * Parent constraint of this one. 
	 */
	private transient NWHierarchicalConstraint parentConstraint = null;
	
	/**============================== Initialization and Disposalization =======================*/
	
	/**
	 * Creates a new NWHierarchicalConstraint with the specified <code>priority</code> value.
	 * 
	 * @param priority a float value representing the priority of this constraint.
	 */
	public NWHierarchicalConstraint(float priority) {
		// Priority is a float and is not range checked, so any value, including a negative one, is
		// accepted.
		this.priority = priority;
	}

	/**
	 * Copies a NWHierarchicalConstraint. Copy constructor.
	 * 
	 * @param copy the bound to copy from
	 */
	public NWHierarchicalConstraint(final NWHierarchicalConstraint copy) {
		// Only the priority is copied; the parent constraint link stays null in the copy.
		this.priority = copy.getPriority();
	}

	/**
	 * Creates a copy instance of this bound.
	 * 
	 * @return a copy of this bound.
	 */
	public abstract NWHierarchicalConstraint copy();

	/**============================== Constraint Properties ====================================*/
	
	/**
	 * Returns the priority of this constraint.
	 */
	public final float getPriority() {
		return priority;
	}

	/**
	 * Sets the priority of this constraint.
	 */
	public final void setPriority(final float priority) {
		this.priority = priority;
	}

	/**
	 * Returns the parent constraint of this one.
	 */
	final NWHierarchicalConstraint getParentConstraint() {
		// The parent link is transient, so it is not kept across serialization.
		return parentConstraint;
	}
	
	/**
	 * Sets the parent constraint of this one.
	 */
	final void setParentConstraint(final NWHierarchicalConstraint constraint) {
		this.parentConstraint = constraint;
	}

	/**============================== Conditional Abstract Methods =============================*/

	/**
	 * Tests if this constraint can be satisfied within the specified graph model. 
	 * <br>This method must be implemented by subclasses.
	 * 
	 * @param model a non null graph model instance. 
	 * 
	 * @return  <tt>true</tt> if the constraint can be satisfied.
	 */
	abstract boolean isSatisfiable(final NWGraphModel model);
	
	/**
	 * Applies this constraint to the {@link ConstraintSet} structure used internally.
	 * <br>This method must be implemented by subclasses.
	 * 
	 * @param cset a constraint set instance to update.
	 */
	abstract void applyTo(final ConstraintSet cset);
}
