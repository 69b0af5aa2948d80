/*
 * Splits segments of the layered graph by inserting two dummy nodes per segment, at coordinates
 * taken from a prior routing pass. execute returns at once when there are no segments. Otherwise
 * it runs a TargetedStep on a LayoutState to get extents and a dummy count, releases the state,
 * then lets insertDummyNodes reserve capacity and place the dummies.
 */
package com.neusoft.views.graphlayout.hierarchical;

/**
 * Algorithm to split long edges by inserting dummy nodes.
 */

final class LongEdgeSplitter extends AbstractGraphStage
{
    private LayoutState state;

    /**
     * Create a new LongEdgeSplitter object attached to the given graph.
     * 
     * @param graph
     *            the layered graph to modify
     */

    LongEdgeSplitter(LayoutContext graph)
    {
        super.attachGraph(graph);
        state = new LayoutState(graph);
    }

    void detachGraph()
    {
        super.detachGraph();
        if (state != null)
            state.release();
        state = null;
    }

    public void execute()
    {
        LayoutContext layeredGraph = getGraph();
        getProgressController().startStep(layeredGraph.labelSpacing,
                layeredGraph.getLevelCount() - 1);
        if (layeredGraph.getSegmentCount() == 0)
            return;
        // The step fills the state, and its dummy count sizes the capacity reserved below.
        new TargetedStep(layeredGraph, state, false).execute();
        int dummyCountMax = state.getDummyCount();
        state.release();
        state = null;
        insertDummyNodes(dummyCountMax);
    }

    private final void insertDummyNodes(int dummyCountMax)
    {
        LayoutContext layeredGraph = getGraph();
        // Reserves room for dummyCountMax more nodes and segments, leaving the link capacity as it
        // is.
        layeredGraph.ensureCapacity(layeredGraph.getNodeCount()
                + dummyCountMax, layeredGraph.getLinkCount(), layeredGraph
                .getSegmentCount()
                + dummyCountMax);
        SegmentIterator s = layeredGraph.segmentIterator();
        // The last segment is read before any split, and the loop stops when it reaches that
        // segment.
        Edge lastSegment = layeredGraph.lastSegment();
        int order = layeredGraph.getStepParity();
        int reverse = layeredGraph.getOtherStep();
        while (s.hasNext())
        {
            Edge segment = s.next();
            float x1 = segment.getExtent();
            // segments with this extent are left unsplit
            if (x1 != 3.402823E38F)
            {
                float y1 = segment.getMinCoords()[reverse];
                float y2 = segment.getMaxCoords()[reverse];
                LayoutEdge eLink = segment.getGraph();
                // Both dummies take x1 on the order axis. On the reverse axis the first gets the
                // segment's max coordinate and the second its min, swapped when the segment is
                // flipped.
                HierarchicalNode dummy = eLink.splitEdge(segment);
                dummy.setPosition(order, x1);
                if (segment.isFlipped())
                {
                    dummy.setPosition(reverse, y1);
                }
                else
                {
                    dummy.setPosition(reverse, y2);
                }
                dummy = eLink.splitEdge(segment);
                dummy.setPosition(order, x1);
                if (segment.isFlipped())
                {
                    dummy.setPosition(reverse, y2);
                }
                else
                {
                    dummy.setPosition(reverse, y1);
                }
            }
            if (segment == lastSegment)
                break;
        }
        releaseResources();
    }
}
