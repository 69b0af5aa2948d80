/*
 * Orders the edges at each node by the coordinate of their far end on one fixed axis, the graph's
 * getOtherStep read at construction. execute starts a progress step sized for two passes over the
 * level gaps, then runs the forward and backward sweeps. processNodePair sorts incoming edges and
 * processNodePairReverse sorts outgoing edges, each only on its first level. Each node is sorted
 * twice: first by raw coordinate to find the smallest gap, then again after tied edges have been
 * shifted apart.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class PositionAdjuster extends BaseGraphStage {
    private EdgeBuffer comparator;
    private int axis;

    PositionAdjuster(LayoutContext graph) {
        super.attachGraph(graph);
        this.comparator = new EdgeBuffer();
        this.axis = graph.getOtherStep();
    }

    void detachGraph() {
        super.detachGraph();
        this.comparator = null;
    }

    public void execute() {
        LayoutContext graph = getGraph();
        int numLevels = graph.getLevelCount();
        // Example: 4 levels give 2 * 3 = 6 steps.
        int totalSteps = 2 * (numLevels - 1);

        getProgressController().startStep(graph.cornerSpacing, totalSteps);

        this.sweepForward();
        this.sweepBackward();
    }

    private final void adjustLevelPositions(HierarchicalLevel level) {
        for (NodeIterator i = level.nodeIterator(); i.hasNext();) {
            HierarchicalNode node = i.next();

            for (SegmentIterator j = node.incomingEdgeIterator(); j.hasNext();) {
                Edge edge = j.next();
                edge.setPosition(edge.getMinCoord(this.axis));
            }

            node.sortIncomingEdges(this.comparator);
            // Example: a node at 10 of size 20 with edges at 10, 10 and 15 gives a gap of 1. Far
            // ends of rank 0 and rank 1 shift by 0.5 and 0.33, so the two edges at 10 separate
            // while both stay below 15.
            float gap = this.computeGap(node, node.incomingEdgeIterator());

            // spread edges that share a coordinate by a fraction of the smallest gap
            for (SegmentIterator j = node.incomingEdgeIterator(); j.hasNext();) {
                Edge edge = j.next();
                edge.setPosition(edge.getMinCoord(this.axis)
                        + gap / (edge.getNext().getRank() + 2));
            }

            node.sortIncomingEdges(this.comparator);
        }
    }

    private final void adjustLevelPositionsReverse(HierarchicalLevel level) {
        for (NodeIterator i = level.nodeIterator(); i.hasNext();) {
            HierarchicalNode node = i.next();

            for (SegmentIterator j = node.outgoingEdgeIterator(); j.hasNext();) {
                Edge edge = j.next();
                edge.setPosition(edge.getMaxCoord(this.axis));
            }

            node.sortOutgoingEdges(this.comparator);
            float gap = this.computeGap(node, node.outgoingEdgeIterator());

            for (SegmentIterator j = node.outgoingEdgeIterator(); j.hasNext();) {
                Edge edge = j.next();
                edge.setPosition(edge.getMaxCoord(this.axis)
                        + gap / (edge.getPrev().getRank() + 2));
            }

            node.sortOutgoingEdges(this.comparator);
        }
    }

    /**
     * Smallest positive difference between consecutive sorted positions, counted from one unit
     * before the node and capped at the node size plus one; ties, with a difference of 0, are
     * skipped. For ranks of zero or more, the shift gap / (rank + 2) is at most half this gap, so
     * edges at different coordinates keep their order.
     */
    private float computeGap(HierarchicalNode node, SegmentIterator edges) {
        float gap = node.getSize(this.axis) + 1.0f;
        float prev = node.getPosition(this.axis) - 1.0f;

        while (edges.hasNext()) {
            float position = edges.next().getPosition();

            if ((position - prev > 0) && (position - prev < gap)) {
                gap = position - prev;
            }

            prev = position;
        }

        return gap;
    }


    protected final void processNodePair(HierarchicalLevel level1,
                                         HierarchicalLevel level2) {
        this.adjustLevelPositions(level1);
    }


    protected final void processNodePairReverse(HierarchicalLevel level1,
                                                HierarchicalLevel level2) {
        this.adjustLevelPositionsReverse(level1);
    }


}
