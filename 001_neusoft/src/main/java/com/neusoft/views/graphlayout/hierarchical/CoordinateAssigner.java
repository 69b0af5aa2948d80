/*
 * Turns a levelled graph into per-level node lists, with bend nodes inserted along segments.
 * execute may first shift every node one level, then sums into penalty the bend nodes the segments
 * will need and reserves graph capacity from that sum. It then splits each segment into a chain of
 * bend nodes, creates the levels, fills them and rebuilds each node's edges. helper holds
 * per-level node counts only while assignCoordinates runs, and is dropped afterwards or on
 * detachGraph.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class CoordinateAssigner extends AbstractGraphStage {
    /**
     * Sum of edgeCost over all segments; for each segment it equals the number of nodes placeEdge
     * inserts into it.
     */
    private int penalty;
    private NodeCountMap helper;

    CoordinateAssigner() {
    }

    CoordinateAssigner(LayoutContext graph) {
        attachGraph(graph);
        helper = null;
    }

    /**
     * Clears the count map before dropping it; outside assignCoordinates helper is null.
     */
    void detachGraph() {
        super.detachGraph();
        if (helper != null) {
            helper.clear();
        }
        helper = null;
    }

    private final int getNodeValue(HierarchicalLevel layer) {
        return helper.getCount(layer);
    }

    private final void markNode(HierarchicalLevel layer) {
        helper.addCount(layer, 1);
    }

    public void execute() {
        LayoutContext g = getGraph();
        int nodes = g.getNodeCount();
        int links = g.getLinkCount();
        // Progress budget: 10 for computePenalties, one point per node in each of three node
        // loops, plus one per link. For 5 nodes and 4 links that is 10 + 15 + 4 = 29, or 33 when
        // source-side links add another 4.
        int points = 10 + 3*nodes + links;
        if (g.hasSourceSideLinks()) points = points + links;
        getProgressController().startStep(g.levelSpacing, points);

        if (g.hasSourceSideLinks() && g.isLocked()) shiftLayers();

        computePenalties();
        
        int segments = getGraph().getSegmentCount();
        // Capacity is reserved before placeEdges splits segments. For 10 nodes, a penalty of 6 and
        // 4 segments it asks for 10 + 6 + 2 * 10 = 36 nodes and 3 * 10 = 30 segments.
        getGraph().ensureCapacity(getGraph().getNodeCount() + getPenalty() + 2*(getPenalty() + segments), getGraph().getLinkCount(), 3*(getPenalty() + segments));
        placeEdges();
        // Levels are created after placeEdges, because bend nodes can sit one level beyond an end
        // node and computeMaxLayer must see them.
        getGraph().createLevels(computeMaxLayer());
        assignCoordinates();
        finishEdges();

        if (g.getLayout().isIncrementalMode()) finalizeNodes();

        // A trailing level holding no nodes is removed before edge layers are resolved.
        if ((getGraph().lastLevel()).size() == 0) getGraph().removeLastLevel();
        
        NodeIterator i = getGraph().nodeIterator();
        
        while (i.hasNext()) {
            (i.next()).resolveEdgeLayers();
            getProgressController().addPoints(1);
            releaseResources();
        }
    }

    private final void shiftLayers() {
        NodeIterator i = getGraph().nodeIterator();
        
        while (i.hasNext()) {
            HierarchicalNode n = i.next();
            n.setIndex(n.getIndex3() + 1);
        }
    }

    private final void computePenalties() {
        penalty = 0;
        SegmentIterator i = getGraph().segmentIterator();
        
        while (i.hasNext()) {
            penalty += edgeCost(i.next());
        }
        
        getProgressController().addPoints(10);
        releaseResources();
    }

    /**
     * Counts the nodes placeEdge inserts. A same-level segment costs one, plus two when one end
     * uses mode 0 and the other mode 2. Otherwise the cost is one per level strictly between the
     * ends, plus two for each end whose mode steps past the other end's direction. From level 2 to
     * 5 with align1 0 and align2 1: 5 - 2 - 1 + 2 = 4.
     */
    private final int edgeCost(Edge e) {
        int startLayer = e.getPrev().getIndex3();
        int endLayer = e.getNext().getIndex3();
        int align1 = e.getAlignmentMode();
        int align2 = e.getAlignmentModeRight();

        int cost;

        if (startLayer == endLayer) {
            cost = 1;
            if (align1 == 0 && align2 == 2 || align1 == 2 && align2 == 0) cost = cost + 2;
        } else if (startLayer < endLayer) {
            cost = endLayer - startLayer - 1;
            if (align1 == 0) cost = cost + 2;
            if (align2 == 2) cost = cost + 2;
        } else {
            cost = startLayer - endLayer - 1;
            if (align1 == 2) cost = cost + 2;
            if (align2 == 0) cost = cost + 2;
        }

        return cost;
    }

    public final int getPenalty() {
        return penalty;
    }

    private final void placeEdges() {
        if ((getGraph().getSegmentCount()) <= 0) return;

        SegmentIterator i = getGraph().segmentIterator();
        // The loop stops at the segment that was last when the pass began, so segments created by
        // splitting are not placed in turn. No progress point is added for that final one.
        Edge end = getGraph().lastSegment();
        
        while (i.hasNext()) {
            Edge e = i.next();
            placeEdge(e);
            if (e == end) break;
            
            getProgressController().addPoints(1);
            releaseResources();
        }
    }

    /**
     * Each splitEdge call puts its node next to the start end of the remaining segment, so nodes
     * are created from the end level back toward the start. For start 2, end 5, align1 0 and
     * align2 2, the chain from the start reads levels 1, 2, 3, 4, 5, 6. A flipped segment is read
     * with its ends and modes swapped.
     */
    private final void placeEdge(Edge e) {
        LayoutEdge link = e.getGraph();
        
        int endLayer;
        int startLayer;
        int align1;
        int align2;
        float step = link.getOffset();

        if (e.isFlipped()) {
            startLayer = (e.getNext()).getIndex3();
            endLayer = (e.getPrev()).getIndex3();
            align1 = e.getAlignmentModeRight();
            align2 = e.getAlignmentMode();
        } else {
            startLayer = (e.getPrev()).getIndex3();
            endLayer = (e.getNext()).getIndex3();
            align1 = e.getAlignmentMode();
            align2 = e.getAlignmentModeRight();
        }

        if (startLayer != endLayer) {
            if (startLayer < endLayer) {
                if (align2 == 2) {
                    setNodePosition(link.splitEdge(e), endLayer + 1, step);
                    link.splitEdge(e).setIndex(endLayer);
                }

                for (int i = endLayer - 1; (i > startLayer); --i) {
                    link.splitEdge(e).setIndex(i);
                }

                if (align1 == 0) {
                    link.splitEdge(e).setIndex(startLayer);
                    setNodePosition(link.splitEdge(e), startLayer - 1, step);
                }
            } else {
                if (align2 == 0) {
                    setNodePosition(link.splitEdge(e), endLayer - 1, step);
                    link.splitEdge(e).setIndex(endLayer);
                }

                int i = endLayer + 1;
                
                while (i < startLayer) {
                    link.splitEdge(e).setIndex(i);
                    i++;
                }

                if (align1 == 2) {
                    link.splitEdge(e).setIndex(startLayer);
                    setNodePosition(link.splitEdge(e), startLayer + 1, step);
                }
            }
        } else {
            // A same-level segment gets one node on the next level, or on the previous one when
            // either end uses mode 0. Opposite modes 0 and 2 instead get three nodes across the
            // surrounding levels.
            int layer = startLayer + 1;
            if (align1 == 0 || align2 == 0) layer = startLayer - 1;

            if (align1 == 0 && align2 == 2) {
                setNodePosition(link.splitEdge(e), startLayer + 1, step);
                link.splitEdge(e).setIndex(startLayer);
                setNodePosition(link.splitEdge(e), startLayer - 1, step);
            } else if (align1 == 2 && align2 == 0) {
                setNodePosition(link.splitEdge(e), startLayer - 1, step);
                link.splitEdge(e).setIndex(startLayer);
                setNodePosition(link.splitEdge(e), startLayer + 1, step);
            } else {
                setNodePosition(link.splitEdge(e), layer, step);
            }
        }
    }

    /**
     * Sets the node's level and its size along the graph's other step. The size is a quarter of
     * the link spacing with arc links, otherwise the spacing plus the link's offset: spacing 8 and
     * offset 2 give 10.
     */
    private void setNodePosition(HierarchicalNode n, int level, float offset) {
        LayoutContext graph = getGraph();
        int walk = graph.getOtherStep();
        
        float spacing = graph.getLinkSpacing(walk);

        if (graph.hasArcLinks()) {
            spacing = spacing / 4;
        } else {
            spacing = spacing + offset;
        }

        n.setIndex(level);
        n.setSize(walk, spacing);
    }

    private int computeMaxLayer() {
        // Starts at 0, so a graph with no nodes, or only negative levels, yields 0.
        int max = 0;
        NodeIterator i = getGraph().nodeIterator();
        
        while (i.hasNext()) {
            int layer = (i.next()).getIndex3();
            if (layer > max) max = layer;
        }

        return max;
    }

    private final void assignCoordinates() {
        // The first pass counts nodes per level so each level can reserve its full size. The
        // second pass adds the nodes in node-iterator order.
        helper = new NodeCountMap(getGraph());

        NodeIterator i = getGraph().nodeIterator();
        while (i.hasNext()) {
            HierarchicalNode n = i.next();
            HierarchicalLevel l = n.getOwnerList();
            markNode(l);
        }
        
        LayerBound lit = getGraph().getLevelIterator();
        while (lit.isPlaced()) {
            HierarchicalLevel l = lit.getLayer();
            l.ensureCapacity(getNodeValue(l));
        }
        
        helper.clear();
        helper = null;
        i = getGraph().nodeIterator();
        
        while (i.hasNext()) {
            HierarchicalNode n = i.next();
            HierarchicalLevel l = n.getOwnerList();
            l.addNode(n);
            getProgressController().addPoints(1);
            releaseResources();
        }        
    }

    private void finalizeNodes() {
    	LayerBound lit = getGraph().getLevelIterator();
        
        while (lit.isPlaced()) {
        	lit.getLayer().assignCoords();
        }
    }

    private final void finishEdges() {
        SegmentIterator i = getGraph().segmentIterator();
        
        while (i.hasNext()) {
            Edge s = i.next();
            // Segments with a negative length in levels have their ends swapped before the nodes
            // rebuild their edge lists.
            if (s.getLengthInLevels() < 0) s.swapEnds();
        }

        NodeIterator ni = getGraph().nodeIterator();
        while (ni.hasNext()) {
            (ni.next()).rebuildEdges();
            getProgressController().addPoints(1);
            releaseResources();
        }
    }
}
