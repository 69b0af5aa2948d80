/*
 * Holds per-node layout data: four integer offsets, two peer nodes, a flipped flag, and lazily
 * computed maxima of edge offsets. The maxima cover incoming and outgoing edges, each split into
 * left (mode 1), right (mode 3) and middle (any other mode) groups. A value of -1 marks a side as
 * not computed, and the first getter that finds -1 fills all three groups of that side from the
 * node's edges. resetInputs and resetOutputs, or their invalidate aliases, force a recompute.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class NodePair {
	/**
	 * Four slots, read and written by index 0 to 3.
	 */
	private int[] offsets;
	/**
	 * -1 means not computed; once computed the value is 0 or more.
	 */
	private int maxMiddleIn;
	private int maxLeftIn;
	private int maxRightIn;
	private int maxMiddleOut;
	private int maxLeftOut;
	private int maxRightOut;
	private HierarchicalNode topNode;
	private HierarchicalNode bottomNode;
	private boolean flipped;

	NodePair() {
		offsets = new int[4];
		offsets[0] = 0;
		offsets[1] = 0;
		offsets[2] = 0;
		offsets[3] = 0;
		maxMiddleIn = -1;
		maxLeftIn = -1;
		maxRightIn = -1;
		maxMiddleOut = -1;
		maxLeftOut = -1;
		maxRightOut = -1;
		topNode = null;
		bottomNode = null;
		flipped = false;
	}

	void resetInputs() {
		maxMiddleIn = -1;
		maxLeftIn = -1;
		maxRightIn = -1;
	}

	void resetOutputs() {
		maxMiddleOut = -1;
		maxLeftOut = -1;
		maxRightOut = -1;
	}

	/**
	 * Maxima start at 0, so negative offsets never show up, and a node without incoming edges
	 * yields 0 in all three groups. Example: offsets 2 (mode 1), 1 (mode 3) and 3 (mode 0) give
	 * left 2, right 1 and middle 3.
	 */
	void computeInputs(HierarchicalNode node) {
		maxMiddleIn = 0;
		maxLeftIn = 0;
		maxRightIn = 0;
		SegmentIterator iterator = node.incomingEdgeIterator();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentMode();
			int offset = edge.getOffsetLeft();
			if (mode == 1) {
				if (offset > maxLeftIn) {
					maxLeftIn = offset;
				}
			} else if (mode == 3) {
				if (offset > maxRightIn) {
					maxRightIn = offset;
				}
			} else if (offset > maxMiddleIn) {
				maxMiddleIn = offset;
			}
		}
	}

	void computeOutputs(HierarchicalNode node) {
		maxMiddleOut = 0;
		maxLeftOut = 0;
		maxRightOut = 0;
		SegmentIterator iterator = node.outgoingEdgeIterator();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentModeRight();
			int offset = edge.getOffsetRight();
			if (mode == 1) {
				if (offset > maxLeftOut) {
					maxLeftOut = offset;
				}
			} else if (mode == 3) {
				if (offset > maxRightOut) {
					maxRightOut = offset;
				}
			} else if (offset > maxMiddleOut) {
				maxMiddleOut = offset;
			}
		}
	}

	/**
	 * The cache is not keyed by node. The values from whichever node filled it are returned until
	 * the inputs are reset, even if a different node is passed.
	 */
	int getMaxMiddleIn(HierarchicalNode node) {
		if (maxMiddleIn < 0) {
			computeInputs(node);
		}
		return maxMiddleIn;
	}

	int getMaxLeftIn(HierarchicalNode node) {
		if (maxLeftIn < 0) {
			computeInputs(node);
		}
		return maxLeftIn;
	}

	int getMaxRightIn(HierarchicalNode node) {
		if (maxRightIn < 0) {
			computeInputs(node);
		}
		return maxRightIn;
	}

	int getMaxMiddleOut(HierarchicalNode node) {
		if (maxMiddleOut < 0) {
			computeOutputs(node);
		}
		return maxMiddleOut;
	}

	int getMaxLeftOut(HierarchicalNode node) {
		if (maxLeftOut < 0) {
			computeOutputs(node);
		}
		return maxLeftOut;
	}

	int getMaxRightOut(HierarchicalNode node) {
		if (maxRightOut < 0) {
			computeOutputs(node);
		}
		return maxRightOut;
	}

	/**
	 * Copies the first four entries. Null leaves the offsets unchanged, and an array shorter than
	 * four throws ArrayIndexOutOfBoundsException after copying the entries before the missing one.
	 */
	void setOffsets(int[] offs) {
		if (offs == null) {
			return;
		}
		offsets[0] = offs[0];
		offsets[1] = offs[1];
		offsets[2] = offs[2];
		offsets[3] = offs[3];
	}

	void setOffset(int index, int value) {
		offsets[index] = value;
	}

	int getOffset(int index) {
		return offsets[index];
	}

	HierarchicalNode getTopNode() {
		return topNode;
	}

	HierarchicalNode getBottomNode() {
		return bottomNode;
	}

	void setTopNode(HierarchicalNode node) {
		topNode = node;
	}

	void setBottomNode(HierarchicalNode node) {
		bottomNode = node;
	}

	boolean isFlipped() {
		return flipped;
	}

	/**
	 * No method clears the flag, and reset leaves it set as well.
	 */
	void markFlipped() {
		flipped = true;
	}

	// The nodes call the members above under these names as well.

	void invalidateIncoming() {
		resetInputs();
	}

	void invalidateOutgoing() {
		resetOutputs();
	}

	HierarchicalNode getUpCache() {
		return getTopNode();
	}

	void setUpCache(HierarchicalNode node) {
		setTopNode(node);
	}

	HierarchicalNode getDownCache() {
		return getBottomNode();
	}

	void setDownCache(HierarchicalNode node) {
		setBottomNode(node);
	}

	int getSlotCount(int index) {
		return getOffset(index);
	}

	void setSlotCount(int index, int value) {
		setOffset(index, value);
	}

	void setSlots(int[] slots) {
		setOffsets(slots);
	}

	/** Clears the cached maxima and the peer nodes. */
	void reset() {
		resetInputs();
		resetOutputs();
		topNode = null;
		bottomNode = null;
	}

	/** True when the node has a peer node above or below it. */
	boolean isPaired() {
		return topNode != null || bottomNode != null;
	}
}
