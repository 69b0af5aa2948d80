/*
 * Represents one segment of a layered layout between two HierarchicalNode ends, prev and next, and
 * carries the LayoutEdge it belongs to as its indexed value. The coordinate of each end comes from
 * one of two places. At a wrapper node it comes from that node, with the side chosen by where the
 * opposite end lies; otherwise it comes from the LayoutEdge's start or end coordinate. The flipped
 * flag decides which LayoutEdge end, and which left/right and upper/lower index, belong to prev. A
 * single float field serves as position, span and extent. The members after the block comment are
 * further names for the earlier ones.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class Edge extends IndexedEntry {
    private HierarchicalNode prev;
    private HierarchicalNode next;
    /**
     * Starts at 1 in the constructor; copyStateFrom copies it together with the flipped flag.
     */
    private float weight;
    /**
     * True after an odd number of swapEnds calls; it selects which LayoutEdge end and which
     * indices belong to prev.
     */
    private boolean flipped;
    /**
     * Shared by setPosition, setSpan, setExtent and setOffset and their getters, so a value
     * written under one name is what the others read; PositionRelaxer also stores vertex numbers
     * here.
     */
    private float position;


    /**
     * Starts unflipped, with weight 1 and position 0.
     */
    Edge( HierarchicalNode prev, HierarchicalNode next, LayoutEdge orig, int index ) {
        super(orig, index);

        this.prev = prev;
        this.next = next;

        this.weight = 1;
    }


    void setPrev(HierarchicalNode prev) {
        this.prev = prev;
    }


    HierarchicalNode getPrev() {
        return this.prev;
    }


    void setNext(HierarchicalNode next) {
        this.next = next;
    }


    HierarchicalNode getNext() {
        return this.next;
    }


    LayoutEdge getGraph() {
        return (LayoutEdge) super.getValue();
    }

    LayoutContext getLayeredGraph() {
        return this.getGraph().getLayeredGraph();
    }

    /**
     * Coordinate of the prev end on the given axis. A wrapper of zero width and height gives its
     * position. A wrapper with size gives its near or far side, depending on whether next lies
     * before or after the far node of the wrapper's other edge; flipped breaks a tie. Example: a
     * wrapper at 10 of size 6 with the other end at 20 gives 10 when next is at 4 and 16 when next
     * is at 30. A non-wrapper end reads the LayoutEdge end coordinate when flipped and the start
     * coordinate otherwise.
     */
    float getMinCoord(int offset) {
        HierarchicalNode node = this.getPrev();

        if (node.isWrapper()) {
            float width = node.getWidth();
            float height = node.getHeight();

            if ((width == 0) && (height == 0)) {
                return node.getPosition(offset);
            } else {
                HierarchicalNode next = this.getNext();
                HierarchicalNode other = node.findOtherEdge(this)
                        .getOtherEnd(node);

                if (next.getPosition(offset) < other.getPosition(offset)) {
                    return node.getPosition(offset);
                } else if (next.getPosition(offset) > other.getPosition(offset)) {
                    return node.getPosition(offset) + node.getSize(offset);
                } else {
                    if (this.isFlipped()) {
                        return node.getPosition(offset) + node.getSize(offset);
                    } else {
                        return node.getPosition(offset);
                    }
                }
            }
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getEndCoord(offset);
            } else {
                return this.getGraph().getStartCoord(offset);
            }
        }
    }

    /**
     * Mirror of getMinCoord for the next end: in the wrapper case prev (held in the local named
     * next) is compared against the far node of the other edge. A non-wrapper end reads the
     * LayoutEdge start coordinate when flipped and the end coordinate otherwise.
     */
    float getMaxCoord(int offset) {
        HierarchicalNode node = this.getNext();

        if (node.isWrapper()) {
            float width = node.getWidth();
            float height = node.getHeight();

            if ((width == 0) && (height == 0)) {
                return node.getPosition(offset);
            } else {
                HierarchicalNode next = this.getPrev();
                HierarchicalNode other = node.findOtherEdge(this)
                        .getOtherEnd(node);

                if (next.getPosition(offset) < other.getPosition(offset)) {
                    return node.getPosition(offset);
                } else if (next.getPosition(offset) > other.getPosition(offset)) {
                    return node.getPosition(offset) + node.getSize(offset);
                } else {
                    if (this.isFlipped()) {
                        return node.getPosition(offset) + node.getSize(offset);
                    } else {
                        return node.getPosition(offset);
                    }
                }
            }
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getStartCoord(offset);
            } else {
                return this.getGraph().getEndCoord(offset);
            }
        }
    }

    /**
     * Both axes of the prev end at once. A zero-size wrapper or a non-wrapper end hands back the
     * array from node.getPositions() or from the LayoutEdge. Only the sized-wrapper case builds a
     * new two-element array from getMinCoord.
     */
    float[] getMinCoords() {
        HierarchicalNode node = this.getPrev();
        float width = node.getWidth();
        float height = node.getHeight();

        if (node.isWrapper()) {
            if ((width == 0) && (height == 0)) {
                return node.getPositions();
            } else {
                float position[] = new float[2];

                position[0] = this.getMinCoord(0);
                position[1] = this.getMinCoord(1);

                return position;
            }
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getEndCoords();
            } else {
                return this.getGraph().getStartCoords();
            }
        }
    }


    /**
     * Same as getMinCoords for the next end, built from getMaxCoord.
     */
    float[] getMaxCoords() {
        HierarchicalNode node = this.getNext();
        float width = node.getWidth();
        float height = node.getHeight();

        if (node.isWrapper()) {
            if ((width == 0) && (height == 0)) {
                return node.getPositions();
            } else {
                float position[] = new float[2];

                position[0] = this.getMaxCoord(0);
                position[1] = this.getMaxCoord(1);

                return position;
            }
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getStartCoords();
            } else {
                return this.getGraph().getEndCoords();
            }
        }
    }

    void setWeight(float weight) {
        this.weight = weight;
    }


    float getWeight() {
        return this.weight;
    }


    void setPosition(float position) {
        this.position = position;
    }


    float getPosition() {
        return this.position;
    }


    void setSpan(float span) {
        this.position = span;
    }


    float getSpan() {
        return this.position;
    }


    void setExtent(float extent) {
        this.position = extent;
    }


    float getExtent() {
        return this.position;
    }


    /**
     * True only when both ends have exactly the same coordinate on the graph's getOtherStep axis;
     * this is float equality, so even a tiny difference counts as not collapsed.
     */
    boolean isCollapsed() {
        int offset = this.getLayeredGraph().getOtherStep();

        if (this.getMinCoord(offset) == this.getMaxCoord(offset)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Level of next minus level of prev; negative when next sits on a lower-numbered level.
     */
    int getLengthInLevels() {
        return this.next.getLevelNumber() - this.prev.getLevelNumber();
    }


    /**
     * Copies only flipped and weight; the ends, the position field and the connector coordinate
     * stay as they are.
     */
    void copyStateFrom(Edge source) {
        this.flipped = source.isFlipped();
        this.weight = source.getWeight();
    }


    /**
     * Slot of the next end: -2 when next is a wrapper, otherwise the LayoutEdge left index when
     * flipped and the right index when not. setOffsetRight writes this same index.
     */
    int getAlignmentModeRight() {
        HierarchicalNode node = this.getNext();

        if (node.isWrapper()) {
            return -2;
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getLeftIndex();
            } else {
                return this.getGraph().getRightIndex();
            }
        }
    }


    /**
     * Integer offset of the prev end within the NodePair of prev, or 0 when prev has no pair. The
     * left and right maxima are widened by one; the middle maximum is not. An order of -1, which
     * getOffsetLeft gives for a wrapper, defaults to half of one space. Example for mode 1 with
     * order -1: maxLeftIn 3, maxRightIn 1 and maxMiddleIn 5 give leftSpace 4, rightSpace 2 and
     * left 4 / 2 = 2, so the result is 4 + 2 + 5 - 2 = 9.
     */
    int getTotalSize() {
        HierarchicalNode node = this.getPrev();
        NodePair parent = node.getPair();

        if (parent == null) {
            return 0;
        }

        int left = this.getOffsetLeft();
        int leftSpace = parent.getMaxLeftIn(node) + 1;
        int rightSpace = parent.getMaxRightIn(node) + 1;
        int middleSpace = parent.getMaxMiddleIn(node);

        // Mode -2 (a wrapper prev), and any value other than 1 or 3, takes the default branch.
        switch (this.getAlignmentMode()) {
            case 1:
                if (left == -1) {
                    left = leftSpace / 2;
                }
                return leftSpace + rightSpace + middleSpace - left;

            case 3:
                if (left == -1) {
                    left = rightSpace / 2;
                }
                return left;

            default:
                if (left == -1) {
                    left = middleSpace / 2;
                }
                return rightSpace + left;
        }
    }


    /**
     * Mirror of getTotalSize for the next end, using the outgoing maxima of next's NodePair,
     * getOffsetRight and getAlignmentModeRight. Example for mode 3 with order -1: maxRightOut 5
     * gives rightSpace 6 and right 3, so the result is 6 - 3 = 3.
     */
    int getOtherTotalSize() {
        HierarchicalNode node = this.getNext();
        NodePair parent = node.getPair();

        if (parent == null) {
            return 0;
        }

        int right = this.getOffsetRight();
        int leftSpace = parent.getMaxLeftOut(node) + 1;
        int rightSpace = parent.getMaxRightOut(node) + 1;
        int middleSpace = parent.getMaxMiddleOut(node);

        switch (this.getAlignmentModeRight()) {
            case 1:
                if (right == -1) {
                    right = leftSpace / 2;
                }
                return rightSpace + middleSpace + right;

            case 3:
                if (right == -1) {
                    right = rightSpace / 2;
                }
                return rightSpace - right;

            default:
                if (right == -1) {
                    right = middleSpace / 2;
                }
                return rightSpace + right;
        }
    }


    /**
     * Order of the prev end: -1 for a wrapper, otherwise the LayoutEdge lower index when flipped
     * and the upper index when not.
     */
    int getOffsetLeft() {
        if (this.prev.isWrapper()) {
            return -1;
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getLowerIndex();
            } else {
                return this.getGraph().getUpperIndex();
            }
        }
    }



    /**
     * Order of the next end: -1 for a wrapper, otherwise the upper index when flipped and the
     * lower index when not, which is the opposite pairing to getOffsetLeft.
     */
    int getOffsetRight() {
        if (this.next.isWrapper()) {
            return -1;
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getUpperIndex();
            } else {
                return this.getGraph().getLowerIndex();
            }
        }
    }


    /**
     * Slot of the prev end: -2 for a wrapper, otherwise the LayoutEdge right index when flipped
     * and the left index when not.
     */
    int getAlignmentMode() {
        if (this.prev.isWrapper()) {
            return -2;
        } else {
            if (this.isFlipped()) {
                return this.getGraph().getRightIndex();
            } else {
                return this.getGraph().getLeftIndex();
            }
        }
    }


    /**
     * Writes the index that getAlignmentMode reads for the prev end; does nothing when prev is a
     * wrapper.
     */
    void setOffsetLeft(int offset) {
        if (this.prev.isWrapper()) {
            return;
        } else {
            if (this.isFlipped()) {
                this.getGraph().setRightIndex(offset);
            } else {
                this.getGraph().setLeftIndex(offset);
            }
        }
    }


    /**
     * Writes the index that getAlignmentModeRight reads; does nothing when next is a wrapper.
     */
    void setOffsetRight(int offset) {
        if (this.next.isWrapper()) {
            return;
        } else {
            if (this.isFlipped()) {
                this.getGraph().setLeftIndex(offset);
            } else {
                this.getGraph().setRightIndex(offset);
            }
        }
    }


    /**
     * Compares by identity: any node that is not prev, even one that is not on this edge, yields
     * prev.
     */
    HierarchicalNode getOtherEnd(HierarchicalNode node) {
        if (node == this.prev) {
            return this.next;
        } else {
            return this.prev;
        }
    }


    /**
     * Toggling flipped together with the swap keeps the non-wrapper coordinate and index getters
     * pointing at the same LayoutEdge end for each node; calling this twice restores the original
     * state.
     */
    void swapEnds() {
        HierarchicalNode node = this.prev;

        this.prev = this.next;
        this.next = node;

        this.flipped = !this.flipped;
    }


    boolean isFlipped() {
        return this.flipped;
    }

    /*
     * The phases call the members above under the names below as well. A segment runs from its
     * next node (its source) to its prev node (its target): the node that holds a segment among
     * its incoming edges is its prev node. The slots, orders and positions of the "source" side
     * are those of the prev end (getAlignmentMode, getOffsetLeft, getMinCoord), as the node pairs
     * read them.
     */

    /** The coordinate of the connector of this segment, set by the connector calculation. */
    private float connectorCoord;

    float getConnectorCoord() {
        return this.connectorCoord;
    }

    void setConnectorCoord(float coord) {
        this.connectorCoord = coord;
    }

    HierarchicalNode getSource() {
        return getNext();
    }

    HierarchicalNode getSourceNode() {
        return getNext();
    }

    HierarchicalNode getTarget() {
        return getPrev();
    }

    HierarchicalNode getTargetNode() {
        return getPrev();
    }

    HierarchicalNode getStartNode() {
        return getPrev();
    }

    HierarchicalNode getFirstNode() {
        return getPrev();
    }

    LayoutEdge getLayoutEdge() {
        return getGraph();
    }

    LayoutEdge getOwner() {
        return getGraph();
    }

    boolean isReversed() {
        return isFlipped();
    }

    HierarchicalNode getOpposite(HierarchicalNode node) {
        return getOtherEnd(node);
    }

    /**
     * getStartCoord, getTargetCoord and getSourcePosition all read the prev end through
     * getMinCoord.
     */
    float getStartCoord(int i) {
        return getMinCoord(i);
    }

    float getTargetCoord(int i) {
        return getMinCoord(i);
    }

    float getSourcePosition(int i) {
        return getMinCoord(i);
    }

    /**
     * getEndCoord, getSourceCoord and getTargetPosition all read the next end through getMaxCoord.
     */
    float getEndCoord(int i) {
        return getMaxCoord(i);
    }

    float getSourceCoord(int i) {
        return getMaxCoord(i);
    }

    float getTargetPosition(int i) {
        return getMaxCoord(i);
    }

    float[] getStartCoords() {
        return getMinCoords();
    }

    float[] getTargetPoint() {
        return getMinCoords();
    }

    float[] getSourcePositions() {
        return getMinCoords();
    }

    float[] getEndCoords() {
        return getMaxCoords();
    }

    float[] getSourcePoint() {
        return getMaxCoords();
    }

    float[] getTargetPositions() {
        return getMaxCoords();
    }

    int getSourceOrder() {
        return getOffsetLeft();
    }

    int getPrimaryOrder() {
        return getOffsetLeft();
    }

    int getTargetPortIndex() {
        return getOffsetLeft();
    }

    int getTargetOrder() {
        return getOffsetRight();
    }

    int getSecondaryOrder() {
        return getOffsetRight();
    }

    int getSourcePortIndex() {
        return getOffsetRight();
    }

    int getSourceSlot() {
        return getAlignmentMode();
    }

    int getStartSlot() {
        return getAlignmentMode();
    }

    int getTargetSlot() {
        return getAlignmentModeRight();
    }

    int getEndSlot() {
        return getAlignmentModeRight();
    }

    /**
     * getSourceOffset is getOtherTotalSize of the next end, and getTargetOffset is getTotalSize of
     * the prev end.
     */
    int getSourceOffset() {
        return getOtherTotalSize();
    }

    int getTargetOffset() {
        return getTotalSize();
    }

    /**
     * Writes the shared position field, so it replaces any span, extent or sort key stored there.
     */
    void setOffset(float offset) {
        setPosition(offset);
    }

    /** The number of levels the segment spans: 0 for a segment within one level. */
    int getOrientation() {
        return getLengthInLevels();
    }

    /**
     * Returns the same value as getOrientation.
     */
    int getDirection() {
        return getLengthInLevels();
    }
}
