package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPGraph;

import java.util.Enumeration;

/**
 * Hands the relative position constraints on to the levels. For each pair of nodes of a
 * constraint that lie on the same level, an edge "lower subject before higher subject", weighted
 * by the constraint's priority, is added to the relative positioning graph of that level, which
 * PositioningPhase then respects when it orders the level. Constraints on nodes of different
 * levels do not restrict any order and are left alone; the level constraints are the job of
 * ConstraintLeveler.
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
		if (a == null || b == null || a == b || a.getLevelIndex() != b.getLevelIndex()) {
			return;
		}
		HRPGraph graph = a.getOwnerList().getOrCreateGraph();
		graph.addEdge(priority, false, context.toHRPNode(a), context.toHRPNode(b));
	}
}
