package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

/**
 * NWLevelRangeConstraint specifies where the subject node or group is to be 
 * located in the graph in means of a level value range. 
 * 
 * 范围约束
 */
public class NWLevelRangeConstraint extends NWHierarchicalConstraint {
	/** 
	 * The subject of this constraint.
	 */
	private Object subject;
	
	/**
	 * Minimum level that the subject is to be located.
	 */
	private int minLevel;

	/**
	 * Maximum level that the subject is to be located.
	 */
	private int maxLevel;
	
	/**============================== Initialization and Disposalization =======================*/	

	/**
	 * Creates a new NWLevelRangeConstraint over the specified <code>subject</code>.
	 *
	 * @param subject a node or nodegroup over which the bound will be created.
	 * 
	 * @param minLevel minimum level value for the subject.
	 * 
	 * @param maxLevel maximum level value for the subject.
	 */
	public NWLevelRangeConstraint(final Object subject,
								  final int minLevel,
								  final int maxLevel) {
		// Default priority, below the same-level and group-spread defaults but above the extremity
		// default.
		super(3.062541E38F);
		this.subject = subject;
		// Goes through the setter so that reversed or open-ended ranges are normalized.
		setLevelRange(minLevel, maxLevel);
	}

	/**
	 * Copies a NWLevelRangeConstraint. Copy constructor.
	 * 
	 * @param copy the constraint to copy from
	 */
	public NWLevelRangeConstraint(final NWLevelRangeConstraint copy) {
		super(copy);
		this.subject = copy.subject;
		this.minLevel = copy.minLevel;
		this.maxLevel = copy.maxLevel;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return a copy of this constraint.
	 */
	public NWHierarchicalConstraint copy() {
		return new NWLevelRangeConstraint(this);
	}
	
	/**============================== Level Range Specific Methods =============================*/

	/**
	 * Returns the subject over which range is defined (node or node group).
	 */
	public final Object getSubject() {
		return subject;
	}
	
	/**
	 * Returns the minimum level value that the subject can be placed.
	 */
	public final int getMinLevel() {
		return minLevel;
	}
	
	/**
	 * Returns the maximum level value that the subject can be placed.
	 */
	public final int getMaxLevel() {
		return maxLevel;
	}
	
	/**
	 * Sets the level range of the subject of this constraint.
	 */
	public final void setLevelRange(int minLevel, int maxLevel) {
		// adjust to unlimited range if applicable
		if (maxLevel < 0) {
			// A negative maximum means there is no upper bound; it is stored as -1 and the minimum
			// is kept unchecked.
			this.minLevel = minLevel;
			this.maxLevel = -1;
		} else if (minLevel <= maxLevel) {
			this.minLevel = minLevel;
			this.maxLevel = maxLevel;
		} else {
			// swap limits if they are defined wrongly
			this.minLevel = maxLevel;
			this.maxLevel = minLevel;
		}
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
		Object subject = getSubject();
		
		// the level range bound must be relative to a valid node or a group
		if (subject == null)
			return false;
		else if (subject instanceof NWNodeGroup)
			return ((NWNodeGroup) subject).retainValidNodes(model);
		
		return model.isNode(subject);
	}
	
	/**
	 * Applies this constraint to the {@link ConstraintSet} structure used internally. 
	 * <p>Transfers the constraint to the internal representation.
	 * 
	 * @param set the constraint set to update.
	 */
	final void applyTo(final ConstraintSet set) {
		Object subject = getSubject();
		
		// only a node group subject is added to the set
		if (subject instanceof NWNodeGroup)
			set.addGroup((NWNodeGroup) subject);
	}
}
