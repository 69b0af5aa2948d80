package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPColoring;
import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPGraph;
import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPTransform;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Hands the in-level constraints on to the levels. An extremity constraint on the west (7) or
 * east (6) side makes its node the first or the last node of its level. For each pair of nodes of
 * a relative position constraint that lie on the same level, an edge "lower subject before higher
 * subject", weighted by the constraint's priority, is added to the relative positioning graph of
 * that level. PositioningPhase then respects both when it orders the level. Constraints on nodes
 * of different levels do not restrict any order and are left alone; the level constraints (and
 * the north and south extremities) are the job of ConstraintLeveler.
 */
final class ConstraintPhase extends AbstractGraphStage {
	private ConstraintSet constraintSet;

	ConstraintPhase(LayoutContext context, ConstraintSet constraintSet) {
		attachGraph(context);
		this.constraintSet = constraintSet;
	}

	void detachGraph() {
		super.detachGraph();
		constraintSet = null;
	}

	public void execute() {
		getProgressController().startStep(getGraph().fixedSpacing, 1);
		// The extremities first: a level's graph is built around its first and last node.
		for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();) {
			Object constraint = c.nextElement();
			if (constraint instanceof NWExtremityConstraint) {
				NWExtremityConstraint e = (NWExtremityConstraint) constraint;
				HierarchicalNode node = getGraph().getNode(e.getNode());
				// Other sides (north, south) are left to ConstraintLeveler. Nodes outside the
				// layout are skipped.
				if (node != null && e.getSide() == NWHierarchicalLayout.WEST) {
					node.getOwnerList().setFirst(node);
				} else if (node != null && e.getSide() == NWHierarchicalLayout.EAST) {
					node.getOwnerList().setLast(node);
				}
			}
		}
		for (int i = 0; i < getGraph().getLevelCount(); i++) {
			HierarchicalLevel level = getGraph().getLevel(i);
			// A graph is built only for levels that got an extremity. Levels without constraints
			// stay without one.
			if (level.getFirst() != null || level.getLast() != null) {
				level.getOrCreateGraph();
			}
		}
		// Then the groups whose nodes must stand side by side, before any order is added.
		for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();) {
			Object constraint = c.nextElement();
			if (constraint instanceof NWSideBySideConstraint) {
				keepTogether(((NWSideBySideConstraint) constraint).getGroup());
			}
		}
		for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();) {
			Object constraint = c.nextElement();
			if (constraint instanceof NWRelativePositionConstraint) {
				NWRelativePositionConstraint r = (NWRelativePositionConstraint) constraint;
				Object[] lower = subjects(r.getLowerSubject());
				Object[] higher = subjects(r.getHigherSubject());
				for (int i = 0; i < lower.length; i++) {
					for (int j = 0; j < higher.length; j++) {
						addOrder(lower[i], higher[j], r.getPriority());
					}
				}
			}
		}
		getProgressController().addPoints(1);
		releaseResources();
	}

	/**
	 * Makes the nodes of the group that lie on the level of its first node consecutive in the
	 * level's graph, when the constraints already on that level allow it.
	 */
	private void keepTogether(NWNodeGroup group) {
		LayoutContext context = getGraph();
		Vector nodes = new Vector();
		HierarchicalLevel level = null;
		for (Enumeration e = group.elements(); e.hasMoreElements();) {
			HierarchicalNode node = context.getNode(e.nextElement());
			// Only group nodes on the level of the first node found count. The others are dropped.
			if (node != null && (level == null || node.getOwnerList() == level)) {
				level = node.getOwnerList();
				nodes.addElement(node);
			}
		}
		// One node or none needs no grouping.
		if (nodes.size() < 2) {
			return;
		}
		HRPGraph graph = level.getOrCreateGraph();
		for (int i = 0; i < nodes.size(); i++) {
			// Converted in place: from here on the vector holds the HRP nodes of the level's
			// graph.
			nodes.setElementAt(context.toHRPNode((HierarchicalNode) nodes.elementAt(i)), i);
		}
		// The transform runs only when the colouring succeeds. Otherwise the group is left
		// unconstrained.
		if (new HRPColoring(graph).run(nodes)) {
			new HRPTransform(graph).run(nodes);
		}
	}

	/**
	 * A group expands to its members, so a constraint between groups of 2 and 3 nodes adds 6
	 * edges.
	 */
	private static Object[] subjects(Object subject) {
		if (subject instanceof NWNodeGroup) {
			NWNodeGroup group = (NWNodeGroup) subject;
			Object[] nodes = new Object[group.size()];
			int k = 0;
			for (Enumeration e = group.elements(); e.hasMoreElements();) {
				nodes[k++] = e.nextElement();
			}
			return nodes;
		}
		return new Object[] { subject };
	}

	private void addOrder(Object first, Object second, float priority) {
		LayoutContext context = getGraph();
		HierarchicalNode a = context.getNode(first);
		HierarchicalNode b = context.getNode(second);
		// Skips nodes not in the layout, a node paired with itself, and pairs on different levels.
		if (a == null || b == null || a == b || a.getLevelIndex() != b.getLevelIndex()) {
			return;
		}
		// A level gets its graph on its first constraint, and that graph later makes
		// PositioningPhase use the solver.
		HRPGraph graph = a.getOwnerList().getOrCreateGraph();
		graph.addEdge(priority, false, context.toHRPNode(a), context.toHRPNode(b));
	}
}
