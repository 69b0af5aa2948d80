package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.hierarchical.leveling.HLVNode;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * NWNodeGroup consists of a set of nodes. 
 * The supplied vector is copied to an internal instance and can be modified 
 * by means of <tt>'add'</tt> and <tt>'remove'</tt> methods.
 * 
 */
public class NWNodeGroup {
	
	/** 
	 * Group members.
	 */
	private Vector nodes;
	
	/**
	 * Constraint set of this group, used internally.
	 */
	private transient ConstraintSet levelAssignment = null;
	
	/**
	 * Parent group of this group.
	 */ 
	private transient NWNodeGroup parentGroup = null;

	/**
	 * The placed components in the top and bottom layers.
	 */
	private transient HLVNode topNode, bottomNode;
	
	/**============================== Initialization and Disposalization =======================*/	
	
	/**
	 * Creates a new node group instance with initial members. The supplied 
	 * vector is copied to the inner list of nodes that belongs to this group.
	 *
	 * @param nodes a vector of nodes to be grouped as a new group
	 *              of nodes, or null. 
	 */
	public NWNodeGroup(final Vector nodes) {
		// The vector is cloned shallowly: later changes to the caller's vector are not seen, but
		// the node objects are shared.
		if (nodes == null)
			this.nodes = null;
		else
			this.nodes = (Vector) nodes.clone();
	}

	/**
	 * Copies a NWNodeGroup. Copy constructor.
	 * 
	 * @param group the group to copy from
	 */
	public NWNodeGroup(final NWNodeGroup group) {
		// The copy takes only the members; the constraint set, parent group and top and bottom
		// nodes are not copied.
		Vector nodes = group.nodes;
		if (nodes == null)
			this.nodes = null;
		else
			this.nodes = (Vector) nodes.clone();
	}
	
	/**
     * Adds the specified node to the group.
     * 
     * @param node The node object to be added.  
     */
	public void add(Object node) {
		if (nodes == null)
			nodes = new Vector(2, 2);
		nodes.addElement(node);
	}

	/**============================== Node Grouping Specific Methods ===========================*/

	/**
     * Removes all occurrences of the specified node from the group.
     * 
     * @param node The node to be removed.  
     */
	public void remove(Object node) {
		// contains checks for null first, so calling remove on an empty group does nothing; the
		// loop removes every duplicate.
		while (contains(node))
			nodes.removeElement(node);
	}

	/**
	 * Returns the number of member nodes in this group.
	 * 
	 * @return the number of nodes that belong to this group
	 */
	public int size() {
		if (nodes == null)
			return 0;
		else
			return nodes.size();
	}

	/**
	 * Returns an enumeration of the nodes in this group.
	 * The objects in the enumeration are of class Object.
	 * 
	 * @return an enumeration of all nodes that belong to this group
	 */
	public Enumeration elements() {
		if (nodes == null)
			return LayoutUtil.GetVoidEnumeration();
		else
			return nodes.elements();
	}

	/**
	 * Returns true if this group contains at least
	 * one instance of the specified <code>node</code> instance.
	 * 
	 * @param  node an object that may be in the group
	 * @return <code>true</code> if the <code>node</code> is in this group.
	 */
	public boolean contains(Object node) {
		if (nodes == null)
			return false;
		else
			return nodes.contains(node);
	}

	/**============================== Internal Methods =========================================*/
	
	/**
	 * Returns the parent group of this one.
	 */
	final NWNodeGroup getParentGroup() {
		return parentGroup;
	}
	
	/**
	 * Sets the parent group of this group. 
	 */
	final void setParentGroup(final NWNodeGroup group) {
		this.parentGroup = group;
	}

	/**
	 * Returns the attached constraint set of this group.
	 */
	final ConstraintSet getLevelAssignment() {
		return levelAssignment;
	}
	
	/**
	 * Sets the constraint set of this group. 
	 */
	final void setLevelAssignment(final ConstraintSet assignment) {
		this.levelAssignment = assignment;
	}

	/**
	 * Clears the extreme nodes.
	 */
	final void clearLevelNodes() {
		// Resets the cached top and bottom nodes before a new level assignment.
		this.bottomNode = null;
		this.topNode = null;
	}
	final HLVNode getTopNode() {
		return topNode;
	}
	final void setTopNode(final HLVNode node) {
		this.topNode = node;
	}
	final HLVNode getBottomNode() {
		return bottomNode;
	}
	final void setBottomNode(final HLVNode node) {
		this.bottomNode = node;
	}
	
	/**
	 * Retains only the members that are nodes of the NWGraphModel, each 
	 * once. Returns false if there are no such nodes contained.
	 *
	 * @param model un-normalized graph model.
	 */
	final boolean retainValidNodes(final NWGraphModel model) {
		// A group that never had members is treated as unsatisfiable, and its list is left null.
		if (nodes == null)
			return false;
		
		Enumeration enumeration;
		Vector newNodes = new Vector(nodes.size(), 2);
		
		// collect the members that are nodes of the client graph model
		enumeration = this.elements();
		while (enumeration.hasMoreElements()) {
			Object node = enumeration.nextElement();

			// add node if it is a node of the model and not added yet
			if (model.isNode(node) && !newNodes.contains(node))
				newNodes.addElement(node);
		}
		
		// update the list with new filtered one
		newNodes.trimToSize();
		// Replaces the member list even when it becomes empty, so any earlier enumeration from
		// elements() refers to the old list.
		nodes = newNodes;
		
		// the group must have at least one valid node
		if (nodes.size() > 0)
			return true;
		else
			return false;
	}
}
