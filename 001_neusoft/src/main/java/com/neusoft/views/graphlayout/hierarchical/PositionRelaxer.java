/*
 * Moves bend ends of the segments between an upper and a lower layer so that each segment passes
 * the node sides and segment ends it spans with stepSize clearance, without crossing the midpoint
 * between the layers. Each non-collapsed horizontal segment of the upper layer and vertical
 * segment of the lower layer becomes a vertex, numbered in the Edge position field. fillX and
 * fillY build entries for the node sides and numbered segment ends, each with a start on one axis
 * and an end on the other. Relaxation raises x ends and lowers y ends; applyResults then splits
 * each segment whose end moved. attachLayers must run before execute, since it sets bound.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class PositionRelaxer extends AbstractLayoutStage {
    /**
     * Midpoint between the far side of level1 and the start of level2, set in attachLayers; no x
     * end may rise above it and no y end may fall below it.
     */
    private float bound;
    /**
     * Clearance added to an entry's end when a segment must pass it; it is halved when a required
     * end would cross bound.
     */
    private float stepSize;
    /**
     * Maps a vertex number to its Edge; filled by initIndices.
     */
    private Edge[] vertices;
    /**
     * The x arrays describe the upper layer and the y arrays the lower layer, with entries in node
     * iteration order.
     */
    private float[] xStart;
    private float[] xEnd;
    private float[] yStart;
    private float[] yEnd;
    /**
     * True for numbered segment ends and false for node sides; propagate aligns only fixed
     * entries.
     */
    private boolean[] xFixed;
    private boolean[] yFixed;
    /**
     * Maps a vertex number to its entry in the x or y arrays, with -1 when it has none there.
     */
    private int[] xIndex;
    private int[] yIndex;
    private ConnectorCalculator listener;

    PositionRelaxer(ConnectorCalculator listener) {
        this.listener = listener;
    }

    protected void attachLayers(HierarchicalLevel level1,
                                 HierarchicalLevel level2) {
        super.attachLayers(level1, level2);

        int offset = this.getLayeredGraph().getStepParity();

        this.stepSize = 2.0f;
        // Example: a level1 min of 0 and size of 40 with a level2 min of 100 give bound 0.5 * (0 +
        // 40 + 100) = 70, halfway across the 60-unit gap.
        this.bound = 0.5f * (level1.getMin(offset) + level1.getSize(offset) +
                           level2.getMin(offset));
    }

    void detach() {
        super.detach();

        this.vertices = null;
        this.xStart = null;
        this.yStart = null;
        this.xEnd = null;
        this.yEnd = null;
        this.xFixed = null;
        this.yFixed = null;
        this.xIndex = null;
        this.yIndex = null;
    }

    public void execute() {
        // Replaces the step set in attachLayers with the node spacing on the step-parity axis.
        this.stepSize = this.getLayeredGraph()
                .getNodeSpacing(this.getLayeredGraph().getStepParity());

        boolean loop = true;
        int totalLoops = 0;
        int refillLoops = 0;

        this.initIndices();
        this.allocateX();
        this.allocateY();

        // Allows at most 100 passes since the last restart; from the fourth such pass on, the step
        // is halved every pass without counting as a restart.
        while (loop && (++refillLoops <= 100)) {
            if (refillLoops > 3) {
                this.stepSize *= 0.5f;
            }

            // Read after the halving above, so only a reduction made by checkX or checkY inside
            // relaxVertices triggers a restart.
            float oldStepSize = this.stepSize;
            boolean relaxed = this.relaxVertices();

            // the step size was reduced: restart from the original coordinates
            if (oldStepSize > this.stepSize) {
                // The first three restarts keep the reduced step; the fourth sets it to 0, after
                // which halving leaves it at 0, so no further restart can happen.
                if (totalLoops++ >= 3) {
                    this.stepSize = 0;
                }

                this.fillX();
                this.fillY();

                loop = true;
                refillLoops = 0;
            } else {
                // The non-short-circuit or makes relaxAll run even when vertices moved; the loop
                // continues while either call changes something.
                loop = relaxed | this.relaxAll();
            }
        }

        this.applyResults();
    }

    /**
     * Gives each non-collapsed segment a unique vertex number. The first two loops mark collapsed
     * segments -1 and all others 1. The counting loops reset each counted segment to -1, so a
     * segment listed in both layers is counted once. The last loops number the segments still at
     * -1 that are not collapsed; collapsed segments keep -1.
     */
    final void initIndices() {
        for (SegmentIterator i = this.getUpperLayer().horizontalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.isCollapsed()) {
                e.setPosition(-1.0f);
            } else {
                e.setPosition(1.0f);
            }
        }

        for (SegmentIterator i = this.getLowerLayer().verticalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.isCollapsed()) {
                e.setPosition(-1.0f);
            } else {
                e.setPosition(1.0f);
            }
        }

        int count = 0;

        for (SegmentIterator i = this.getUpperLayer().horizontalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.getPosition() >= 0.0) {
                ++count;
                e.setPosition(-1.0f);
            }
        }

        for (SegmentIterator i = this.getLowerLayer().verticalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.getPosition() >= 0.0) {
                ++count;
                e.setPosition(-1.0f);
            }
        }

        this.xIndex = new int[count];
        this.yIndex = new int[count];
        this.vertices = new Edge[count];

        for (int i = 0; i < this.xIndex.length; ++i) {
            this.xIndex[i] = -1;
            this.yIndex[i] = -1;
        }

        int index = 0;

        for (SegmentIterator i = this.getUpperLayer().horizontalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.getPosition() < 0.0 && !e.isCollapsed()) {
                e.setPosition(index);
                this.vertices[index] = e;
                ++index;
            }
        }

        for (SegmentIterator i = this.getLowerLayer().verticalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.getPosition() < 0.0 && !e.isCollapsed()) {
                e.setPosition(index);
                this.vertices[index] = e;
                ++index;
            }
        }
    }

    /**
     * Reads the vertex number from the position field; a negative number gives -1.
     */
    private final int xIndexOf(Edge e) {
        int i = (int) e.getPosition();
        return ((i >= 0) && (i <= this.xIndex.length)) ? this.xIndex[i] : -1;
    }

    private final int yIndexOf(Edge e) {
        int i = (int) e.getPosition();
        return ((i >= 0) && (i <= this.yIndex.length)) ? this.yIndex[i] : -1;
    }

    /**
     * Sized for two side entries per upper-layer node plus one entry per numbered horizontal
     * segment.
     */
    private final void allocateX() {
        int count = 2 * this.getUpperLayer().size();

        for (SegmentIterator i = this.getUpperLayer().horizontalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.getPosition() >= 0.0) {
                ++count;
            }
        }

        this.xStart = new float[count];
        this.xEnd = new float[count];
        this.xFixed = new boolean[count];

        this.fillX();
    }

    /**
     * Also used on restart, rewriting the x entries from current coordinates. For each placed node
     * it writes a side entry at the node's start on the other axis, then one fixed entry per
     * numbered incoming segment (recording it in xIndex), then a side entry at the node's far
     * side. Both side entries end at the node's far edge on the parity axis.
     */
    private final void fillX() {
        int offset = this.getLayeredGraph().getStepParity();
        int other = 1 - offset;
        int index = 0;

        for (NodeIterator n = this.getUpperLayer().nodeIterator();
             n.hasNext();) {
            HierarchicalNode node = n.next();

            if (!node.isUnplaced()) {
                this.xStart[index] = node.getPosition(other);
                this.xEnd[index] = node.getPosition(offset) +
                                   node.getSize(offset);
                this.xFixed[index] = false;
                ++index;
            }

            for (SegmentIterator e = node.incomingEdgeIterator();
                 e.hasNext();) {
                Edge edge = e.next();
                int i = (int) edge.getPosition();

                if (i >= 0) {
                    this.xIndex[i] = index;
                    this.xStart[index] = edge.getMinCoord(other);
                    this.xEnd[index] = edge.getMinCoord(offset);
                    this.xFixed[index] = true;
                    ++index;
                }
            }

            if (!node.isUnplaced()) {
                this.xStart[index] = node.getPosition(other) +
                                     node.getSize(other);
                this.xEnd[index] = node.getPosition(offset) +
                                   node.getSize(offset);
                this.xFixed[index] = false;
                ++index;
            }
        }
    }

    private final void allocateY() {
        int count = 2 * this.getLowerLayer().size();

        for (SegmentIterator i = this.getLowerLayer().verticalSegments();
             i.hasNext();) {
            Edge e = i.next();

            if (e.getPosition() >= 0.0) {
                ++count;
            }
        }

        this.yStart = new float[count];
        this.yEnd = new float[count];
        this.yFixed = new boolean[count];

        this.fillY();
    }

    /**
     * Same layout as fillX for the lower layer, using outgoing segments and getMaxCoord; here both
     * side entries end at the node's near edge on the parity axis.
     */
    private final void fillY() {
        int offset = this.getLayeredGraph().getStepParity();
        int other = 1 - offset;
        int index = 0;

        for (NodeIterator n = this.getLowerLayer().nodeIterator();
             n.hasNext();) {
            HierarchicalNode node = n.next();

            if (!node.isUnplaced()) {
                this.yStart[index] = node.getPosition(other);
                this.yEnd[index] = node.getPosition(offset);
                this.yFixed[index] = false;
                ++index;
            }

            for (SegmentIterator e = node.outgoingEdgeIterator();
                 e.hasNext();) {
                Edge edge = e.next();
                int i = (int) edge.getPosition();

                if (i >= 0) {
                    this.yIndex[i] = index;
                    this.yStart[index] = edge.getMaxCoord(other);
                    this.yEnd[index] = edge.getMaxCoord(offset);
                    this.yFixed[index] = true;
                    ++index;
                }
            }

            if (!node.isUnplaced()) {
                this.yStart[index] = node.getPosition(other) +
                                     node.getSize(other);
                this.yEnd[index] = node.getPosition(offset);
                this.yFixed[index] = false;
                ++index;
            }
        }
    }

    /**
     * Relaxed x end of a vertex, or 0 for a collapsed or unindexed segment; getYEnd does the same
     * for y.
     */
    private final float getXEnd(Edge edge) {
        if (edge.isCollapsed()) {
            return 0;
        }

        int i = this.xIndexOf(edge);

        if (i < 0) {
            return 0;
        }

        return this.xEnd[i];
    }

    private final float getYEnd(Edge edge) {
        if (edge.isCollapsed()) {
            return 0;
        }

        int i = this.yIndexOf(edge);

        if (i < 0) {
            return 0;
        }

        return this.yEnd[i];
    }

    /**
     * Only ever raises an x end, just as lowerYEnd only ever lowers a y end, so ends move one way
     * between fills.
     */
    private final void raiseXEnd(Edge edge, float value) {
        if (edge.isCollapsed()) {
            return;
        }

        int i = this.xIndexOf(edge);

        if (i < 0) {
            return;
        }

        if (this.xEnd[i] < value) {
            this.xEnd[i] = value;
        }
    }

    private final void lowerYEnd(Edge edge, float value) {
        if (edge.isCollapsed()) {
            return;
        }

        int i = this.yIndexOf(edge);

        if (i < 0) {
            return;
        }

        if (this.yEnd[i] > value) {
            this.yEnd[i] = value;
        }
    }

    /**
     * Stops the pass as soon as a check halves the step, so execute can restart from fresh
     * coordinates.
     */
    private final boolean relaxVertices() {
        boolean relaxed = false;
        float step = this.stepSize;

        for (int i = 0; i < this.vertices.length; ++i) {
            relaxed = relaxed | this.relaxXVertex(this.vertices[i]) |
                      this.relaxYVertex(this.vertices[i]);

            if (this.stepSize < step) {
                break;
            }
        }

        return relaxed;
    }

    /**
     * Tests a segment's x end against the upper-layer entries lying between its two ends on the
     * other axis. It scans outward from the segment's own entry toward start2 and stops at the
     * first entry beyond it. start1/end1 belong to the prev end and start2/end2 to the next end,
     * whose end is replaced by its relaxed y end when it has one. Returns whether the x end moved.
     */
    private final boolean relaxXVertex(Edge edge) {
        if (edge.isCollapsed()) {
            return false;
        }

        int i = this.xIndexOf(edge);

        if (i < 0) {
            return false;
        }

        int offset = this.getLayeredGraph().getStepParity();
        int other = 1 - offset;
        float oldEnd = this.xEnd[i];
        float start1 = edge.getMinCoord(other);
        float end1 = edge.getMinCoord(offset);
        float start2 = edge.getMaxCoord(other);
        float end2 = edge.getMaxCoord(offset);

        int j = this.yIndexOf(edge);

        if (j >= 0) {
            end2 = this.yEnd[j];
        }

        boolean forward = (start2 > start1);

        for (int k = i; forward ? (++k < this.xEnd.length &&
                                   this.xStart[k] < start2)
            : (--k >= 0 && this.xStart[k] > start2);) {
            if (this.checkX(edge, start1, end1, start2, end2, k)) {
                break;
            }
        }

        return this.xEnd[i] != oldEnd;
    }

    /**
     * Mirror of relaxXVertex for the lower layer: the next end is the one being moved, and the
     * prev end, with its relaxed x end, is the far point.
     */
    private final boolean relaxYVertex(Edge edge) {
        if (edge.isCollapsed()) {
            return false;
        }

        int i = this.yIndexOf(edge);

        if (i < 0) {
            return false;
        }

        int offset = this.getLayeredGraph().getStepParity();
        int other = 1 - offset;
        float oldEnd = this.yEnd[i];
        float start1 = edge.getMaxCoord(other);
        float end1 = edge.getMaxCoord(offset);
        float start2 = edge.getMinCoord(other);
        float end2 = edge.getMinCoord(offset);

        int j = this.xIndexOf(edge);

        if (j >= 0) {
            end2 = this.xEnd[j];
        }

        boolean forward = (start2 > start1);

        for (int k = i; forward ? (++k < this.yEnd.length &&
                                   this.yStart[k] < start2)
            : (--k >= 0 && this.yStart[k] > start2);) {
            if (this.checkY(edge, start1, end1, start2, end2, k)) {
                break;
            }
        }

        return this.yEnd[i] != oldEnd;
    }

    // returns true when the step size had to be reduced
    private final boolean checkX(Edge edge, float iStart, float iEnd, float jStart, float jEnd, int jIndex) {
        float jLimit = this.xStart[jIndex];
        float newjEnd = this.xEnd[jIndex] + this.stepSize;

        if (jLimit >= iStart && jLimit >= jStart) {
            return false;
        }
        if (jLimit <= iStart && jLimit <= jStart) {
            return false;
        }

        int offset = this.getLayeredGraph().getOtherStep();
        int other = 1 - offset;

        HierarchicalNode prev = edge.getPrev();
        float nodeStart = prev.getPosition(offset);
        float nodeEnd = nodeStart + prev.getSize(offset);
        float linkEnd = prev.getPosition(other) + prev.getSize(other);

        if (this.xFixed[jIndex]) {
            if (nodeStart <= jLimit && jLimit <= nodeEnd &&
                this.xEnd[jIndex] <= linkEnd) {
                return false;
            }
        } else {
            if (nodeStart <= jLimit && jLimit <= nodeEnd) {
                return false;
            }
        }

        // newjEnd becomes the value at iStart of the straight line through (jStart, jEnd) and
        // (jLimit, xEnd[jIndex] + stepSize). Example: iStart 0, jStart 100, jEnd 50, jLimit 50,
        // xEnd 30 and step 2 give 50 - 18 * 100 / 50 = 14.
        newjEnd = jEnd - (jEnd - newjEnd) * (jStart - iStart) /
                  (jStart - jLimit);

        // Rather than move an end past bound, the step is halved and the caller's scan stops.
        if (newjEnd > this.bound) {
            this.stepSize *= 0.5f;
            return true;
        }

        this.raiseXEnd(edge, newjEnd);

        return false;
    }

    // returns true when the step size had to be reduced
    private final boolean checkY(Edge edge, float iStart, float iEnd, float jStart, float jEnd, int jIndex) {
        float jLimit = this.yStart[jIndex];
        float newjEnd = this.yEnd[jIndex] - this.stepSize;

        if (jLimit >= iStart && jLimit >= jStart) {
            return false;
        }
        if (jLimit <= iStart && jLimit <= jStart) {
            return false;
        }

        int offset = this.getLayeredGraph().getOtherStep();
        int other = 1 - offset;

        HierarchicalNode next = edge.getNext();
        float nodeStart = next.getPosition(offset);
        float nodeEnd = nodeStart + next.getSize(offset);
        float linkEnd = next.getPosition(other);

        if (this.yFixed[jIndex]) {
            if (nodeStart <= jLimit && jLimit <= nodeEnd &&
                this.yEnd[jIndex] >= linkEnd) {
                return false;
            }
        } else {
            if (nodeStart <= jLimit && jLimit <= nodeEnd) {
                return false;
            }
        }

        // Example with the step subtracted: yEnd 70 and step 2 give 68, and with jEnd 50, jStart
        // 100, iStart 0 and jLimit 50 the result is 50 - (50 - 68) * 2 = 86.
        newjEnd = jEnd - (jEnd - newjEnd) * (jStart - iStart) /
                  (jStart - jLimit);

        if (newjEnd < this.bound) {
            this.stepSize *= 0.5f;
            return true;
        }

        this.lowerYEnd(edge, newjEnd);

        return false;
    }

    private final boolean relaxAll() {
        return false | this.propagate(this.xStart, this.xEnd, this.xFixed, true) |
               this.propagate(this.yStart, this.yEnd, this.yFixed, false);
    }

    // gives all fixed entries of a run with equal start the same extreme end
    private final boolean propagate(float[] start, float[] end, boolean[] fixed, boolean forward) {
        // Example (forward): starts of 5, 7, 7, 9 with fixed ends of 20 and 25 at indices 1 and 2
        // set both ends to 25 once the 9 is reached, and return true. A run is handled only when
        // the next different start is met, and a run with no fixed entry is left unchanged.
        if (start.length == 0) {
            return false;
        }

        boolean moved = false;
        // Set one below the first start, so index 0 always opens a new run.
        float previous = start[0] - 1.0f;
        int lastFixed = 0;
        int firstIndex = 0;

        for (int i = 0; i < start.length; ++i) {
            if (start[i] == previous) {
                lastFixed = i;
                continue;
            }

            if (lastFixed > firstIndex) {
                // Starts below any forward end or above any backward end, so the first fixed end
                // replaces it.
                float bound = forward ? -3.402823E38F : 3.402823E38F;

                for (int j = firstIndex; j <= lastFixed; ++j) {
                    if (fixed[j]) {
                        if ((bound < end[j]) && forward) {
                            bound = end[j];
                        } else if ((bound > end[j]) && !forward) {
                            bound = end[j];
                        }
                    }
                }

                for (int j = firstIndex; j <= lastFixed; ++j) {
                    if (fixed[j]) {
                        moved |= (end[j] != bound);
                        end[j] = bound;
                    }
                }
            }

            lastFixed = i;
            firstIndex = i;
            previous = start[i];
        }

        return moved;
    }

    /**
     * Grows node and segment capacity by the count from countChanges before any vertex is applied.
     */
    private final void applyResults() {
        int maxInsertions = countChanges();
        LayoutContext graph = this.getLayeredGraph();

        graph.ensureCapacity(graph.getNodeCount() + maxInsertions,
                             graph.getLinkCount(),
                             graph.getSegmentCount() + maxInsertions);

        for (int i = 0; i < this.vertices.length; ++i) {
            this.applyVertex(this.vertices[i]);
        }
    }

    /**
     * Splits a segment at its relaxed ends. When the x end is past the prev end's coordinate and
     * prev is not a left endpoint, the node from splitEdge is placed at the x entry. For an
     * unflipped segment, the y test then runs on that node's first incoming edge. mark records a
     * split at a real node rather than a wrapper; with link style override 100 the listener then
     * places both sides of the LayoutEdge.
     */
    private final void applyVertex(Edge hEdge) {
        if (hEdge.isCollapsed()) {
            return;
        }

        boolean mark = false;
        int xIndex = this.xIndexOf(hEdge);
        int yIndex = this.yIndexOf(hEdge);
        int offset = this.getLayeredGraph().getStepParity();
        int other = 1 - offset;
        LayoutEdge edge = hEdge.getGraph();
        HierarchicalNode wrapper = null;
        float xEnd = this.getXEnd(hEdge);
        float yEnd = this.getYEnd(hEdge);

        if (xIndex >= 0 && xEnd > hEdge.getMinCoord(offset) &&
            !hEdge.getPrev().isLeftEndpoint()) {
            if (!hEdge.getPrev().isWrapper()) {
                mark = true;
            }
            wrapper = edge.splitEdge(hEdge);
            wrapper.setPosition(other, this.xStart[xIndex]);
            wrapper.setPosition(offset, this.xEnd[xIndex]);
            if (!hEdge.isFlipped()) {
                hEdge = wrapper.firstIncomingEdge();
            }
        }

        if (yIndex >= 0 && yEnd < hEdge.getMaxCoord(offset) &&
            !hEdge.getNext().isRightEndpoint()) {
            if (!hEdge.getNext().isWrapper()) {
                mark = true;
            }
            wrapper = edge.splitEdge(hEdge);
            wrapper.setPosition(other, this.yStart[yIndex]);
            wrapper.setPosition(offset, this.yEnd[yIndex]);
        }

        if (this.getLayeredGraph().getLinkStyleOverride() == 100
                && mark && this.listener != null) {
            this.listener.placeSourceSide(edge);
            this.listener.placeTargetSide(edge);
        }
    }

    /**
     * Counts one insertion per vertex side whose relaxed end passes the segment's own end; these
     * are the comparisons applyVertex makes before splitting, without its endpoint checks.
     */
    private final int countChanges() {
        int maxInsertions = 0;
        int offset = this.getLayeredGraph().getStepParity();

        for (int i = 0; i < this.vertices.length; ++i) {
            if (!this.vertices[i].isCollapsed()) {
                int xIndex = this.xIndexOf(this.vertices[i]);
                int yIndex = this.yIndexOf(this.vertices[i]);
                float xEnd = this.getXEnd(this.vertices[i]);
                float yEnd = this.getYEnd(this.vertices[i]);

                if (xIndex >= 0 && xEnd > this.vertices[i]
                    .getMinCoord(offset)) {
                    ++maxInsertions;
                }

                if (yIndex >= 0 && yEnd < this.vertices[i]
                    .getMaxCoord(offset)) {
                    ++maxInsertions;
                }
            }
        }

        return maxInsertions;
    }


}
