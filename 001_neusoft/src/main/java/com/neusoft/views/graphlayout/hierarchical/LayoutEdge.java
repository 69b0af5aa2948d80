/*
 * Represents one link of the layered graph as a chain of segments from firstEdge to lastEdge,
 * grown by splitEdge, which inserts a node into a segment. nodeIterator walks the wrapper nodes
 * along that chain. buildPolyline turns the placed ones into points, after trimEndSegments clears
 * those lying too near the end coordinates. crossesCoordinate and interpolateX query that polyline
 * along the axis chosen by the graph's step parity. The class also keeps end coordinates, rank,
 * offset and four index slots, and many methods are plain aliases of others.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.NWPoint;

final class LayoutEdge extends IndexedEntry {
    /**
     * firstEdge and lastEdge are the same segment until a split; hasDistinctEnds tests exactly
     * that.
     */
    private Edge firstEdge;
    private Edge lastEdge;
    /**
     * Two-element coordinate pairs; translate treats index 0 as x and 1 as y.
     */
    private float[] startCoords;
    private float[] endCoords;
    private int rank;
    private float offset;
    /**
     * A value of -1 means unset for hasUpperIndex and hasLowerIndex.
     */
    private int upperIndex;
    private int lowerIndex;
    private int leftIndex;
    private int rightIndex;
    private NWPoint[] points;

    LayoutEdge(HierarchicalNode u, HierarchicalNode v, LayoutContext layeredGraph, int key) {
        super(layeredGraph, key);

        try {
            // A LayoutException from segment creation is rethrown as InternalError, so callers see
            // no checked exception.
            firstEdge = lastEdge = layeredGraph.newSegment(u, v, this);
        } catch (LayoutException ex) {
            throw new InternalError(ex.getMessage());
        }

        u.addIncomingEdge(firstEdge);
        v.addOutgoingEdge(firstEdge);
        offset = 0.0F;
        startCoords = new float[2];
        endCoords = new float[2];
        upperIndex = -1;
        lowerIndex = -1;
        leftIndex = -2;
        rightIndex = -2;
    }

    final void clearPoints() {
        points = null;
    }

    void setPoints(NWPoint[] i) {
        points = i;
    }

    NWPoint[] getPoints() {
        return points;
    }

    boolean crossesCoordinate(float x) {
        LayoutContext parent = getLayeredGraph();
        NWPoint[] polyline = getPoints();
        int step = parent.getStepParity();
        // A null, empty or single-point polyline has no piece and yields false.
        if (polyline != null && polyline.length != 0) {
            float currentX = polyline[0].x;
            float currentY = polyline[0].y;

            for (int iIndex = 1; iIndex < polyline.length; iIndex++) {
                float nextX = polyline[iIndex].x;
                float nextY = polyline[iIndex].y;
                // Step parity 1 tests y, and any other value tests x. Both bounds are inclusive
                // and may come in either order.
                if (step == 1) {
                    if (currentY <= x && x <= nextY || nextY <= x && x <= currentY) {
                        return true;
                    }
                } else if (currentX <= x && x <= nextX || nextX <= x && x <= currentX) {
                    return true;
                }

                currentX = nextX;
                currentY = nextY;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the other coordinate at the first polyline piece spanning x, interpolated in double.
     * With parity 0 and points (0,0) and (10,20), x = 5 gives 20 / 10 * 5 = 10. A piece flat along
     * the tested axis returns its start. 0 is also returned when no piece spans x, so the result
     * alone cannot reveal a miss.
     */
    float interpolateX(float x) {
        LayoutContext parent = getLayeredGraph();
        NWPoint[] polyline = getPoints();
        int step = parent.getStepParity();
        if (polyline != null && polyline.length != 0) {
            double currentX = polyline[0].x;
            double currentY = polyline[0].y;

            for (int iIndex = 1; iIndex < polyline.length; iIndex++) {
                double nextX = polyline[iIndex].x;
                double nextY = polyline[iIndex].y;
                if (step == 1) {
                    if (currentY <= x && x <= nextY || nextY <= x && x <= currentY) {
                        if (currentY == nextY) {
                            return (float)currentX;
                        }

                        return (float)((nextX - currentX) / (nextY - currentY) * (x - currentY) + currentX);
                    }
                } else if (currentX <= x && x <= nextX || nextX <= x && x <= currentX) {
                    if (currentX == nextX) {
                        return (float)currentY;
                    }

                    return (float)((nextY - currentY) / (nextX - currentX) * (x - currentX) + currentY);
                }

                currentX = nextX;
                currentY = nextY;
            }

            return 0.0F;
        } else {
            return 0.0F;
        }
    }

    boolean hasDistinctEnds() {
        return firstEdge == lastEdge ? false : true;
    }

    // Inserts a new node into the given segment and returns it.
    HierarchicalNode splitEdge(Edge e) {
        try {
            // e keeps one end, and the new segment right runs from the new node to next, the node
            // e used to reach. For a flipped segment the ends are swapped for the split and both
            // segments are swapped back afterwards, with the edge-list updates mirrored.
            boolean isFlipped = e.isFlipped();
            if (isFlipped) {
                e.swapEnds();
            }

            HierarchicalNode next = e.getNext();
            HierarchicalNode left = getLayeredGraph().newNodeInLink(this);
            left.setPosition(1, 1);
            Edge right = getLayeredGraph().newSegment(left, next, this);
            e.setNext(left);
            right.copyStateFrom(e);
            if (isFlipped) {
                e.swapEnds();
                right.swapEnds();
                left.addOutgoingEdge(right);
                left.addIncomingEdge(e);
                next.replaceIncomingEdge(e, right);
            } else {
                left.addOutgoingEdge(e);
                left.addIncomingEdge(right);
                next.replaceOutgoingEdge(e, right);
            }

            // When e was the only segment, lastEdge becomes right. Otherwise a pointer that held e
            // moves to right only when next is not a wrapper node.
            if (firstEdge == e) {
                if (lastEdge == e) {
                    lastEdge = right;
                } else if (!next.isWrapper()) {
                    firstEdge = right;
                }
            } else if (lastEdge == e && !next.isWrapper()) {
                lastEdge = right;
            }

            return left;
        } catch (LayoutException ex) {
            throw new InternalError(ex.getMessage());
        }
    }

    NodeIterator nodeIterator() {
        // A split link is walked from the wrapper end of its first segment, following
        // findOtherEdge and getOtherEnd while nodes are wrappers. An unsplit link yields nothing.
        return this.hasDistinctEnds() ? new NodeIterator() {
            Edge edge;
            HierarchicalNode node;

            {
                edge = getFirstEdge();
                node = edge.getPrev().isWrapper() ? edge.getPrev() : edge.getNext();
            }

            public boolean hasNext() {
                return this.node.isWrapper();
            }

            public HierarchicalNode next() {
                HierarchicalNode result = this.node;
                this.edge = this.node.findOtherEdge(this.edge);
                this.node = this.edge.getOtherEnd(this.node);
                return result;
            }

            public void seek(HierarchicalNode n) {
                // seek is not supported on a walk along a link.
                throw new RuntimeException("HNodeIterator.init(node) in link");
            }
        } : new NodeIterator() {
            public boolean hasNext() {
                return false;
            }

            public HierarchicalNode next() {
                return null;
            }

            public void seek(HierarchicalNode n) {
            }
        };
    }

    /**
     * Counts first so the array has the exact size, then fills it in walk order. Each placed node
     * gives its position, plus position + size when it has a size, so a node at (10,5) with width
     * 4 gives (10,5) and (14,5). Unplaced nodes, including those trimEndSegments clears, are
     * skipped.
     */
    NWPoint[] buildPolyline() {
        this.trimEndSegments();
        int size = 0;
        
        NodeIterator nit = this.nodeIterator();
        while (nit.hasNext()) {
            HierarchicalNode n = nit.next();
            if (!n.isUnplaced()) {
                ++size;
                if (n.getWidth() != 0.0F || n.getHeight() != 0.0F) {
                    ++size;
                }
            }
        }

        NWPoint[] polyline = new NWPoint[size];
        nit = this.nodeIterator();
        int i = 0;

        while (nit.hasNext()) {
            HierarchicalNode n = nit.next();
            if (!n.isUnplaced()) {
                polyline[i++] = new NWPoint(n.getPositionX(), n.getPositionY());
                if (n.getWidth() != 0.0F || n.getHeight() != 0.0F) {
                    polyline[i++] = new NWPoint(n.getPositionX() + n.getWidth(), n.getPositionY() + n.getHeight());
                }
            }
        }

        return polyline;
    }

    NWPoint getStartPoint() {
        return new NWPoint(this.startCoords[0], this.startCoords[1]);
    }

    NWPoint getEndPoint() {
        return new NWPoint(this.endCoords[0], this.endCoords[1]);
    }

    /**
     * Moves only the stored end coordinates; node positions along the link are not touched.
     */
    void translate(float dx, float dy) {
        this.startCoords[0] += dx;
        this.startCoords[1] += dy;
        this.endCoords[0] += dx;
        this.endCoords[1] += dy;
    }

    /**
     * Mirrors both end coordinates on axis i, so a start x of 3 becomes -3.
     */
    void negateCoordinate(int i) {
        this.startCoords[i] = -this.startCoords[i];
        this.endCoords[i] = -this.endCoords[i];
    }

    // Clears the positions of bend nodes lying too close to the start or end point.
    void trimEndSegments() {
        NodeIterator i = this.nodeIterator();
        HierarchicalNode last = null;
        float rx = this.getStartCoord(0);
        float ry = this.getStartCoord(1);
        // Only the first placed node is measured against the start, using the minimum start
        // length. After it the tolerance is 0, and each placed node, even one just cleared,
        // becomes the new reference point, using its far corner when it has a size. With a minimum
        // of 5 and a start of (0,0), a zero-size node at (3,-4) is cleared.
        float triml = this.getLayeredGraph().getLayout().getMinStartSegmentLength();

        while(i.hasNext()) {
            HierarchicalNode node = i.next();
            if (!node.isUnplaced()) {
                float x = node.getPositionX();
                float y = node.getPositionY();
                if ((x <= rx ? rx - x : x - rx) <= triml && (y <= ry ? ry - y : y - ry) <= triml && node.getWidth() == 0.0F && node.getHeight() == 0.0F) {
                    node.clearPosition();
                }

                if (node.getWidth() != 0.0F || node.getHeight() != 0.0F) {
                    x = node.getPositionX() + node.getWidth();
                    y = node.getPositionY() + node.getHeight();
                }

                rx = x;
                ry = y;
                triml = 0.0F;
            }

            // isUnplaced is read again so that a node cleared above is not taken as last.
            if (!node.isUnplaced()) {
                last = node;
            }
        }

        // A sized last node is never cleared. Otherwise the end coordinate is compared with the
        // last reference point, using the minimum end length.
        if (last != null && last.getWidth() == 0.0F && last.getHeight() == 0.0F) {
            float trimr = this.getLayeredGraph().getLayout().getMinEndSegmentLength();
            float dx = this.getEndCoord(0);
            float dy = this.getEndCoord(1);
            if ((dx <= rx ? rx - dx : dx - rx) <= trimr && (dy <= ry ? ry - dy : dy - ry) <= trimr) {
                last.clearPosition();
            }
        }

    }

    Edge getFirstEdge() {
        return this.firstEdge;
    }

    Edge getLastEdge() {
        return this.lastEdge;
    }

    void adjustFirstEdge(float delta) {
        this.firstEdge.setWeight(delta);
    }

    void setOffset(float off) {
        this.offset = off;
    }

    float getOffset() {
        return this.offset;
    }

    void setStartCoord(int i, float value) {
        this.startCoords[i] = value;
    }

    float getStartCoord(int i) {
        return this.startCoords[i];
    }

    float[] getStartCoords() {
        return this.startCoords;
    }

    void setEndCoord(int i, float value) {
        this.endCoords[i] = value;
    }

    float getEndCoord(int i) {
        return this.endCoords[i];
    }

    float[] getEndCoords() {
        return this.endCoords;
    }

    HierarchicalNode getStartNode() {
        Edge e = this.getFirstEdge();
        // For a flipped segment the start node is its next end.
        return e.isFlipped() ? e.getNext() : e.getPrev();
    }

    HierarchicalNode getEndNode() {
        Edge e = this.getLastEdge();
        return e.isFlipped() ? e.getPrev() : e.getNext();
    }

    void setRank(int r) {
        this.rank = r;
    }

    int getRank() {
        return this.rank;
    }

    boolean hasUpperIndex() {
        return this.upperIndex != -1;
    }

    boolean hasLowerIndex() {
        return this.lowerIndex != -1;
    }

    int getUpperIndex() {
        return this.upperIndex;
    }

    void setUpperIndex(int index) {
        this.upperIndex = index;
    }

    int getLowerIndex() {
        return this.lowerIndex;
    }

    void setLowerIndex(int index) {
        this.lowerIndex = index;
    }

    boolean hasLeftIndex() {
        return this.leftIndex != -1;
    }

    boolean hasRightIndex() {
        return this.rightIndex != -1;
    }

    int getLeftIndex() {
        return this.leftIndex;
    }

    void setLeftIndex(int index) {
        this.leftIndex = index;
    }

    int getRightIndex() {
        return this.rightIndex;
    }

    void setRightIndex(int index) {
        this.rightIndex = index;
    }

    int mapDirection(int direction) {
        // Maps direction codes 6 to 9 onto 1, 3, 0 and 2; every other code gives -1.
        switch(direction) {
        case 6:
            return 1;
        case 7:
            return 3;
        case 8:
            return 0;
        case 9:
            return 2;
        default:
            return -1;
        }
    }

    // The phases call the members above under these names as well.

    void setSourceCoord(int i, float value) {
        this.setStartCoord(i, value);
    }

    void setTargetCoord(int i, float value) {
        this.setEndCoord(i, value);
    }

    HierarchicalNode getSourceNode() {
        return this.getStartNode();
    }

    HierarchicalNode getFrom() {
        return this.getStartNode();
    }

    HierarchicalNode getTargetNode() {
        return this.getEndNode();
    }

    HierarchicalNode getTo() {
        return this.getEndNode();
    }

    /** The style of the link (99 to 102). */
    int getLinkStyle() {
        return this.getRank();
    }

    /**
     * getSourceSide, getEndSlot and setEndSlot share the left index; getTargetSide and the start
     * slots share the right index.
     */
    int getSourceSide() {
        return this.getLeftIndex();
    }

    /*
     * The nodes resolve the slots of their edges in the terms of the segment: its start touches
     * the to-node (the next node) and its end the from-node (the prev node).
     */
    int getEndSlot() {
        return this.getLeftIndex();
    }

    void setEndSlot(int slot) {
        this.setLeftIndex(slot);
    }

    int getStartSlot() {
        return this.getRightIndex();
    }

    void setStartSlot(int slot) {
        this.setRightIndex(slot);
    }


    int getTargetSide() {
        return this.getRightIndex();
    }


    Edge getSourceSegment() {
        return this.getFirstEdge();
    }

    Edge getUpEdge() {
        return this.getFirstEdge();
    }

    Edge getTargetSegment() {
        return this.getLastEdge();
    }

    /** The width of the link. */
    float getLinkWidth() {
        // Returns the same value as getSpacing and getLength: all three return offset.
        return this.getOffset();
    }

    float getSpacing() {
        return this.getOffset();
    }

    NodeIterator getDownPeers() {
        return this.nodeIterator();
    }

    /** Splits the segment with a new bend node and returns it. */
    HierarchicalNode getBendNode(Edge e) {
        return this.splitEdge(e);
    }

    boolean isFeasible(float x) {
        // isFeasible and clampTo keep the rules of crossesCoordinate and interpolateX, including
        // the 0 returned on a miss.
        return this.crossesCoordinate(x);
    }

    float clampTo(float x) {
        return this.interpolateX(x);
    }

    /** True when the start of the link has a port index, so its connector is placed by port. */
    boolean isSourcePinned() {
        return this.hasUpperIndex();
    }

    boolean isTargetPinned() {
        return this.hasLowerIndex();
    }

    float getLength() {
        return this.getOffset();
    }

    /** Splits the segment with a new dummy node and returns it. */
    HierarchicalNode attachDummy(Edge e) {
        // Same operation as splitEdge and getBendNode: each call adds another node to the chain.
        return this.splitEdge(e);
    }
}
