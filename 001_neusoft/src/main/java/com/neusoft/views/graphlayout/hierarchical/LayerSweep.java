/*
 * Reorders edges across the layers of a hierarchical layout in two passes. On the way down, each
 * non-wrapper node gives every mode -3 edge a left or right offset and flags the sides it uses. On
 * the way up, edges of modes 1 and 3 move onto left and right neighbour nodes appended to the
 * layer, and the layer is then sorted and re-ranked. The hooks onFirstNode/processNodePair set the
 * current layer and its neighbours and run the downward step, and
 * onLastNode/processNodePairReverse do the same for the upward step.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class LayerSweep extends BaseGraphStage {
	/**
	 * Sides flagged by flipNodeEdges in the layer being processed; reset for each layer, and each
	 * node adds at most two.
	 */
	private int swapCount;
	/**
	 * Sum of swapCount over all layers from the first pass, used as the number of extra node slots
	 * to reserve.
	 */
	private int totalMoves;
	/**
	 * Neighbours of currentLayer, null at the top or bottom; a layer with neither neighbour is
	 * left untouched.
	 */
	private HierarchicalLevel lowerLayer;
	private HierarchicalLevel upperLayer;
	private HierarchicalLevel currentLayer;
	private NodePositionSorter sortBuffer;

	LayerSweep(LayoutContext context) {
		attachGraph(context);
		sortBuffer = new NodePositionSorter();
	}

	void detachGraph() {
		super.detachGraph();
		sortBuffer = null;
	}

	/**
	 * Node capacity grows by totalMoves before the second pass because splitNode can append one
	 * node per flagged side; when nothing was flagged the second pass is skipped.
	 */
	public void execute() {
		LayoutContext context = getGraph();
		getProgressController().startStep(context.portSpacing,
				2 * (context.getLevelCount() - 1));
		totalMoves = 0;
		sweepForward();
		if (totalMoves > 0) {
			context.ensureCapacity(context.getNodeCount() + totalMoves,
					context.getLinkCount(), context.getSegmentCount());
			sweepBackward();
		}
	}

	protected void onFirstNode(HierarchicalLevel layer) {
		upperLayer = null;
		currentLayer = layer;
		// There is a lower neighbour only while the next index is below the level count, so for
		// the last level it stays null.
		int next = layer.getLevelIndex() + 1;
		if (getGraph().getLevelCount() > next) {
			lowerLayer = getGraph().getLevel(next);
		} else
			lowerLayer = null;
		sweepDownward();
	}

	protected void processNodePair(HierarchicalLevel upper,
			HierarchicalLevel layer) {
		upperLayer = upper;
		currentLayer = layer;
		int next = layer.getLevelIndex() + 1;
		if (getGraph().getLevelCount() > next) {
			lowerLayer = getGraph().getLevel(next);
		} else
			lowerLayer = null;
		sweepDownward();
	}

	private void sweepDownward() {
		if (upperLayer == null && lowerLayer == null)
			return;
		if (currentLayer.size() == 0)
			return;
		swapCount = 0;
		NodeIterator it = currentLayer.nodeIterator();
		while (it.hasNext()) {
			HierarchicalNode node = it.next();
			flipNodeEdges(node);
		}
		totalMoves += swapCount;
		// Growing the layer now lets splitNode later add up to swapCount nodes; for example, three
		// nodes each flagged on both sides give swapCount 6.
		if (swapCount > 0)
			currentLayer.ensureCapacity(currentLayer.size() + swapCount);
	}

	/**
	 * Wrapper nodes are skipped and add nothing. Each side counts once however many edges flag it,
	 * so a node adds 0, 1 or 2 to swapCount.
	 */
	private void flipNodeEdges(HierarchicalNode node) {
		if (node.isWrapper())
			return;
		int leftChanged = 0;
		int rightChanged = 0;
		SegmentIterator iterator = node.incomingEdgeIterator();
		// The margin is read after computeIncomingBarycenter(0). With margin 2.5, a mode -3 edge
		// whose next node has rank 2 and weight 1 gives 2 < 2.5, so offsetLeft becomes 3 and the
		// right side is flagged; rank 3 would give offsetLeft 1 and flag the left side.
		node.computeIncomingBarycenter(0);
		float margin = node.getMargin();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentMode();
			if (mode == -3) {
				float weight = edge.getWeight();
				if (edge.getNext().getRank() * weight < margin) {
					edge.setOffsetLeft(3);
					rightChanged = 1;
				} else {
					edge.setOffsetLeft(1);
					leftChanged = 1;
				}
			} else if (mode == 1)
				leftChanged = 1;
			else if (mode == 3)
				rightChanged = 1;
		}
		// The outgoing side repeats the test using the previous node's rank against the margin
		// read after computeOutgoingBarycenter(0), and writes offsetRight instead.
		node.computeOutgoingBarycenter(0);
		float marginOut = node.getMargin();
		iterator = node.outgoingEdgeIterator();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentModeRight();
			if (mode == -3) {
				float weight = edge.getWeight();
				if (edge.getPrev().getRank() * weight < marginOut) {
					edge.setOffsetRight(3);
					rightChanged = 1;
				} else {
					edge.setOffsetRight(1);
					leftChanged = 1;
				}
			} else if (mode == 1)
				leftChanged = 1;
			else if (mode == 3)
				rightChanged = 1;
		}
		if (leftChanged != 0)
			swapCount++;
		if (rightChanged != 0)
			swapCount++;
		node.updateLayerLimits();
	}

	protected void onLastNode(HierarchicalLevel level) {
		lowerLayer = null;
		currentLayer = level;
		// Level 0 has no upper neighbour.
		int previous = level.getLevelIndex() - 1;
		if (previous >= 0)
			upperLayer = getGraph().getLevel(previous);
		else
			upperLayer = null;
		sweepUpward();
	}

	protected void processNodePairReverse(HierarchicalLevel lower,
			HierarchicalLevel layer) {
		lowerLayer = lower;
		currentLayer = layer;
		int previous = layer.getLevelIndex() - 1;
		if (previous >= 0) {
			upperLayer = getGraph().getLevel(previous);
		} else
			upperLayer = null;
		sweepUpward();
	}

	private void sweepUpward() {
		if (upperLayer == null && lowerLayer == null)
			return;
		if (currentLayer.size() == 0)
			return;
		// nodes added by splitting are appended behind the original last node
		HierarchicalNode last = currentLayer.getNode(currentLayer.size() - 1);

		// Stopping at last keeps the loop from splitting the nodes that splitNode appends while it
		// runs.
		NodeIterator iterator = currentLayer.nodeIterator();

		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			splitNode(node);
			if (node == last)
				break;
		}

		// After sorting, ranks are rewritten as 0 to size-1 in the new order, so ranks within a
		// layer stay dense after splitting.
		sortBuffer.sort(currentLayer.getNodes());
		int rank = 0;
		iterator = currentLayer.nodeIterator();
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			node.setRank(rank++);
		}
	}

	/**
	 * The margin is set to the old rank before any return, so wrapper nodes carry it too. Edges
	 * are counted before they are moved so that allocateEdges receives exact sizes: two mode 1
	 * incoming edges and one mode 1 outgoing edge give allocateEdges(2, 1) on the up neighbour.
	 */
	void splitNode(HierarchicalNode node) {
		node.setMargin((float) node.getRank());

		if (node.isWrapper()) {
			return;
		}
		int leftOut = 0;
		int rightOut = 0;
		int leftIn = 0;
		int rightIn = 0;

		SegmentIterator iterator = node.incomingEdgeIterator();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentMode();
			if (mode == 1)
				leftIn++;
			else if (mode == 3)
				rightIn++;
		}
		iterator = node.outgoingEdgeIterator();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentModeRight();
			if (mode == 1)
				leftOut++;
			else if (mode == 3)
				rightOut++;
		}
		HierarchicalNode leftNode = null;
		HierarchicalNode rightNode = null;
		// A side node is fetched and added only when at least one edge uses it; otherwise it stays
		// null, and no edge of that mode exists to reach it below.
		if (leftOut + leftIn > 0) {
			leftNode = node.getUpNeighbor();
			leftNode.allocateEdges(leftIn, leftOut);
			currentLayer.addNode(leftNode);
		}
		if (rightOut + rightIn > 0) {
			rightNode = node.getDownNeighbor();
			rightNode.allocateEdges(rightIn, rightOut);
			currentLayer.addNode(rightNode);
		}

		iterator = node.incomingEdgeIterator();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentMode();
			if (mode == 1) {
				// Removing through the iterator detaches the edge from node during iteration.
				// Moved incoming edges get offsetLeft 2 and moved outgoing edges get offsetRight
				// 0.
				iterator.remove();
				edge.setPrev(leftNode);
				leftNode.addIncomingEdge(edge);
				edge.setOffsetLeft(2);
			} else if (mode == 3) {
				iterator.remove();
				edge.setPrev(rightNode);
				rightNode.addIncomingEdge(edge);
				edge.setOffsetLeft(2);
			}
		}
		iterator = node.outgoingEdgeIterator();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			int mode = edge.getAlignmentModeRight();
			if (mode == 1) {
				iterator.remove();
				edge.setNext(leftNode);
				leftNode.addOutgoingEdge(edge);
				edge.setOffsetRight(0);
			} else if (mode == 3) {
				iterator.remove();
				edge.setNext(rightNode);
				rightNode.addOutgoingEdge(edge);
				edge.setOffsetRight(0);
			}
		}
		if (leftNode != null)
			leftNode.adjustHeight();
		if (rightNode != null)
			rightNode.adjustHeight();
	}
}
