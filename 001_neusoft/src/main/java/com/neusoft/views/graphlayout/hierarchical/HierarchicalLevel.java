package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPGraph;

/**
 * A class for managing the list of nodes that make up a single layer
 * of a layered graph.
 */
final class HierarchicalLevel extends IndexedEntry {
	// Maintains the complete list of nodes on this level
	private HierarchicalNode[] nodes;
	// Keeps track of the number of nodes stored on this level;
	// negative until the node list has been allocated.
	private int nodeCount;
	// Stores coordinate information for this layer
	private float[] minCoords;
	private float[] sizes;
	// The leftmost node in this layer graph
	private HierarchicalNode first;
	// The rightmost node in this layer graph
	private HierarchicalNode last;
	// Set when some node on this level has a nonnegative order
	private boolean needsRepass;
	// The relative positioning graph of this level
	private HRPGraph graph;
	// An auxiliary index stored for this level
	private int index2;

	/**
	 * Creates a new <code>HierarchicalLevel</code> object.
	 * @param owner the object that owns this level
	 * @param rank the ordinal number of this layer
	 */
	HierarchicalLevel(Object owner, int rank) {
		super(owner, rank);
		reset();
	}
	/**
	 * Invalidates all cached state for this level.
	 */
	private void reset() {
		nodes = null;
		// -1 marks an unallocated node list; size() reports it as 0.
		nodeCount = -1;

		// Coordinate initialization
		minCoords = new float[2];
		minCoords[0] = 0.0f;
		minCoords[1] = 0.0f;

		sizes = new float[2];
		sizes[0] = 0.0f;
		sizes[1] = 0.0f;

		needsRepass = false;
		first = null;
		last = null;
		graph = null;
	}
	/**
	 * Ensures that the buffer containing the nodes that
	 * make up this layer is large enough to contain the
	 * given number of elements.
	 * @param capacity the number of elements that should
	 * be guaranteed by the buffer size.
	 */
	void ensureCapacity(int capacity) {
		if (nodes == null) {
			// A request for zero capacity leaves the list unallocated, so iterators stay empty.
			if (capacity > 0) {
				// Initial allocation of the node list
				nodes = new HierarchicalNode[capacity];
				nodeCount = 0;
			}
		}
		else if (capacity > nodes.length) {
			HierarchicalNode[] temp = nodes;
			nodes = new HierarchicalNode[capacity];
			// Copies only the stored nodes; nodeCount stays unchanged.
			for (int i = 0; i < nodeCount; i++)
				nodes[i] = temp[i];
		}
	}
	/**
	 * Adds a new node to this level.
	 * @param node the node that will be added
	 */
	void addNode(HierarchicalNode node) {
		// Callers must first call ensureCapacity; this does no bounds or null check.
		nodes[nodeCount++] = node;
	}
	/**
	 * Returns the array which this level uses to store
	 * its nodes.
	 * @return the array where nodes are stored
	 */
	HierarchicalNode[] getNodes() {
		return nodes;
	}
	/**
	 * Returns an iterator which can be used to step
	 * through these nodes in layout order.
	 * @return an iterator over the nodes in this level
	 */
	NodeIterator nodeIterator() {
		if (nodes != null) {
			return new NodeIterator() {
				int index = 0;
				public void seek(HierarchicalNode node) {
					if (node != null)
						index = node.getRank();
				}

				public boolean hasNext() {
					// The count is read on every call, so nodes added after the iterator was made
					// are still visited.
					if (index < getNodeCount(HierarchicalLevel.this))
						return true;
					else
						return false;
				}

				public HierarchicalNode next() {
					return getNodeArray(HierarchicalLevel.this)[index++];
				}
			};
		}
		else {
			return new NodeIterator() {
				public boolean hasNext() {
					return false;
				}

				public HierarchicalNode next() {
					return null;
				}

				public void seek(HierarchicalNode node) {
				}
			};
		}
	}
	/**
	 * Returns an iterator which can be used to step
	 * backwards through nodes in the layout order.
	 * @return an iterator that can be used to go
	 * through nodes in reverse layout order
	 */
	NodeIterator reverseNodeIterator() {
		if (nodes != null) {
			return new NodeIterator() {
				// The start index is fixed when the iterator is created; nodes added afterwards
				// are not visited.
				int index = getNodeCount(HierarchicalLevel.this) - 1;
				public void seek(HierarchicalNode node) {
					if (node != null)
						index = node.getRank();
				}

				public boolean hasNext() {
					if (index >= 0)
						return true;
					else
						return false;
				}

				public HierarchicalNode next() {
					return getNodeArray(HierarchicalLevel.this)[index--];
				}
			};
		}
		else {
			return new NodeIterator() {
				public boolean hasNext() {
					return false;
				}

				public HierarchicalNode next() {
					return null;
				}

				public void seek(HierarchicalNode node) {
				}
			};
		}
	}
	/**
	 * Returns the number elements in this level.
	 * @return the size of this level
	 */
	int size() {
		return nodeCount <= 0 ? 0 : nodeCount;
	}
	/**
	 * Returns the node that is located at a given position
	 * in the layer order.
	 * @param index the position that is being requested
	 * @return the node that is located at position <code>index</code>
	 * in this level
	 */
	HierarchicalNode getNode(int index) {
		return nodes[index];
	}
	/**
	 * Obtains an iterator over the incoming edges of all
	 * nodes in this layer.
	 * @return an iterator over the incoming segments in this level
	 */
	SegmentIterator horizontalSegments() {
		if (nodes != null) {
			return new SegmentIterator() {
				// Index of the next node that will be processed
				int index = 0;
				// Iterator over all edges incident to current node
				SegmentIterator current = advance();

				private SegmentIterator advance() {
					while (true) {
						if (index >= getNodeCount(HierarchicalLevel.this))
							return null;

						// Skips nodes that have no incoming edges.
						if (getNodeArray(HierarchicalLevel.this)[index++]
							.incomingEdgeCount()
							> 0) {
							return getNodeArray(HierarchicalLevel.this)[index
								- 1]
								.incomingEdgeIterator();
						}
					}
				}

				public boolean hasNext() {
					if (current != null)
						return true;
					else
						return false;
				}

				public Edge next() {
					Edge next = current.next();
					// Advances eagerly so that current is null exactly when no edges remain.
					if (current.hasNext() == false)
						current = advance();

					return next;
				}

				public void remove() {
					throw new RuntimeException(
						"HSegmentIterator.remove() in Level Segment Iterator");
				}
			};
		}
		else {
			return new SegmentIterator() {
				public boolean hasNext() {
					return false;
				}

				public Edge next() {
					return null;
				}

				public void remove() {
				}
			};
		}
	}
	/**
	 * Obtains an iterator over the outgoing edges of all
	 * nodes in this layer.
	 * @return an iterator over the outgoing segments in this level
	 */
	SegmentIterator verticalSegments() {
		if (nodes != null) {
			return new SegmentIterator() {
				// Index of the next node that will be processed
				int index = 0;
				// Iterator over all edges incident to current node
				SegmentIterator current = advance();

				private SegmentIterator advance() {
					while (true) {
						if (index >= getNodeCount(HierarchicalLevel.this))
							return null;

						if (getNodeArray(HierarchicalLevel.this)[index++]
							.outgoingEdgeCount()
							> 0) {
							return getNodeArray(HierarchicalLevel.this)[index
								- 1]
								.outgoingEdgeIterator();
						}
					}
				}

				public boolean hasNext() {
					if (current != null)
						return true;
					else
						return false;
				}

				public Edge next() {
					Edge next = current.next();
					if (current.hasNext() == false)
						current = advance();

					return next;
				}

				public void remove() {
					throw new RuntimeException(
						"HSegmentIterator.remove() in Level Segment Iterator");
				}
			};
		}
		else {
			return new SegmentIterator() {
				public boolean hasNext() {
					return false;
				}

				public Edge next() {
					return null;
				}

				public void remove() {
				}
			};
		}
	}
	/**
	 * Sets the minimal coordinate along a given axis.
	 * @param dim the coordinate axis
	 * @param min the minimal value in the given axis
	 */
	void setMin(int dim, float min) {
		minCoords[dim] = min;
	}
	/**
	 * Returns the lower bound for this layer along a given axis.
	 *
	 * @param dim the coordinate axis (x = 0, y = 1)
	 */
	float getMin(int dim) {
		return minCoords[dim];
	}
	/**
	 * Sets the size of this layer along a given axis.
	 * @param dim the coordinate axis (x = 0, y = 1)
	 * @param size the size of this layer in the specified
	 * axis
	 */
	void setSize(int dim, float size) {
		sizes[dim] = size;
	}
	/**
	 * Returns the size of this layer along a given axis.
	 * @param dim the coordinate axis (x = 0, y = 1)
	 */
	float getSize(int dim) {
		return sizes[dim];
	}
	/**
	 * Returns the largest node size
	 * along a given axis.
	 *
	 * @param dim the axis for which size will be measured
	 * @returns the size of the largest node in the given
	 * axis
	 */
	float maxSize(int dim) {
		float newSize = 0;
		NodeIterator iterator = nodeIterator();
		while (iterator.hasNext()) {
			float oldSize = iterator.next().getSize(dim);
			if (oldSize > newSize)
				newSize = oldSize;
		}
		return newSize;
	}

	/**
	 * Places the nodes of this level along a given axis and
	 * updates the bounds of this level.
	 *
	 * @param index the axis over which nodes will be placed
	 * @param min the minimal position that can be assigned
	 * to a node.
	 * @param max the maximal position that can be assigned to
	 * a node.
	 * @param alignment determines how non-wrapper nodes will be
	 * aligned. If it is set to -1 then the node will be aligned
	 * to the <code>min</code> parameter. If it is set to 0 then
	 * the node will be centered with respect to the <code>min</code>
	 * and <code>max</code> parameters. If it is set to 1 then
	 * the end of the node will be aligned with the <code>max</code>
	 * parameter.
	 */
	void placeNodes(int index, float min, float max, int alignment) {
		NodeIterator iterator = nodeIterator();
		float newMin = min;
		float newMax = max;
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			if (node.isWrapper()) {
				// Wrapper nodes ignore alignment: left endpoints go to max, right endpoints to
				// min, all others are centered.
				if (node.isLeftEndpoint())
					node.setPosition(index, max - node.getSize(index));
				else if (node.isRightEndpoint())
					node.setPosition(index, min);
				else
					node.setPosition(
						index,
						0.5f * (min + max - node.getSize(index)));
			}
			else
				switch (alignment) {
					case 0 : // Centered
						node.setPosition(
							index,
							0.5f * (min + max - node.getSize(index)));
						break;

					case -1 : // Roof
						node.setPosition(index, min);
						break;

					case 1 : // Floor
						node.setPosition(index, max - node.getSize(index));
						break;
				}

			// The level bounds grow to include any node that sticks out of [min, max], e.g. a node
			// of size 8 at max 10 with min 0 and alignment -1 still spans 0..8, while size 12
			// centered gives -1..11 and size 12.
			float newCoord = node.getPosition(index);
			if (newCoord < newMin)
				newMin = newCoord;

			newCoord = node.getPosition(index) + node.getSize(index);
			if (newCoord > newMax)
				newMax = newCoord;
		}
		setMin(index, newMin);
		setSize(index, newMax - newMin);
	}

	void placeNodesPositioned(int index, float min, float max, int alignment) {
		NodeIterator iterator = nodeIterator();
		float newMin = min;
		float newMax = max;
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			// Wrapper nodes are placed outright; all other nodes go through adjustPosition.
			if (node.isWrapper()) {
				node.setPosition(
					index,
					0.5f * (min + max - node.getSize(index)));
			}
			else
				switch (alignment) {
					case 0 : // Centered
						node.adjustPosition(
							index,
							0.5f * (min + max - node.getSize(index)));
						break;

					case -1 : // Roof
						node.adjustPosition(index, min);
						break;

					case 1 : // Floor
						node.adjustPosition(index, max - node.getSize(index));
						break;
				}

			float newCoord = node.getPosition(index);
			if (newCoord < newMin)
				newMin = newCoord;

			newCoord = node.getPosition(index) + node.getSize(index);
			if (newCoord > newMax)
				newMax = newCoord;
		}
		setMin(index, newMin);
		setSize(index, newMax - newMin);
	}
	/**
	 * Determines the coordinate interval [min, max] which contains all nodes
	 * in this layer.
	 * @param index the axis over which nodes will be placed
	 *
	 * @see #getMin(int)
	 * @see #getSize(int)
	 */
	void spanNodes(int index) {
		if (size() != 0) {
			NodeIterator iterator = nodeIterator();
			// Starting at 0 means the span always includes the origin, even when every node lies
			// on one side of it.
			float min = 0.0f;
			float max = 0.0f;
			while (iterator.hasNext()) {
				HierarchicalNode node = iterator.next();
				float pos = node.getPosition(index);
				if (pos < min)
					min = pos;

				pos = node.getPosition(index) + node.getSize(index);
				if (pos > max)
					max = pos;
			}
			setMin(index, min);
			setSize(index, max - min);
		}
		else {
			setMin(index, 0.0f);
			setSize(index, 0.0f);
		}
	}
	/**
	 * Calculates the average of the center coordinates, along the
	 * cross axis, of all nodes in this level that are neither
	 * wrappers nor settled.
	 *
	 * @returns the average of the coordinates of these nodes,
	 * or 3.402823E38f if there is none
	 */
	float averageLength() {
		double sum = 0.0;
		int count = 0;
		NodeIterator iterator = nodeIterator();
		final int crossAxis = getLayeredGraph().getCrossAxis();
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			if (node.isWrapper() == false && !node.isSettled()) {
				sum += node.getCenter(crossAxis);
				count++;
			}
		}

		if (count > 0)
			return (float) (sum / (double) count);
		else
			return 3.402823E38f;
	}
	/**
	 * Assigns coordinates to all wrapper nodes in this
	 * level, or marks them as settled where that is not possible.
	 */
	void assignCoords() {
		float average = averageLength();
		NodeIterator iterator = nodeIterator();
		// With no reference position, every wrapper is settled instead of placed.
		if (average == 3.402823E38f) {
			while (iterator.hasNext()) {
				HierarchicalNode node = iterator.next();
				if (node.isWrapper())
					node.markSettled();
			}
			return;
		}

		LayoutContext source = getLayeredGraph();
		final int mainAxis = source.getMainAxis();
		final int crossAxis = source.getCrossAxis();
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			if (node.isWrapper()) {
				node.resetRankBound();
				LayoutEdge segment = node.getWrapper();
				// A wrapper whose edge touches a settled node is settled too, and never moved.
				if (segment.getFrom().isSettled()
					|| segment.getTo().isSettled()) {
					node.markSettled();
					continue;
				}

				if (segment.isFeasible(average) == false) {
					node.markSettled();
					continue;
				}
				// The main-axis position is clamped by the edge, the cross-axis one takes the
				// average unclamped.
				node.setPosition(
					mainAxis,
					segment.clampTo(average));
				node.setPosition(crossAxis, average);
			}
		}
	}
	/**
	 * Sets the flag of this level if any of its nodes has
	 * a nonnegative order.
	 */
	void detectFlag() {
		NodeIterator iterator = nodeIterator();
		needsRepass = false;
		// Stops at the first node with a nonnegative order.
		while (iterator.hasNext() && needsRepass == false) {
			HierarchicalNode node = iterator.next();
			if (node.getOrder() >= 0)
				needsRepass = true;
		}
	}
	/**
	 * Returns the flag computed by <code>detectFlag()</code>.
	 */
	boolean isFlagged() {
		return needsRepass;
	}
	/**
	 * Assigns ascending integers as node ranks in the order in which
	 * nodes appear in this layer.
	 * @param rank the first available rank
	 * @param groupping if set to <code>true</code>,
	 * then a node that has a pair shares its rank with the
	 * node that follows it.
	 */
	void numberNodes(int rank, boolean groupping) {
		NodeIterator iterator = nodeIterator();
		int number = rank;
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			node.setRank(number);
			// With grouping, a paired node shares its rank with the next node, e.g. nodes A
			// (paired), B, C from rank 5 get 5, 5, 6.
			if (groupping && node.hasPair())
				continue;
			else
				number++;
		}
	}
	/**
	 * Returns the relative positioning graph that is
	 * associated to this level. This method will return
	 * <code>null</code> unless a prior invocation
	 * of <code>getOrCreateGraph()</code> has been performed.
	 *
	 * @see #getOrCreateGraph
	 */
	HRPGraph getGraph() {
		return graph;
	}

	HRPGraph getOrCreateGraph() {
		// Created once and cached; changes to the level afterwards are not reflected.
		if (graph == null) {
			final LayoutContext source = getLayeredGraph();
			graph = new HRPGraph();
			NodeIterator iterator = nodeIterator();
			while (iterator.hasNext())
				source.attachNode(iterator.next(), graph);

			HierarchicalNode first = getFirst();
			HierarchicalNode last = getLast();
			graph.init((first != null ? source.toHRPNode(first) : null), (last != null ? source.toHRPNode(last) : null));
		}
		return graph;
	}

	int getIndex2() {
		return index2;
	}

	void setIndex(int value) {
		index2 = value;
	}
	// Returns the leftmost node on the visible portion of this layer
	HierarchicalNode getFirst() {
		return first;
	}
	/**
	 * Changes the value of the leftmost node on the visible portion
	 * of this layer to point at a new node;
	 */
	void setFirst(HierarchicalNode value) {
		// first and last are kept distinct: a non-null value that is already last is ignored,
		// while null always clears.
		if (value != last || value == null)
			first = value;
	}
	// Returns the rightmost node on the visible portion of this layer
	HierarchicalNode getLast() {
		return last;
	}
	/**
	 * Changes the value of the rightmost node on the visible portion
	 * of this layer to point at a new node
	 */
	void setLast(HierarchicalNode value) {
		// Mirror of setFirst: a non-null value equal to first is ignored.
		if (value != first || value == null)
			last = value;
	}
	/**
	 * Gets the number of elements that are actually stored on
	 * this level.
	 */
	static int getNodeCount(HierarchicalLevel level) {
		// Raw count, -1 while unallocated, unlike size().
		return level.nodeCount;
	}

	static HierarchicalNode[] getNodeArray(HierarchicalLevel level) {
		return level.nodes;
	}

	// The phases call the members above under these names as well.

	/** The position of this level among the levels. */
	int getLevelIndex() {
		return getIndex();
	}

	LayoutContext getContext() {
		return getLayeredGraph();
	}
}
