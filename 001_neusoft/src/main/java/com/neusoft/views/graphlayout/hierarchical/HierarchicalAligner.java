/*
 * Runs as a layout stage over the attached LayoutContext. execute opens a progress step and then
 * makes two passes in order. alignNodes collapses each wrapper node that has a nonzero width or
 * height: it attaches a dummy node at one end of the wrapper's extent, moves the wrapper to the
 * other end and sets its size to zero. straightenEdges then walks each layout edge's chain of
 * peers and clears the position of any peer whose two adjacent segments run along the same axis.
 */
package com.neusoft.views.graphlayout.hierarchical;

/**
 * Performs the final alignment step of a layered graph: wrapper
 * nodes with an extent are split by a dummy node, and edges whose
 * consecutive parts are collinear are straightened.
 */
final class HierarchicalAligner extends AbstractGraphStage {

	/**
	 * Creates a new <code>HierarchicalAligner</code> instance.
	 * @param graph the <code>LayoutContext</code> that
	 * will by processed
	 */
	HierarchicalAligner(LayoutContext graph) {
		super.attachGraph(graph);
	}
	/**
	 * Detaches this <code>HierarchicalAligner</code> from its
	 * parent graph context.
	 */
	void detachGraph() {
		super.detachGraph();
	}
	/**
	 * Performs the alignment of nodes in this graph structure
	 */
	public void execute() {
		LayoutContext source = getGraph();
		getProgressController().startStep(
			source.getMainAxis(),
			source.getLevelCount());
		alignNodes();
		straightenEdges();
	}

	/**
	 * A wrapper counts as movable when its width or height is nonzero; alignNodes adds this count
	 * to the graph bounds.
	 */
	private final int countMovableNodes() {
		int count = 0;
		NodeIterator iterator = getGraph().nodeIterator();
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			if (node.isWrapper()) {
				if (!(node.getWidth() == 0.0f && node.getHeight() == 0.0f))
					count++;
			}
		}
		return count;
	}

	private final void alignNodes() {
		int movableNodes = countMovableNodes();
		// Returns before resizing, so a graph with nothing to split keeps its bounds.
		if (movableNodes == 0)
			return;

		final LayoutContext source = getGraph();
		// Grows both bounds by one per movable node, since each split attaches at most one dummy.
		source.resize(
			source.getWidthBound() + movableNodes,
			source.getLevelCount(),
			source.getHeightBound() + movableNodes);

		NodeIterator iterator = source.nodeIterator();
		HierarchicalNode sentinel = source.getSentinel();
		while (iterator.hasNext()) {
			HierarchicalNode node = iterator.next();
			if (node.isWrapper()) {
				if (!(node.getWidth() == 0.0f && node.getHeight() == 0.0f)) {
					// A zero width means the extent lies along axis 1; otherwise it lies along
					// axis 0.
					final int mainAxis = node.getWidth() == 0 ? 1 : 0;

					Edge edge;
					float start1;
					// The reference coordinate comes from the first incoming edge's start or else
					// the first outgoing edge's end. A wrapper with neither edge is left
					// untouched.
					if (node.incomingEdgeCount() > 0) {
						edge = node.firstIncomingEdge();
						start1 = edge.getStartCoord(mainAxis);
					}
					else if (node.outgoingEdgeCount() > 0) {
						edge = node.firstOutgoingEdge();
						start1 = edge.getEndCoord(mainAxis);
					}
					else {
						edge = null;
						start1 = 0.0f;
					}

					if (edge != null) {
						Edge other = node.findOtherEdge(edge);
						float toStart2;
						if (other.getStartNode() == node)
							toStart2 = other.getStartCoord(mainAxis);
						else
							toStart2 = other.getEndCoord(mainAxis);

						HierarchicalNode dummy =
							edge.getOwner().attachDummy(edge);

						dummy.setPosition(0, node.getPositionX());
						dummy.setPosition(1, node.getPositionY());
						// Example on the chosen axis: position 10, size 20, start1 5 and toStart2
						// 40 put the dummy at 10 and move the node to 30. If start1 were 50, the
						// dummy goes to 30 and the node stays at 10. Equal values are decided by
						// isReversed.
						if (start1 < toStart2) {
							dummy.setPosition(
								mainAxis,
								node.getPosition(mainAxis));
							node.setPosition(
								mainAxis,
								node.getPosition(mainAxis)
									+ node.getSize(mainAxis));
						}
						else if (start1 > toStart2) {
							dummy.setPosition(mainAxis, node.getPosition(mainAxis) + node.getSize(mainAxis));
						}
						else if (edge.isReversed()) {
							dummy.setPosition(mainAxis, node.getPosition(mainAxis) + node.getSize(mainAxis));
						}
						else {
							dummy.setPosition(mainAxis, node.getPosition(mainAxis));
							node.setPosition(
								mainAxis,
								node.getPosition(mainAxis)
									+ node.getSize(mainAxis));
						}
						// After this the node no longer counts as movable.
						node.setSize(mainAxis, 0.0f);
					}
				}
			}
			// Iteration ends once the sentinel has been handled.
			if (node == sentinel)
				break;
		}
	}

	private final void straightenEdges() {
		ElementIterator levels = getGraph().getLayoutEdges();
		while (levels.hasNext()) {
			LayoutEdge edge1 = levels.next();
			NodeIterator peers = edge1.getDownPeers();
			Edge edge = edge1.getUpEdge();

			float[] start;
			float[] end;
			// Orients the first segment so that end is the side facing the first peer.
			if (edge.getFirstNode().isWrapper()) {
				start = edge.getStartCoords();
				end = edge.getEndCoords();
			}
			else {
				start = edge.getEndCoords();
				end = edge.getStartCoords();
			}

			while (peers.hasNext()) {
				HierarchicalNode peer = peers.next();
				edge = peer.findOtherEdge(edge);
				float[] peerStart;
				float[] peerEnd;
				if (edge.getStartNode() == peer) {
					peerStart = edge.getStartCoords();
					peerEnd = edge.getEndCoords();
				}
				else {
					peerStart = edge.getEndCoords();
					peerEnd = edge.getStartCoords();
				}

				// If both neighbouring segments keep x fixed, or both keep y fixed, the peer is
				// only a straight-through point. It is cleared, and start is left unchanged so the
				// combined segment keeps its original start.
				if (end == peerStart) {
					if ((start[0] == end[0] && peerStart[0] == peerEnd[0])
						|| (start[1] == end[1] && peerStart[1] == peerEnd[1])) {
						peer.clearPosition();
					}
					else
						start = peerStart;
				}
				else
					start = peerStart;
				end = peerEnd;
			}
			// Adds one progress point per layout edge.
			getProgressController().addPoints(1);
			releaseResources();
		}
	}
}
