package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNode;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdgeIterator;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMANode;

import java.util.Vector;

/**
 *  A Node implementation for the spanning tree used by the relative
 *  positioning.
 * 
 * 
 */
public final class HRPNode extends HMANode {

	private int weight;

	private int degree;

	private HRPNode parent;

	private HRPNode[] children;

	private int count;

	private Object data;
	/** The position of the node in the next layer */
	private int positionNumber;

	protected short _flags;

	/**
	 * Constructor of a new HRPNode object. This object is build with the given
	 * weight, a degree of 0, a count of 0, parent node null, no children, no
	 * additional data and flags of 0. The state is set to 0.
	 * 
	 * @param weight
	 *            Weight of the object
	 */
	public HRPNode(final int weight) {
		this.weight = weight;
		this.degree = 0;
		this.count = 0;
		this.parent = null;
		this.children = null;
		this.data = null;
		this._flags = 0;
		setState(0);
	}

	/**
	 * Clears the parent, the children and the data of the current node.
	 */
	void clearLinks() {
		setParent(null);
		this.data = null;
		this.children = null;
	}

	/**
	 * Sets the position number of the node; this position is the node's
	 * position in the next layer
	 * 
	 * @param m
	 *            The position number of the node in the layer
	 */
	void setPositionNumber(final int m) {
		this.positionNumber = m;
	}

	/**
	 * Gets the position number of the node; this position is the node's
	 * position in the next layer
	 * 
	 * @return Node's position number in the next layer
	 */
	public int getPositionNumber() {
		return this.positionNumber;
	}

	/**
	 * Sets the state of the node using a color type as an input parameters
	 * 
	 * @param type
	 *            The color type of the node
	 */
	void setState(final int type) {
		switch (type) {
		case 0:
			// Bits 0x1c hold the type and bit 0x20 the side; bits 0 and 1 hold the thread
			// direction and the threaded mark, and setState leaves bits 0 and 1 alone.
			_flags &= ~0x1c;
			break;
		case 1:
			_flags |= 0x1c;
			break;
		case 2:
			_flags = (short) ((_flags & ~0x1c) | 0x10);
			break;
		case 3:
			_flags = (short) ((_flags & ~0x1c) | 0x18);
			// Type 3 takes its side from the thread direction bit, type 4 from the opposite bit.
			setSide(getFlagBit());
			break;
		case 4:
			_flags = (short) ((_flags & ~0x1c) | 0x14);
			setSide(getOppositeFlagBit());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the type from the nodes state
	 * 
	 * @return The type of the node
	 */
	int getType() {
		switch (_flags & 0x1c) {
		case 0:
			return 0;
		case 0x10:
			return 2;
		case 0x14:
			return 4;
		case 0x18:
			return 3;
		case 0x1c:
			return 1;
		default:
			break;
		}
		// 5 is returned only for bit patterns that no case of setState writes.
		return 5;
	}

	/**
	 * Gets the node's parent
	 * 
	 * @return parent
	 */
	HRPNode getParent() {
		return this.parent;
	}

	/**
	 * Sets the node's parent.
	 * 
	 * @param parent
	 */
	void setParent(final HRPNode parent) {
		// Re-setting the same parent is a no-op, so degree and block counters are not counted
		// twice.
		if (this.parent != parent) {
			if (parent != null) {
				parent.degree++;
				// The new parent is told before the old one lets go; onDetach may clear the old
				// parent's state and detach it further up.
				parent.onAttach(this);
			}
			if (this.parent != null) {
				this.parent.degree--;
				this.parent.onDetach(this);
			}
			this.parent = parent;
		}
	}

	/**
	 * Gets the node's number of children in the spanning tree
	 * 
	 * @return The degree of the node
	 */
	int getDegree() {
		return this.degree;
	}

	/**
	 * Marks the current node and its predecessor(s).
	 */
	void markUp() {
		this.setState(1);

		if (parent != null) {
			parent.markUp();
		}
	}

	/**
	 * Clears the markings of the node and its predecessor nodes
	 */
	void clearMarkUp() {

		this.setState(0);

		if (parent != null) {
			parent.clearMarkUp();
		}
	}

	/**
	 * Find the top (root node) of a marked part of the tree
	 * 
	 * @return The root node of the marked part
	 */
	HRPNode findTop() {
		if (getType() == 1) {
			return this;
		}
		if (parent != null) {
			return parent.findTop();
		}
		return null;

	}

	/**
	 * Gets the index of a node in the list of children
	 * 
	 * @param node
	 *            The child node that is searched for
	 * @return The index of the node
	 */
	int indexOf(final HRPNode node) {
		if (children == null) {
			// A childless node reports slot 0 for null, so a walk starting at a leaf treats it as
			// coming from slot 0.
			return (node != null) ? -1 : 0;
		}

		if (children[0] == node) {
			return 0;
		} else if (children[1] == node) {
			return 1;
		}
		return -1;
	}

	/**
	 * Gets the index of the child that is not the given node
	 * 
	 * @param prev
	 *            The node to skip
	 * @return 1 if the first child is the given node, 0 otherwise
	 */
	int otherIndex(final HRPNode prev) {
		// For prev null this gives 0 when slot 0 is filled, else 1; getOtherChild(null) therefore
		// returns slot 0 unless it is empty.
		return (getChild(0) != prev) ? 0 : 1;
	}

	/**
	 * Gets the child that is not the given node
	 * 
	 * @param node
	 *            The node to skip
	 * @return The other child
	 */
	HRPNode getOtherChild(final HRPNode node) {
		return getChild(otherIndex(node));
	}

	/**
	 * Replace a specified child of the node with a (new) child.
	 * 
	 * @param before
	 *            The child node to be replaced
	 * @param after
	 *            The (new) child node
	 */
	void replaceChild(final HRPNode before, final HRPNode after) {
		setChild(indexOf(before), after);
	}

	/**
	 * Gets a specified child from the node
	 * 
	 * @param index
	 *            The index of the child to be returned
	 * @return Child node with specified index
	 */
	HRPNode getChild(final int index) {
		if (children == null) {
			return null;
		}
		// Indices other than 0 or 1 throw ArrayIndexOutOfBoundsException.
		return children[index];
	}

	/**
	 * Sets a child of the node using the specified index.
	 * 
	 * @param index
	 *            Index of the child
	 * @param node
	 *            Child node
	 */
	void setChild(final int index, final HRPNode node) {
		if (children == null) {
			children = new HRPNode[2];
		}
		children[index] = node;
	}

	/**
	 * Adds a child to the first free slot of the list of children, unless it
	 * is already contained.
	 * 
	 * @param node
	 *            The child that is added
	 */
	void addChild(final HRPNode node) {
		if (children == null) {
			children = new HRPNode[2];
		}

		if ((children[0] == node) || (children[1] == node)) {
			return;
		}
		if (children[0] == null) {
			children[0] = node;

		} else {
			// With both slots full, a new child overwrites slot 1.
			children[1] = node;
		}
		return;
	}

	/**
	 * Attaches a child to a node on the left of the other children and threads
	 * the paths starting at both children. The flag bit indicates whether a
	 * path goes left or right.
	 * 
	 * @param node
	 *            The child that should be the new left most child
	 */
	void attachLeft(final HRPNode node) {
		int index;
		if (children == null) {
			children = new HRPNode[2];
		}

		if (children[0] == node) {
			index = 0;
		} else if (children[1] == node) {
			index = 1;
		} else {
			index = 0;
			if (children[index] != null) {
				index++;
			}
			children[index] = node;
		}
		// Sets bit 1 (threaded) and puts the slot of node in bit 0; for example, node stored in
		// slot 1 gives flags low bits 3.
		_flags = (short) ((_flags & ~3)
				| (2 | index));
		// The path through node is threaded one way and the other child's path the opposite way,
		// so both ends of the chain agree on direction.
		threadRight(children[index], this);
		threadLeft(children[1 - index], this);
	}

	/**
	 * Attaches a child to a node on the right of the other children and
	 * threads the paths starting at both children. The flag bit indicates
	 * whether a path goes left or right.
	 * 
	 * @param node
	 *            The child that should be the new right most child
	 */
	void attachRight(final HRPNode node) {
		int index;
		if (children == null) {
			children = new HRPNode[2];
		}

		if (children[0] == node) {
			index = 0;
		} else if (children[1] == node) {
			index = 1;
		} else {
			index = 0;
			if (children[index] != null) {
				index++;
			}
			children[index] = node;
		}
		// As attachLeft, but bit 0 holds the opposite slot, placing node on the right.
		_flags = (short) ((_flags & ~3)
				| (2 | (1 - index)));
		threadRight(children[1 - index], this);
		threadLeft(children[index], this);
	}

	/**
	 * Gets the first child of the list of contained children
	 * 
	 * @return The first child
	 */
	HRPNode getFirstChild() {
		if (this.isThreaded()) {
			return getChild(getFlagBit());
		}
		return null;

	}

	/**
	 * Gets the last child contained in the list of children
	 * 
	 * @return The last child of the list
	 */
	HRPNode getLastChild() {
		if (this.isThreaded()) {
			return getChild(1 - getFlagBit());
		}
		return null;
	}

	/**
	 * Gets the extreme of the current list of children
	 * 
	 * @return Extreme of the list
	 */
	HRPNode getExtreme() {
		return getExtremeIn(getFlagBit());
	}

	/**
	 * Gets the extreme in a certain direction
	 * 
	 * @param index
	 *            The direction of the extreme
	 * @return The extreme in that direction
	 */
	HRPNode getExtremeIn(final int index) {
		int dir;
		HRPNode current = this;
		HRPNode next = current.getChild(index);

		while (next != null) {
			dir = next.otherIndex(current);
			current = next;
			next = current.getChild(dir);
		}
		return current;
	}

	/**
	 * Checks whether or not the node as children.
	 * 
	 * @return True if the node has children
	 */
	boolean hasChildren() {
		if ((getChild(0) == null) && (getChild(1) == null)) {
			return false;
		}
		return true;
	}

	/**
	 * Checks whether or not the current node has threaded children.
	 * 
	 * @return True if the node has either left or right threaded children
	 */
	boolean isThreaded() {
		if ((this._flags & 2) != 0) {
			return true;
		}
		return false;

	}

	/**
	 * Copy the side-indicating flags one other node.
	 * 
	 * @param ref
	 *            The reference node of whose the flags are copied
	 */
	void copyFlags(final HRPNode ref) {
		final int flags = ref._flags & 3;
		_flags = (short) ((_flags & ~3) | flags);
	}

	/**
	 * Gets the first bit of the flags of the node.
	 * 
	 * @return The first bit of the flags
	 */
	private int getFlagBit() {
		return this._flags & 1;
	}

	/**
	 * Gets the inverse of the first bit of the flags of the node.
	 * 
	 * @return One minus the first bit of the flags
	 */
	private int getOppositeFlagBit() {
		return 1 - (getFlagBit());
	}

	/**
	 * Threads the paths starting at the first and the last child again.
	 */
	void unthread() {
		if (!this.isThreaded()) {
			return;
		}
		threadRight(getFirstChild(), this);
		threadLeft(getLastChild(), this);
	}

	/**
	 * The method threadRight
	 * 
	 * @param node
	 * @param prev
	 */
	private static void threadRight(final HRPNode node, final HRPNode prev) {
		HRPNode prevNode = prev;
		HRPNode child = node;
		int index;
		while (child != null) {
			index = child.otherIndex(prevNode);
			// Stops where the path already carries this direction, so rethreading does no more
			// than needed.
			if (child.isThreaded() && (child.getFlagBit() == index)) {
				break;
			}
			child._flags = (short) ((child._flags & ~3)
					| (2 | index));
			prevNode = child;
			child = child.getChild(index);
		}
	}

	/**
	 * The method threadLeft
	 * 
	 * @param node
	 * @param prev
	 */
	private static void threadLeft(final HRPNode node, final HRPNode prev) {
		HRPNode prevNode = prev;
		HRPNode child = node;
		int index;
		while (child != null) {
			index = child.indexOf(prevNode);
			if (child.isThreaded() && (child.getFlagBit() == index)) {
				break;
			}
			child._flags = (short) ((child._flags & ~3)
					| (2 | index));
			prevNode = child;
			child = child.getChild(1 - index);
		}
	}

	/**
	 * Gets the iterator for the contained element
	 * 
	 * @return Iterator for the child elements
	 */
	HRPNodeIterator iterator() {
		return new HRPNodeIterator() {

			HRPNode current;

			HRPNode previous;

			final HRPNode owner = HRPNode.this;

			{
				current = HRPNode.this;
				// A node with children starts with previous set to its first-threaded child, so
				// the walk heads away from it; a childless node starts with none.
				previous = (HRPNode.this.indexOf(null) == -1)
						? HRPNode.this.getChild(flagOf(HRPNode.this))
						: null;
			}

			/**
			 * Initialize the iterator using the values of the input node.
			 * 
			 * @param node
			 */
			public void init(final HTBaseNode node) {
				this.current = (HRPNode) node;
				if (this.current == null) {
					this.previous = null;
				} else {
					this.previous = (this.current.indexOf(null) == -1)
							? this.current
									.getChild(HRPNode.flagOf(this.current))
							: null;
				}
			}

			/**
			 * Queries the iterator whether it has a next node available or not
			 * 
			 * @return True if has the iterator has a next node available
			 */
			public boolean hasNext() {
				if (this.current != null) {
					return true;
				}
				return false;

			}

			/**
			 * Queries the iterator whether it has a previous node available or
			 * not
			 * 
			 * @return True if has the iterator has a previous node available
			 */
			public boolean hasPrev() {
				if (this.previous != null) {
					return true;
				}
				return false;

			}

			/**
			 * Returns the current node and moves on to the next one.
			 * 
			 * @return The current node
			 */
			public HRPNode next() {

				// Each step moves to the child that is not the node just left, walking a chain of
				// nodes with at most two links.
				final int dir = this.current.otherIndex(this.previous);

				this.previous = this.current;

				this.current = this.current.getChild(dir);

				return this.previous;

			}

			/**
			 * Moves back to the previous node and returns it.
			 * 
			 * @return The previous node
			 */
			public HRPNode prev() {

				final int dir = this.previous.otherIndex(this.current);

				this.current = this.previous;

				this.previous = this.previous.getChild(dir);

				return this.current;
			}
		};

	}

	/**
	 * Gets the weight of the node.
	 * 
	 * @return The weight of the node
	 */
	int getWeight() {

		return this.weight;

	}

	/**
	 * Gets the weight (counted) of the node.
	 * 
	 * @return The count of the node
	 */
	int getCount() {
		return this.count;

	}

	/**
	 * Adds the weights of a child to the current node. Adds both, the weight
	 * and the count.
	 * 
	 * @param child
	 *            Child node who's weights is added.
	 */
	void addWeights(final HRPNode child) {
		this.weight += child.weight;
		this.count += child.count;
	}

	/**
	 * Subtracts the weight of a child to the current node. Subtracts both, the
	 * weight and the count.
	 * 
	 * @param child
	 *            Child node who's weights is subtracts.
	 */
	void subtractWeights(final HRPNode child) {
		this.weight -= child.weight;
		this.count -= child.count;
	}

	/**
	 * Increments the count of the node and all of its predecessors
	 */
	void incrementAll() {
		HRPNode v = this;

		while (v != null) {
			v.count++;
			// A node whose count reaches its weight has all its nodes listed and is marked type 1.
			if (v.count == v.weight) {
				v.setState(1);
			}
			// The data field must be a BlockState from here on; onAttach and absorb rely on it.
			v.ensureData();
			v = v.getParent();
		}
	}

	/**
	 * Resets the counts of the node and its predecessors
	 */
	void resetAll() {
		HRPNode v = this;
		while (v != null) {
			if ((v.getType() == 0) && (v.data == null)
					&& (v.count == 0)) {
				break;
			}
			v.data = null;
			v.count = 0;
			v.setState(0);
			v = v.getParent();
		}
	}

	/**
	 * Creates the data field if it does not exist.
	 */
	void ensureData() {
		if (data == null) {
			data = new BlockState();
		}
	}

	/**
	 * Gets the data field or null if the field has not been initialized.
	 */
	private BlockState getData() {
		// The one data field holds a BlockState, NodeGroups or PositionCandidate depending on the
		// phase; this cast fails if another kind is stored.
		return (BlockState) data;
	}

	/**
	 * Gets the number of children of type 1 of the current node.
	 * 
	 * @return Number of children of type 1
	 */
	int getCountA() {
		final BlockState state = getData();
		if (state != null) {
			return state.high;
		}
		return 0;
	}

	/**
	 * Computes the slack of the current node.
	 * 
	 * @return Slack of the current node
	 */
	int computeSlack() {
		if (getType() == 0) {
			return degree;
		}
		BlockState state = getData();
		if (state != null) {
			// Slack is the number of children not yet counted under any type 1 to 4; for example
			// degree 5 with high 1, depth 2 and low 1 gives 1.
			return degree - state.high - state.depth - state.height - state.low;
		}
		return 0;
	}

	/**
	 * Gets the number of children of type 2, 3 and 4 from the data field
	 * 
	 * @return The sum of those counters
	 */
	int getSumOthers() {
		BlockState state = getData();
		if (state != null) {
			return state.depth + state.height + state.low;
		}
		return 0;
	}

	/**
	 * Absorbs the weight of a child.
	 * 
	 * @param child
	 *            The child node to be absorbed.
	 */
	void absorb(final HRPNode child) {
		BlockState state = getData();
		// Requires data set by ensureData; a null data field throws NullPointerException here.
		state.extra += child.getEffectiveWeight();
		increment(child.getType());
	}

	/**
	 * Called if the node is attached to another node.
	 * 
	 * @param child
	 *            The node that is attached to the current one.
	 */
	private void onAttach(final HRPNode child) {
		if (data == null) {
			return;
		}
		if (!(data instanceof BlockState)) {
			return;
		}

		increment(child.getType());
	}

	/**
	 * Called if the node is detached from another node.
	 * 
	 * @param child
	 *            The node that is detached from the current one.
	 */
	private void onDetach(final HRPNode child) {
		if ((data != null) && (data instanceof BlockState)) {
			decrement(child.getType());
		}

		int type = getType();
		if ((type == 1) || (type == 0)) {
			return;
		}

		// A typed node left with no typed children falls back to type 0; it is re-announced to its
		// parent so the parent's counters follow the type change.
		if ((getSumOthers() != 0) || (getCountA() != 0)) {
			return;
		}

		final HRPNode p = getParent();
		if (p != null) {
			p.onDetach(this);
		}
		data = null;
		setState(0);
		if (p != null) {
			p.onAttach(this);
		}
	}

	/**
	 * Increments the counter of the given type of the current node
	 * 
	 * @param type
	 *            The type of the child
	 */
	private void increment(final int type) {
		
		BlockState state = getData();

		switch (type) {
		case 1:
			state.high++;
			break;
		case 2:
			state.depth++;
			break;
		case 3:
			state.height++;
			break;
		case 4:
			state.low++;
			break;
		default:
			break;
		}
	}

	/**
	 * Decrements the counter of the given type of the current node
	 * 
	 * @param type
	 *            The type of the child
	 */
	private void decrement(final int type) {

		BlockState state = getData();

		switch (type) {
		case 1:
			state.high--;
			break;
		case 2:
			state.depth--;
			break;
		case 3:
			state.height--;
			break;
		case 4:
			state.low--;
			break;
		default:
			break;
		}
	}

	/**
	 * Gets the weight of the edge corresponding to the node. For a marked node
	 * without children it is the node's weight, otherwise the absorbed weight.
	 * 
	 * @return The weight of the edge corresponding to the node's parent edge
	 */
	int getEffectiveWeight() {
		if ((degree == 0) && (getType() == 1)) {
			return weight;
		}
		BlockState state = getData();
		if (state == null) {

			return 0;
		}
		return state.extra;
	}

	/**
	 * Checks whether or not the absorbed weight equals the count of the node.
	 * 
	 * @return True if there is no data or the absorbed weight equals the
	 *         count. False otherwise.
	 */
	boolean isCleared() {
		BlockState state = getData();
		if (state == null) {
			return true;
		}
		if (state.extra == count) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the node can be labelled and sets its state accordingly.
	 * 
	 * @param c
	 *            The number of nodes being colored
	 * @return True if the node can be labelled.
	 */
	boolean canAdd(final int c) {
		if (getType() == 1) {
			return true;
		}
		BlockState state = getData();
		if (state != null) {
			int sumB = state.depth;
			int sumC = state.height;
			int sumOthers = state.low;
			// Two type-3 or two type-4 children cannot both sit at this node's ends.
			if (sumC >= 2) {
				return false;
			}
			if (sumOthers >= 2) {
				return false;
			}

			switch (sumB + sumC + sumOthers) {
			case 0:
				this.setState(2);
				return true;

			case 1:
				if (sumC == 1) {
					this.setState(3);
				} else if (sumOthers == 1) {
					this.setState(4);
				} else {
					this.setState(2);
				}
				return true;

			case 2:
				// Two labelled children are allowed only when this node covers all c nodes.
				if (c == count) {
					this.setState(2);
					return true;
				}
				return false;
			default:
				return false;
			}

		}
		return true;

	}

	/**
	 * Creates the field B.
	 */
	private void ensureB() {

		if (data == null) {
			data = new NodeGroups();
		}
	}

	/**
	 * Gets the field B.
	 * 
	 * @return The field B of the node
	 */
	private NodeGroups getB() {

		return (NodeGroups) data;
	}

	/**
	 * Sets the state of the current node and propagates it to the parent.
	 * 
	 * @param state
	 *            The new node state
	 * @param reset
	 *            If set, the count of the node groups is incremented
	 */
	void setKind(int state, final boolean reset) {

		// Repeating the current type stops the upward walk.
		if (getType() == state) {
			return;
		}

		ensureB();

		boolean changed = false;
		if (reset) {
			getB().count++;
		}

		if (getType() == 0) {
			changed = true;
		} else {
			// A node that is already typed becomes type 2, and that type travels up without
			// raising group counts.
			changed = false;
			state = 2;
		}

		this.setState(state);

		final HRPNode parent = this.getParent();
		if (parent != null) {
			parent.setKind(state, changed);
		}
	}

	/**
	 * Clears the data field. This is used during cleanup.
	 */
	void clearData() {
		data = null;
		setState(0);
	}

	/**
	 * Counts all the items in D, A, B together
	 * 
	 * @return The number of items in D, A and B
	 */
	int countItems() {

		NodeGroups b = getB();
		if (b == null) {
			return 0;
		}
		return b.fwdNodes.size() + b.bwdNodes.size() + b.sideNodes.size();
	}

	/**
	 * Adds a child to the group matching its state.
	 * 
	 * @param child
	 *            Child node that is added
	 */
	void addItem(final HRPNode child) {

		final NodeGroups b = getB();
		if (b == null) {
			return;
		}

		switch (child.getType()) {
		case 1:
			b.fwdNodes.addElement(child);
			break;
		case 2:
			b.sideNodes.addElement(child);
			break;
		case 3:
			b.bwdNodes.addElement(child);
			break;
		default:
			break;
		}

		// A node is passed to its parent only once its groups hold as many items as its count
		// expects.
		if (countItems() != b.count) {
			return;
		}

		final HRPNode parent = this.getParent();
		if (parent != null) {
			parent.addItem(this);
		}

	}

	/**
	 * Gets the list D of children of type 1.
	 * 
	 * @return D
	 */
	Vector getListD() {

		return getB().fwdNodes;
	}

	/**
	 * Gets the list A of children of type 3.
	 * 
	 * @return A
	 */
	Vector getListA() {

		return getB().bwdNodes;
	}

	/**
	 * Gets the list B of children of type 2.
	 * 
	 * @return B
	 */
	Vector getListB() {

		return getB().sideNodes;
	}

	/**
	 * Creates the A data field.
	 */
	private void ensureA() {
		if (data == null) {
			data = new PositionCandidate();
		}
	}

	/**
	 * Gets the data field A (which might not be the same as the graph subset
	 * A).
	 * 
	 * @return Data field a
	 */
	private PositionCandidate getA() {
		return (PositionCandidate) data;
	}

	/**
	 * Reset the A data
	 */
	void resetA() {

		ensureA();
		PositionCandidate a = getA();
		a.rank = 0;
		a.cost = 0f;
		a.bound = 0;
		a.start = null;
		a.mid = null;
		a.end = null;
	}

	/**
	 * Sets the barycenter for the current node. Barycenter is represented by
	 * the cost and the bound.
	 * 
	 * @param cost
	 *            Set the cost for the barycenter representation
	 * @param bound
	 *            Set the bound for the barycenter representation
	 */
	public void setBarycenter(final float cost, final float bound) {

		PositionCandidate a = getA();
		a.cost = cost;
		a.bound = bound;
		if (parent != null) {
			parent.accumulate(this);
		}

	}

	/**
	 * Accumulates all new child to the parent state
	 * 
	 * @param child
	 *            Child node who's weights is added.
	 */
	private void accumulate(final HRPNode child) {
		PositionCandidate a2 = child.getA();
		float cost2 = a2.cost;
		float bound2 = a2.bound;

		PositionCandidate a = getA();
		a.cost += cost2;
		a.bound += bound2;
		a.rank++;

		// A parent moves up only after all its children, counted by degree, have reported.
		if (this.getDegree() != a.rank) {
			return;
		}

		HRPNode parent2 = this.getParent();
		if (parent2 != null) {
			parent2.accumulate(this);
		}

	}

	/**
	 * Gets the barycenter from the A data field.
	 * 
	 * @return The barycenter of the current node
	 */
	float getBarycenter() {
		PositionCandidate a = getA();
		// A zero bound gives 0 instead of dividing by zero.
		if (a.bound == 0) {
			return 0f;
		}
		return a.cost / a.bound;

	}

	/**
	 * Appends a node to the linked list of nodes.
	 * 
	 * @param first
	 *            The node that needs to be appended
	 */
	void appendToList(final HRPNode first) {

		PositionCandidate a = getA();

		if (a.mid == null) {
			a.mid = first;
		} else {
			// The list is singly linked through the start field of each member; mid is the head
			// and end the tail.
			a.end.getA().start = first;
		}

		a.end = first;

	}

	/**
	 * Gets the head reference of the current linked list
	 * 
	 * @return The head of the linked list of nodes
	 */
	HRPNode getListHead() {
		return getA().mid;
	}

	/**
	 * Gets the node following this one in the linked list
	 * 
	 * @return The next node of the linked list
	 */
	HRPNode getListTail() {
		return getA().start;
	}

	/**
	 * Gets the side (left or right) of the current node.
	 * 
	 * @return The side of the node, 0 or 1
	 */
	int getSide() {
		return (_flags & 0x20) >> 5;
	}

	/**
	 * Labels the node, sets the side field
	 * 
	 * @param s
	 *            The side to be set (0 or 1).
	 */
	void setSide(int s) {
		// s must be 0 or 1; other values would spill into higher flag bits.
		_flags = (short) ((_flags & ~0x20)
				| (s << 5));
	}

	/**
	 * Gets the C field of the nodes data
	 * 
	 * @return The field c
	 */
	HRPNode getLinkC() {
		return getData().parent;
	}

	/**
	 * Sets the C field of the nodes data
	 * 
	 * @param c
	 *            The field c
	 */
	void setLinkC(final HRPNode c) {
		getData().parent = c;
	}

	/**
	 * Gets the A field of the nodes data
	 * 
	 * @return The field a
	 */
	HRPNode getLinkA() {
		return getData().child;
	}

	/**
	 * Sets the A field of the nodes data
	 * 
	 * @param a
	 *            The field a
	 */
	void setLinkA(final HRPNode a) {
		getData().child = a;
	}

	/**
	 * Gets an iterator for the edges of the node.
	 * 
	 * @return The edge iterator of the node.
	 */
	HMAEdgeIterator edgeIterator() {
		return new HMAOutEdgeIteratorImpl(this);
	}

	/**
	 * The method flagOf
	 * 
	 * @param node
	 */
	static int flagOf(final HRPNode node) {
		return node.getFlagBit();
	}

}
