package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPGraph;
import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPSolving;

/**
 * Orders the nodes within each level so that few segments cross (barycenter heuristic). The
 * levels are swept down and up a few times: each node gets the weighted average of the ranks of
 * its neighbours on the fixed level, and the level is sorted by that value. A level that has a
 * relative positioning graph (see ConstraintPhase) is ordered by its solver (HRPSolving), so that
 * each edge of that graph keeps its source before its target. The order with the fewest crossings
 * is kept.
 */
final class PositioningPhase extends AbstractGraphStage {
	private static final int SWEEPS = 4;

	PositioningPhase(LayoutContext context) {
		attachGraph(context);
	}

	public void execute() {
		LayoutContext context = getGraph();
		int levels = context.getLevelCount();
		getProgressController().startStep(context.linkSpacing, 2 * SWEEPS * levels);
		// Ranks must equal the indexes before margins and crossings are read.
		for (int i = 0; i < levels; i++) {
			renumber(context.getLevel(i));
		}
		// A level with constraints starts from an order that keeps them.
		for (int i = 0; i < levels; i++) {
			HierarchicalLevel level = context.getLevel(i);
			if (level.getGraph() != null) {
				HierarchicalNode[] nodes = copyNodes(level);
				// Margin = current rank, so the solver's barycenters follow the present order.
				for (int k = 0; k < nodes.length; k++) {
					nodes[k].setMargin(nodes[k].getRank());
				}
				order(level, nodes);
			}
		}
		// The start order counts as a candidate, so the sweeps never give more crossings than it.
		HierarchicalNode[][] best = snapshot(context);
		int bestCrossings = countCrossings(context);
		// Stops early once an order without crossings is found.
		for (int sweep = 0; sweep < SWEEPS && bestCrossings > 0; sweep++) {
			for (int i = 1; i < levels; i++) {
				reorder(context.getLevel(i), true);
			}
			for (int i = levels - 2; i >= 0; i--) {
				reorder(context.getLevel(i), false);
			}
			int crossings = countCrossings(context);
			if (crossings < bestCrossings) {
				bestCrossings = crossings;
				best = snapshot(context);
			}
		}
		// Writes the best order back into the level's array and renumbers.
		for (int i = 0; i < levels; i++) {
			HierarchicalLevel level = context.getLevel(i);
			HierarchicalNode[] nodes = level.getNodes();
			for (int k = 0; k < best[i].length; k++) {
				nodes[k] = best[i][k];
			}
			renumber(level);
		}
	}

	/** Sorts the level by the barycenters towards the level above (down) or below (up). */
	private void reorder(HierarchicalLevel level, boolean down) {
		HierarchicalNode[] nodes = copyNodes(level);
		for (int k = 0; k < nodes.length; k++) {
			HierarchicalNode n = nodes[k];
			if (down ? n.outgoingEdgeCount() > 0 : n.incomingEdgeCount() > 0) {
				if (down) {
					n.computeOutgoingWeightedAverage();
				} else {
					n.computeIncomingWeightedAverage();
				}
			} else {
				// A node without neighbours on that side keeps its place.
				n.setMargin(n.getRank());
			}
		}
		order(level, nodes);
		getProgressController().addPoints(1);
		releaseResources();
	}

	/** Puts the nodes into the level by ascending margin, keeping the constraints of the level. */
	private void order(HierarchicalLevel level, HierarchicalNode[] nodes) {
		// Without constraints the sort by margin alone decides.
		HRPGraph graph = level.getGraph();
		if (graph == null) {
			new NodePositionSorter().sort(nodes);
		} else {
			nodes = constrainedOrder(graph, nodes);
		}
		HierarchicalNode[] levelNodes = level.getNodes();
		for (int k = 0; k < nodes.length; k++) {
			levelNodes[k] = nodes[k];
		}
		// This level's ranks change here, so the next level's barycenters see the new order.
		renumber(level);
	}

	/**
	 * Orders the nodes with the relative positioning solver of the level's graph: a node comes
	 * out once all the nodes that a constraint puts before it are out, the free node of least
	 * barycenter (margin) first.
	 */
	private HierarchicalNode[] constrainedOrder(HRPGraph graph, HierarchicalNode[] nodes) {
		LayoutContext context = getGraph();
		HRPSolving solver = new HRPSolving(graph, context.getLayout(), getProgressController());
		solver.init(graph);
		for (int k = 0; k < nodes.length; k++) {
			// Each node's margin feeds the solver as its barycenter, with weight 1.
			context.toHRPNode(nodes[k]).setBarycenter(nodes[k].getMargin(), 1f);
		}
		solver.run();
		for (int k = 0; k < nodes.length; k++) {
			// The solver's position replaces the margin, so the sort reproduces the solver's
			// order.
			nodes[k].setMargin(context.toHRPNode(nodes[k]).getPositionNumber());
		}
		new NodePositionSorter().sort(nodes);
		return nodes;
	}

	/** Number of pairs of segments that cross between adjacent levels. */
	private int countCrossings(LayoutContext context) {
		int crossings = 0;
		// Sized for all segments, so the segments of any one level fit.
		Edge[] segments = new Edge[context.getSegmentCount()];
		for (int i = 0; i < context.getLevelCount(); i++) {
			int count = 0;
			for (SegmentIterator s = context.getLevel(i).horizontalSegments(); s.hasNext();) {
				segments[count++] = s.next();
			}
			for (int a = 0; a < count; a++) {
				for (int b = a + 1; b < count; b++) {
					int d1 = segments[a].getPrev().getRank() - segments[b].getPrev().getRank();
					int d2 = segments[a].getNext().getRank() - segments[b].getNext().getRank();
					// Ends in opposite order on both levels cross. A shared end (difference 0)
					// does not count. Example: ranks 0→2 and 1→0 give -1 and 2, so one crossing.
					if ((d1 < 0 && d2 > 0) || (d1 > 0 && d2 < 0)) {
						crossings++;
					}
				}
			}
		}
		return crossings;
	}

	private static HierarchicalNode[] copyNodes(HierarchicalLevel level) {
		HierarchicalNode[] nodes = new HierarchicalNode[level.size()];
		for (int k = 0; k < nodes.length; k++) {
			nodes[k] = level.getNode(k);
		}
		return nodes;
	}

	private static HierarchicalNode[][] snapshot(LayoutContext context) {
		HierarchicalNode[][] s = new HierarchicalNode[context.getLevelCount()][];
		for (int i = 0; i < s.length; i++) {
			s[i] = copyNodes(context.getLevel(i));
		}
		return s;
	}

	private static void renumber(HierarchicalLevel level) {
		for (int k = 0; k < level.size(); k++) {
			level.getNode(k).setRank(k);
		}
	}
}
