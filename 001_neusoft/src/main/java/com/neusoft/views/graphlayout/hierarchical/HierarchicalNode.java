/*
 * A node in a layered (hierarchical) graph layout. It stands either for a graph vertex or, when
 * its value is a LayoutEdge, for a wrapper node that carries an edge. Each node keeps its incoming
 * and outgoing Edge arrays with explicit fill counts, and its position, size and optional hit-box
 * offsets along two dimensions indexed 0 and 1. Layout phases read and write its level, rank and
 * order, compute barycenter and offset scores from neighbour ranks or centers, and ask for lazily
 * created upper and lower helper nodes cached in a NodePair. Edge mutations invalidate the pair's
 * caches, and the iterators read the live arrays, so removal through an iterator stays consistent.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;

class HierarchicalNode extends IndexedEntry {
  /**
   * Filled from index 0 up to incomingCount. It is null when no incoming edges were allocated, and
   * then the count is -1.
   */
  private Edge[] incomingEdges;

  private Edge[] outgoingEdges;

  /**
   * A value of -1 means no array exists and 0 means an empty array. Public counts clamp -1 to 0,
   * but the structural predicates below compare the raw value.
   */
  private int incomingCount;

  private int outgoingCount;

  /**
   * The minimum corner along dimensions 0 and 1. If both entries hold the clearPosition sentinel,
   * the node counts as unplaced.
   */
  private float[] position;

  private float[] size;

  /**
   * Either null or {dx, dy, width, height}, where dx and dy are hit-box offsets from position. It
   * is set only when the hit box differs from the layout rectangle.
   */
  private float[] bounds;

  /**
   * Float.MAX_VALUE means that no bound is set, and the offset computations test for that value.
   */
  private float rankBound;

  private float extent;

  private boolean settled;

  private int layer;

  private int order;

  private NodePair pair;

  private int levelIndex;

  private int rank;

  /**
   * Shared by setMargin and setSpacing. A barycenter result and an offset result overwrite each
   * other.
   */
  private float spacing;

  /**
   * Shared by the column, row and slot accessors, so only one of these meanings can be held at a
   * time.
   */
  private int slot;

  private Object mirror;

  /**
   * The super constructor runs first so that resetState can use getValue() to decide whether the
   * node is a wrapper and therefore gets no NodePair.
   */
  HierarchicalNode(Object value, int entryIndex) {
    super(value, entryIndex);
    resetState();
  }

  /**
   * Restores the defaults. No edge arrays exist (counts are -1), position and size are zero, and
   * the level, order, index and rank are -1. No rank bound is set, and only non-wrapper nodes get
   * a fresh NodePair.
   */
  private void resetState() {
    incomingEdges = null;
    outgoingEdges = null;
    incomingCount = -1;
    outgoingCount = -1;
    position = new float[2];
    position[0] = 0.0f;
    position[1] = 0.0f;
    size = new float[2];
    size[0] = 0.0f;
    size[1] = 0.0f;
    bounds = null;
    layer = -1;
    order = -1;
    levelIndex = -1;
    rank = -1;
    rankBound = 3.4028235E38F;
    extent = 0.0f;
    settled = false;
    if (!isWrapper())
      pair = new NodePair();
    else
      pair = null;
    mirror = null;
  }

  /**
   * Sizes the arrays exactly. The add methods later fill them without growing, so the counts given
   * here must cover every edge added afterwards. A count of zero or less leaves the side null with
   * count -1.
   */
  final void allocateEdges(int incomingEdgeCount, int outgoingEdgeCount) {
    if (incomingEdgeCount > 0) {
      incomingEdges = new Edge[incomingEdgeCount];
      incomingCount = 0;
    } else {
      incomingEdges = null;
      incomingCount = -1;
    }
    if (outgoingEdgeCount > 0) {
      outgoingEdges = new Edge[outgoingEdgeCount];
      outgoingCount = 0;
    } else {
      outgoingEdges = null;
      outgoingCount = -1;
    }
  }

  /**
   * Moves misfiled edges to the right side: an edge belongs on the incoming side only if this node
   * is its target, and on the outgoing side only if it is its source. The first pass only counts.
   * If nothing is misfiled, the arrays are left untouched. Otherwise both arrays are rebuilt at
   * exact size, so they have no spare room for later additions.
   */
  final void rebuildEdges() {
    if (pair != null) {
      pair.invalidateIncoming();
      pair.invalidateOutgoing();
    }
    int totalIncoming = 0;
    int totalOutgoing = 0;
    boolean hasReversed = false;
    // For example, if the incoming array holds [a, b] and b's target is another node, then b
    // counts as outgoing and hasReversed becomes true.
    com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge e = it.next();
      if (e.getTarget() == this) {
        totalIncoming++;
      } else {
        totalOutgoing++;
        hasReversed = true;
      }
    }
    it = outgoingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge e = it.next();
      if (e.getSource() == this) {
        totalOutgoing++;
      } else {
        totalIncoming++;
        hasReversed = true;
      }
    }
    if (!hasReversed)
      return;
    com.neusoft.views.graphlayout.hierarchical.Edge[] inEdges = (Edge[]) null;
    com.neusoft.views.graphlayout.hierarchical.Edge[] outEdges = (Edge[]) null;
    if (totalIncoming > 0)
      inEdges = new com.neusoft.views.graphlayout.hierarchical.Edge[totalIncoming];
    if (totalOutgoing > 0)
      outEdges = new com.neusoft.views.graphlayout.hierarchical.Edge[totalOutgoing];
    int inIdx = 0, outIdx = 0;
    it = incomingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge e = it.next();
      if (e.getTarget() == this)
        inEdges[inIdx++] = e;
      else
        outEdges[outIdx++] = e;
    }
    it = outgoingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge e = it.next();
      if (e.getSource() == this)
        outEdges[outIdx++] = e;
      else
        inEdges[inIdx++] = e;
    }
    incomingEdges = inEdges;
    outgoingEdges = outEdges;
    if (incomingEdges != null)
      incomingCount = inIdx;
    else
      incomingCount = -1;
    if (outgoingEdges != null)
      outgoingCount = outIdx;
    else
      outgoingCount = -1;
  }

  /**
   * Appends at the fill count without a bounds check. The side must have been allocated with room
   * to spare, otherwise a null array or a full array throws.
   */
  final void addIncomingEdge(Edge edge) {
    incomingEdges[incomingCount++] = edge;
    if (pair != null)
      pair.invalidateIncoming();
  }

  final void addOutgoingEdge(Edge edge) {
    outgoingEdges[outgoingCount++] = edge;
    if (pair != null)
      pair.invalidateOutgoing();
  }

  /**
   * Replaces only the first match by identity. If oldEdge is absent, nothing changes apart from
   * the cache invalidation.
   */
  final void replaceIncomingEdge(Edge oldEdge, Edge newEdge) {
    for (int i = 0; i < incomingCount; i++) {
      if (incomingEdges[i] == oldEdge) {
        incomingEdges[i] = newEdge;
        break;
      }
    }
    if (pair != null)
      pair.invalidateIncoming();
  }

  final void replaceOutgoingEdge(Edge oldEdge, Edge newEdge) {
    for (int i = 0; i < outgoingCount; i++) {
      if (outgoingEdges[i] == oldEdge) {
        outgoingEdges[i] = newEdge;
        break;
      }
    }
    if (pair != null)
      pair.invalidateOutgoing();
  }

  /**
   * Shifts the later edges down one slot to keep the array dense and ordered, then nulls the freed
   * tail slot. Only the first identical entry is removed.
   */
  final void removeIncomingEdge(Edge edge) {
    for (int i = 0; i < incomingCount; i++) {
      if (incomingEdges[i] == edge) {
        System.arraycopy(incomingEdges, i + 1, incomingEdges, i, incomingCount - i - 1);
        incomingEdges[--incomingCount] = null;
        break;
      }
    }
    if (pair != null)
      pair.invalidateIncoming();
  }

  final void removeOutgoingEdge(Edge edge) {
    for (int i = 0; i < outgoingCount; i++) {
      if (outgoingEdges[i] == edge) {
        System.arraycopy(outgoingEdges, i + 1, outgoingEdges, i, outgoingCount - i - 1);
        outgoingEdges[--outgoingCount] = null;
        break;
      }
    }
    if (pair != null)
      pair.invalidateOutgoing();
  }

  /**
   * The anonymous iterators read the count and array through the static accessors, so they see
   * every removal made through the node.
   */
  final SegmentIterator incomingEdgeIterator() {
    if (null != incomingEdges) {
      return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

        int index = 0;

        public boolean hasNext() {
          if (index < getIncomingCount(HierarchicalNode.this))
            return true;
          return false;
        }

        public Edge next() {
          return getIncomingEdges(HierarchicalNode.this)[index++];
        }

        public void remove() {
          // Removes the edge returned last. Decrementing index makes the next call return the edge
          // that the shift moved into that slot.
          if (index > 0 && index <= getIncomingCount(HierarchicalNode.this))
            removeIncomingEdge(getIncomingEdges(HierarchicalNode.this)[--index]);
          else
            throw new IllegalStateException("Segment Iterator");
        }

      };
    }
    // When no array exists, an empty iterator is returned whose remove() silently does nothing.
    return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

      public boolean hasNext() {
        return false;
      }

      public Edge next() {
        return null;
      }

      public void remove() {
      }

    };
  }

  /**
   * Walks from the last edge down to the first. After next(), the edge just returned sits at index
   * + 1.
   */
  final SegmentIterator incomingEdgeReverseIterator() {
    if (null != incomingEdges) {
      return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

        int index = getIncomingCount(HierarchicalNode.this) - 1;

        public boolean hasNext() {
          if (index >= 0)
            return true;
          return false;
        }

        public Edge next() {
          return getIncomingEdges(HierarchicalNode.this)[index--];
        }

        public void remove() {
          // Removing at index + 1 shifts only the edges already visited, so index still points at
          // the next unvisited edge. The range check rejects a call before any next().
          if (index >= -1 && index < getIncomingCount(HierarchicalNode.this) - 1)
            removeIncomingEdge(getIncomingEdges(HierarchicalNode.this)[index + 1]);
          else
            throw new IllegalStateException("Segment Iterator");
        }

      };
    }
    return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

      public boolean hasNext() {
        return false;
      }

      public Edge next() {
        return null;
      }

      public void remove() {
      }

    };
  }

  final SegmentIterator outgoingEdgeIterator() {
    if (null != outgoingEdges) {
      return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

        int index = 0;

        public boolean hasNext() {
          if (index < getOutgoingCount(HierarchicalNode.this))
            return true;
          return false;
        }

        public Edge next() {
          return getOutgoingEdges(HierarchicalNode.this)[index++];
        }

        public void remove() {
          if (index > 0 && index <= getOutgoingCount(HierarchicalNode.this))
            removeOutgoingEdge(getOutgoingEdges(HierarchicalNode.this)[--index]);
          else
            throw new IllegalStateException("Segment Iterator");
        }

      };
    }
    return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

      public boolean hasNext() {
        return false;
      }

      public Edge next() {
        return null;
      }

      public void remove() {
      }

    };
  }

  final SegmentIterator outgoingEdgeReverseIterator() {
    if (null != outgoingEdges) {
      return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

        int index = getOutgoingCount(HierarchicalNode.this) - 1;

        public boolean hasNext() {
          if (index >= 0)
            return true;
          return false;
        }

        public Edge next() {
          return getOutgoingEdges(HierarchicalNode.this)[index--];
        }

        public void remove() {
          if (index >= -1 && index < getOutgoingCount(HierarchicalNode.this) - 1)
            removeOutgoingEdge(getOutgoingEdges(HierarchicalNode.this)[index + 1]);
          else
            throw new IllegalStateException("Segment Iterator");
        }

      };
    }
    return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

      public boolean hasNext() {
        return false;
      }

      public Edge next() {
        return null;
      }

      public void remove() {
      }

    };
  }

  /**
   * When only one side is allocated, the other contributes zero to the bounds below, because the
   * counts clamp -1 to 0.
   */
  final SegmentIterator allEdgeIterator() {
    if ((null == incomingEdges) && (null == outgoingEdges)) {
      return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

        public boolean hasNext() {
          return false;
        }

        public Edge next() {
          return null;
        }

        public void remove() {
        }

      };
    }
    // Walks the incoming edges first, then the outgoing edges.
    return new com.neusoft.views.graphlayout.hierarchical.SegmentIterator() {

      int index = 0;

      // The bounds are captured when the iterator is created, and remove() adjusts them by hand.
      // Edges added to the node during the walk are not seen.
      int incomingEnd = incomingEdgeCount();

      int end = incomingEnd + outgoingEdgeCount();

      public boolean hasNext() {
        if (index < end)
          return true;
        return false;
      }

      public Edge next() {
        if (index < incomingEnd) {
          return getIncomingEdges(HierarchicalNode.this)[index++];
        } else {
          return getOutgoingEdges(HierarchicalNode.this)[index++ - incomingEnd];
        }
      }

      public void remove() {
        // Removing an incoming edge shrinks both the incoming part and the overall end. Removing
        // an outgoing edge shrinks only the end.
        if (index > 0 && index <= incomingEnd) {
          removeIncomingEdge(getIncomingEdges(HierarchicalNode.this)[--index]);
          incomingEnd--;
          end--;
        } else if (index > incomingEnd && index <= end) {
          removeOutgoingEdge(getOutgoingEdges(HierarchicalNode.this)[--index - incomingEnd]);
          end--;
        } else
          throw new IllegalStateException("Segment Iterator");
      }

    };
  }

  final int incomingEdgeCount() {
    return incomingCount <= 0 ? 0 : incomingCount;
  }

  final int outgoingEdgeCount() {
    return outgoingCount <= 0 ? 0 : outgoingCount;
  }

  /**
   * Assumes that at least one incoming edge exists. Otherwise this reads from a null array or
   * returns a stale null slot.
   */
  final Edge firstIncomingEdge() {
    return incomingEdges[0];
  }

  final Edge firstOutgoingEdge() {
    return outgoingEdges[0];
  }

  /**
   * Returns the first edge other than the given one, checking incoming edges before outgoing ones,
   * or null if there is no such edge. For a node with exactly two edges, this gives the opposite
   * one.
   */
  final Edge findOtherEdge(Edge edge) {
    for (com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = allEdgeIterator(); it
        .hasNext();) {
      com.neusoft.views.graphlayout.hierarchical.Edge e = it.next();
      if (e != edge)
        return e;
    }
    return null;
  }

  final void sortIncomingEdges(NWArrayStableSort sorter) {
    if (incomingEdges != null)
      sorter.sort(incomingEdges);
  }

  final void sortOutgoingEdges(NWArrayStableSort sorter) {
    if (outgoingEdges != null)
      sorter.sort(outgoingEdges);
  }

  /**
   * Stores, through setMargin, the weighted mean of the target ranks. Each rank is nudged by the
   * target offset times 0.0002. For example, two weight-1 edges to ranks 2 and 5 with zero offsets
   * and totalRanks 0 give (2 + 5) / 2 = 3.5. With no edges, or a zero total weight, the result is
   * 0.
   */
  final void computeOutgoingBarycenter(int totalRanks) {
    double sumWeight = 0.0d;
    double sumMargin = 0.0d;
    // Small bias by the node's own rank keeps ties stable.
    if (totalRanks > 0)
      sumMargin = 1e-05d * getRank() / totalRanks;
    // The rank bias is added before the division, so it is scaled down by the total weight like
    // every other term.
    for (com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = outgoingEdgeIterator(); it
        .hasNext();) {
      Edge edge = it.next();
      double w = edge.getWeight();
      double r = edge.getTarget().getRank() + edge.getTargetOffset() * 0.0002d;
      sumWeight += w;
      sumMargin += w * r;
    }
    if (sumWeight != 0.0d) {
      sumMargin /= sumWeight;
      setMargin((float)sumMargin);
    } else
      setMargin(0.0f);
  }

  /**
   * Mirrors computeOutgoingBarycenter using the source ranks and source offsets of the incoming
   * edges.
   */
  final void computeIncomingBarycenter(int totalRanks) {
    double sumWeight = 0.0d;
    double sumMargin = 0.0d;
    // Small bias by the node's own rank keeps ties stable.
    if (totalRanks > 0)
      sumMargin = 1e-05d * getRank() / totalRanks;
    for (com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator(); it
        .hasNext();) {
      Edge edge = it.next();
      double w = edge.getWeight();
      double r = edge.getSource().getRank() + edge.getSourceOffset() * 0.0002d;
      sumWeight += w;
      sumMargin += w * r;
    }
    if (sumWeight != 0.0d) {
      sumMargin /= sumWeight;
      setMargin((float)sumMargin);
    } else
      setMargin(0.0f);
  }

  /**
   * Same mean as the barycenter, but the edge weights ignore Edge.getWeight and come from the
   * edge's source slot and order instead.
   */
  final void computeOutgoingWeightedAverage() {
    float sumWeight = 0.0f;
    float sumMargin = 0.0f;
    for (com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = outgoingEdgeIterator(); it
        .hasNext();) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      int slot = edge.getSourceSlot();
      float weight;
      // For example, an edge to rank 2 in slot 1 (weight 1000) and an edge to rank 8 with no order
      // (weight 1) give (2000 + 8) / 1001 ≈ 2.006.
      if ((slot == 3) || (slot == 1))
        weight = 1000.0f;
      else if (edge.getSourceOrder() != -1)
        weight = 50.0f;
      else
        weight = 1.0f;
      float margin = (float) ((float) edge.getTarget().getRank() + (float) edge.getTargetOffset() * 0.0002d);
      sumWeight += weight;
      sumMargin += weight * margin;
    }
    if (sumWeight != 0.0f) {
      sumMargin /= sumWeight;
      setMargin(sumMargin);
    } else
      setMargin(0.0f);
  }

  /**
   * Mirrors computeOutgoingWeightedAverage, weighting by the target slot and target order, and
   * using the source ranks.
   */
  final void computeIncomingWeightedAverage() {
    float sumWeight = 0.0f;
    float sumMargin = 0.0f;
    for (com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator(); it
        .hasNext();) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      int slot = edge.getTargetSlot();
      float weight;
      if ((slot == 3) || (slot == 1))
        weight = 1000.0f;
      else if (edge.getTargetOrder() != -1)
        weight = 50.0f;
      else
        weight = 1.0f;
      float margin = (float) ((float) edge.getSource().getRank() + (float) edge.getSourceOffset() * 0.0002d);
      sumWeight += weight;
      sumMargin += weight * margin;
    }
    if (sumWeight != 0.0f) {
      sumMargin /= sumWeight;
      setMargin(sumMargin);
    } else
      setMargin(0.0f);
  }

  /**
   * Returns the shift of this node's center toward the weighted mean center of its targets. The
   * parameter offset serves as a blend factor, and the result is also stored through setSpacing.
   * With no bound, centers at 20 and 30 and an own center of 10 give 15.
   */
  final float computeOutgoingOffset(int lengthDim, float offset, float kink1, float kink2) {
    float sumWeight = 0.0f;
    float sumMargin = 0.0f;
    float position = getCenter(lengthDim);
    float bound = getRankBound();
    for (com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = outgoingEdgeIterator(); it
        .hasNext();) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      float weight = edge.getWeight();
      com.neusoft.views.graphlayout.hierarchical.HierarchicalNode node = edge.getTarget();
      sumWeight += weight;
      sumMargin += weight * node.getCenter(lengthDim);
    }
    if (sumWeight != 0.0f) {
      if (bound != 3.4028235E38F) {
        sumMargin /= sumWeight;
        float diff;
        // This takes the absolute distance between the mean and the rank bound.
        if (sumMargin <= bound)
          diff = bound - sumMargin;
        else
          diff = sumMargin - bound;
        // Close to the bound, the plain shift is used. Further away, the shift is blended toward
        // the bound. For example, with mean 25, position 10, bound 40, kink2 5, factor 0.5 and
        // kink1 0.5, the result is 0.5·15 + 0.5·30 = 22.5.
        if (diff < kink2)
          offset = sumMargin - position;
        else
          offset = offset * (sumMargin - position) + kink1 * (bound - position);
      } else
        offset = sumMargin / sumWeight - position;
    } else if (bound == 3.4028235E38F || kink1 == 0.0f)
      offset = 3.4028235E38F;
    else
      offset = bound - position;
    setSpacing(offset);
    return offset;
  }

  /**
   * Mirrors computeOutgoingOffset using the centers of the source nodes of the incoming edges.
   */
  final float computeIncomingOffset(int lengthDim, float offset, float kink1, float kink2) {
    float sumWeight = 0.0f;
    float sumMargin = 0.0f;
    float position = getCenter(lengthDim);
    float bound = getRankBound();
    for (com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator(); it
        .hasNext();) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      float weight = edge.getWeight();
      com.neusoft.views.graphlayout.hierarchical.HierarchicalNode node = edge.getSource();
      sumWeight += weight;
      sumMargin += weight * node.getCenter(lengthDim);
    }
    if (sumWeight != 0.0f) {
      if (bound != 3.4028235E38F) {
        sumMargin /= sumWeight;
        float diff;
        if (sumMargin <= bound)
          diff = bound - sumMargin;
        else
          diff = sumMargin - bound;
        if (diff < kink2)
          offset = sumMargin - position;
        else
          offset = offset * (sumMargin - position) + kink1 * (bound - position);
      } else
        offset = sumMargin / sumWeight - position;
    } else if (bound == 3.4028235E38F || kink1 == 0.0f)
      offset = 3.4028235E38F;
    else
      offset = bound - position;
    setSpacing(offset);
    return offset;
  }

  /**
   * Uses the incoming side only when the node has exactly one outgoing edge and several incoming
   * edges. Every other shape, including no edges at all, uses the outgoing side.
   */
  final float computeBalancedOffset(int lengthDim, float offset, float kink1, float kink2) {
    if (outgoingEdgeCount() == 1 && incomingEdgeCount() > 1)
      return computeIncomingOffset(lengthDim, offset, kink1, kink2);
    else
      return computeOutgoingOffset(lengthDim, offset, kink1, kink2);
  }

  /**
   * The reverse choice of computeBalancedOffset: the outgoing side is used only for one incoming
   * edge and several outgoing edges.
   */
  final float computeAlternateOffset(int lengthDim, float offset, float kink1, float kink2) {
    if (incomingEdgeCount() == 1 && outgoingEdgeCount() > 1)
      return computeOutgoingOffset(lengthDim, offset, kink1, kink2);
    else
      return computeIncomingOffset(lengthDim, offset, kink1, kink2);
  }

  /**
   * Unplaced nodes are skipped so that the sentinel coordinates are not turned into ordinary
   * values.
   */
  final void shiftPosition(float dx, float dy) {
    if (isUnplaced())
      return;
    position[0] += dx;
    position[1] += dy;
  }

  /**
   * Mirrors the interval around zero: [p, p + s] becomes [-p - s, -p]. For example, p = 10 and s =
   * 4 give a new minimum of -14.
   */
  final void negatePosition(int lengthDim) {
    if (isUnplaced())
      return;
    position[lengthDim] = -position[lengthDim] - size[lengthDim];
  }

  final boolean isWrapper() {
    if (getValue() instanceof LayoutEdge)
      return true;
    else
      return false;
  }

  final LayoutEdge getWrapper() {
    if (isWrapper())
      return (LayoutEdge)getValue();
    return null;
  }

  /**
   * A non-wrapper node's value must itself be the LayoutContext, otherwise the cast throws
   * ClassCastException.
   */
  final LayoutContext getLayeredGraph() {
    if (isWrapper())
      return getWrapper().getLayeredGraph();
    else
      return (LayoutContext)getValue();
  }

  final void setPosition(int lengthDim, float coord) {
    position[lengthDim] = coord;
  }

  /**
   * Moves the node and also shifts the stored endpoint coordinates of its attached edges by the
   * same delta along that dimension. Wrapper nodes move alone.
   */
  final void adjustPosition(int lengthDim, float coordinate) {
    float delta = coordinate - position[lengthDim];
    position[lengthDim] = coordinate;
    if (!isWrapper()) {
      com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator();
      while (it.hasNext()) {
        com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
        float sourcePos = edge.getSourcePosition(lengthDim);
        edge.getSourcePositions()[lengthDim] = sourcePos + delta;
      }
      it = outgoingEdgeIterator();
      while (it.hasNext()) {
        com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
        float targetPos = edge.getTargetPosition(lengthDim);
        edge.getTargetPositions()[lengthDim] = targetPos + delta;
      }
    }
  }

  final void addToPosition(int lengthDim, float delta) {
    position[lengthDim] = position[lengthDim] + delta;
  }

  final float getPosition(int lengthDim) {
    return position[lengthDim];
  }

  final float[] getPositions() {
    return position;
  }

  /**
   * For example, position 10 and size 4 give a center of 12.
   */
  final float getCenter(int lengthDim) {
    return position[lengthDim] + 0.5f * size[lengthDim];
  }

  final float getPositionX() {
    return position[0];
  }

  final float getPositionY() {
    return position[1];
  }

  final void setSize(int lengthDim, float length) {
    size[lengthDim] = length;
  }

  final float getSize(int lengthDim) {
    return size[lengthDim];
  }

  final float getWidth() {
    return size[0];
  }

  final float getHeight() {
    return size[1];
  }

  /**
   * Without stored hit bounds, this returns 0, the offset of the hit box from the position.
   */
  float getMinBound(int lengthDim) {
    if (bounds == null)
      return 0.0f;
    return bounds[lengthDim];
  }

  float getMaxBound(int lengthDim) {
    if (bounds == null)
      return position[lengthDim];
    return position[lengthDim] + bounds[lengthDim];
  }

  float getBoundAt(int lengthDim) {
    if (bounds == null)
      return getSize(lengthDim);
    return bounds[2 + lengthDim];
  }

  /**
   * Records the hit-box offsets, then normalises a negative width or height. For example, x 10
   * with width -4 gives position 6 and size 4. The extent, however, is taken from the raw
   * rectangle before this step.
   */
  final void setBounds(NWRect rectangle, NWRect hitBound) {
    if (!hitBound.equals(rectangle)) {
      bounds = new float[4];
      bounds[0] = hitBound.x - rectangle.x;
      bounds[1] = hitBound.y - rectangle.y;
      bounds[2] = hitBound.width;
      bounds[3] = hitBound.height;
    }
    setExtent(rectangle);
    if (rectangle.width >= 0.0f) {
      position[0] = rectangle.x;
      size[0] = rectangle.width;
    } else {
      position[0] = rectangle.x + rectangle.width;
      size[0] = -rectangle.width;
    }
    if (rectangle.height >= 0.0f) {
      position[1] = rectangle.y;
      size[1] = rectangle.height;
    } else {
      position[1] = rectangle.y + rectangle.height;
      size[1] = -rectangle.height;
    }
    // The rank bound is the node's cross-dimension center, negated unless the direction is 1 or 2.
    // This requires the owning LayoutContext to be reachable.
    int direction = getLayeredGraph().getDirection();
    int crossDim = getLayeredGraph().getCrossDimension();
    if ((direction == 1) || (direction == 2)) {
      rankBound = getCenter(crossDim);
    } else
      rankBound = -getCenter(crossDim);
  }

  /**
   * A settled node drops its rank bound, so later offset computations treat it as unbounded.
   */
  final void markSettled() {
    settled = true;
    resetRankBound();
  }

  final boolean isSettled() {
    return settled;
  }

  final float getRankBound() {
    return rankBound;
  }

  final float getExtent() {
    return extent;
  }

  /**
   * A null rectangle leaves the extent unchanged.
   */
  final void setExtent(NWRect rect) {
    if (rect == null)
      return;
    int layerDim = getLayeredGraph().getLayerDimension();
    if (layerDim == 0)
      extent = rect.width;
    else
      extent = rect.height;
  }

  final void resetRankBound() {
    rankBound = 3.4028235E38F;
  }

  /**
   * The sentinel set here is the exact pair that isUnplaced tests, and it is distinct from the
   * rank-bound value.
   */
  final void clearPosition() {
    position[0] = 3.402823E38F;
    position[1] = 3.402823E38F;
  }

  final boolean isUnplaced() {
    if (position[0] == 3.402823E38F && position[1] == 3.402823E38F)
      return true;
    return false;
  }

  final void setLayer(int value) {
    layer = value;
  }

  final int getLayer() {
    return layer;
  }

  final void setIndex(int value) {
    levelIndex = value;
  }

  final int getLevelIndex() {
    return levelIndex;
  }

  /**
   * Resolves the level through the LayoutContext using levelIndex, so setIndex must be called
   * before this and before the sibling lookups.
   */
  final HierarchicalLevel getOwnerList() {
    return getLayeredGraph().getLevel(levelIndex);
  }

  final void setOrder(int value) {
    order = value;
  }

  final int getOrder() {
    return order;
  }

  final void setRank(int index) {
    rank = index;
  }

  final int getRank() {
    return rank;
  }

  final void setMargin(float margin2) {
    spacing = margin2;
  }

  final float getMargin() {
    return spacing;
  }

  final void setSpacing(float spacing2) {
    spacing = spacing2;
  }

  final float getSpacing() {
    return spacing;
  }

  final void setColumn(int value) {
    slot = value;
  }

  final int getColumn() {
    return slot;
  }

  final void setRow(int value) {
    slot = value;
  }

  final int getRow() {
    return slot;
  }

  final void setSlot(int value) {
    slot = value;
  }

  final int getSlot() {
    return slot;
  }

  /**
   * Lazily creates a helper node in the same level, cached in the pair, with a margin 0.1 above
   * this node's. Its layer size is copied from this node but raised to at least 1 + the layer
   * spacing (0.5 with spacing 2 becomes 3). Its cross size equals the cross spacing. Wrapper nodes
   * get null.
   */
  final HierarchicalNode getUpNeighbor() {
    if (pair == null)
      return null;
    if (pair.getUpCache() == null) {
      try {
        com.neusoft.views.graphlayout.hierarchical.LayoutContext context = getLayeredGraph();
        int layerDim = context.getLayerDimension();
        int crossDim = context.getCrossDimension();
        com.neusoft.views.graphlayout.hierarchical.HierarchicalNode upper = context.createNode();
        pair.setUpCache(upper);
        upper.getPair().reset();
        upper.setIndex(getLevelIndex());
        upper.setMargin(getMargin() + 0.1f);
        upper.setSize(layerDim, getSize(layerDim));
        upper.setSize(crossDim, context.getSpacing(crossDim));
        float minSize = 1.0f + context.getSpacing(layerDim);
        if (upper.getSize(layerDim) < minSize)
          upper.setSize(layerDim, minSize);
      } catch (com.neusoft.views.graphlayout.hierarchical.LayoutException exception) {
        throw new InternalError(exception.getMessage());
      }
    }
    return pair.getUpCache();
  }

  /**
   * Returns the cached helper without creating one, so the result is null until getUpNeighbor has
   * run.
   */
  final HierarchicalNode getUpPeer() {
    if (pair == null)
      return null;
    return pair.getUpCache();
  }

  /**
   * Same as getUpNeighbor, except that the helper's margin is 0.1 below this node's.
   */
  final HierarchicalNode getDownNeighbor() {
    if (pair == null)
      return null;
    if (pair.getDownCache() == null) {
      try {
        com.neusoft.views.graphlayout.hierarchical.LayoutContext context = getLayeredGraph();
        int layerDim = context.getLayerDimension();
        int crossDim = context.getCrossDimension();
        com.neusoft.views.graphlayout.hierarchical.HierarchicalNode upper = context.createNode();
        pair.setDownCache(upper);
        upper.getPair().reset();
        upper.setIndex(getLevelIndex());
        upper.setMargin(getMargin() - 0.1f);
        upper.setSize(layerDim, getSize(layerDim));
        upper.setSize(crossDim, context.getSpacing(crossDim));
        float minSize = 1.0f + context.getSpacing(layerDim);
        if (upper.getSize(layerDim) < minSize)
          upper.setSize(layerDim, minSize);
      } catch (com.neusoft.views.graphlayout.hierarchical.LayoutException exception) {
        throw new InternalError(exception.getMessage());
      }
    }
    return pair.getDownCache();
  }

  final HierarchicalNode getDownPeer() {
    if (pair == null)
      return null;
    return pair.getDownCache();
  }

  final boolean hasPair() {
    if (pair == null)
      return false;
    return pair.isPaired();
  }

  /**
   * Only ever enlarges the cross size, so that it fits the attached edges' lengths plus a spacing
   * gap before and after each. With spacing 5, incoming lengths 10 and 20 give sumIn = 5 + 15 + 25
   * = 45.
   */
  final void adjustHeight() {
    com.neusoft.views.graphlayout.hierarchical.LayoutContext context = getLayeredGraph();
    int crossDim = context.getCrossDimension();
    float spacing = context.getSpacing(crossDim);
    float sumIn = spacing, sumOut = spacing;
    boolean hasSlots = false;
    com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      if (edge.getSourceOrder() >= 0)
        hasSlots = true;
      sumIn += edge.getLayoutEdge().getLength() + spacing;
    }
    it = outgoingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      if (edge.getTargetOrder() >= 0)
        hasSlots = true;
      sumOut += edge.getLayoutEdge().getLength() + spacing;
    }
    // When any edge has an assigned order, both sides are stacked, sharing one gap (45 + 20 - 5 =
    // 60 for a side of 20). Otherwise the larger side alone is used.
    if (hasSlots) {
      float len2 = sumIn + sumOut - spacing;
      if (len2 > getSize(crossDim))
        setSize(crossDim, sumIn + sumOut - spacing);
    } else if (sumIn > sumOut) {
      if (sumIn > getSize(crossDim))
        setSize(crossDim, sumIn);
    } else if (sumOut > getSize(crossDim))
      setSize(crossDim, sumOut);
  }

  final NodePair getPair() {
    return pair;
  }

  final void setPairSlots(int[] slotCounts) {
    if (pair == null)
      return;
    pair.setSlots(slotCounts);
  }

  /**
   * Nodes without a pair report 0 for every slot.
   */
  final int getPairSlot(int i) {
    if (pair == null)
      return 0;
    return pair.getSlotCount(i);
  }

  /**
   * Replaces the placeholder slot values on each edge's LayoutEdge at the end touching this node.
   * Incoming edges default to 2, and outgoing edges default to 0. A reversed edge swaps which of
   * the start and end slots is touched.
   */
  final void resolveEdgeLayers() {
    if (isWrapper())
      return;
    com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      com.neusoft.views.graphlayout.hierarchical.LayoutEdge wrapper = edge.getLayoutEdge();
      if (edge.isReversed()) {
        wrapper.setStartSlot(resolveSlotValue(wrapper.getStartSlot(), edge, 2));
      } else {
        wrapper.setEndSlot(resolveSlotValue(wrapper.getEndSlot(), edge, 2));
      }
    }
    it = outgoingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      com.neusoft.views.graphlayout.hierarchical.LayoutEdge wrapper = edge.getLayoutEdge();
      if (edge.isReversed()) {
        wrapper.setEndSlot(resolveSlotValue(wrapper.getEndSlot(), edge, 0));
      } else {
        wrapper.setStartSlot(resolveSlotValue(wrapper.getStartSlot(), edge, 0));
      }
    }
  }

  private final int resolveSlotValue(int slot, Edge edge, int defaultSlot) {
    switch (slot) {
      case -1:
        // Slot -1 becomes -3 for direction 0. Otherwise it falls through to the -2 case and takes
        // the default. Every other value is kept.
        if (edge.getDirection() == 0)
          return -3;
      case -2:
        return defaultSlot;
    }
    return slot;
  }

  /**
   * Raises the pair's per-slot count to at least order + 1 for every edge, so an order of 2 in
   * slot 1 makes that count at least 3. An order of -1 only asks for 0.
   */
  final void updateLayerLimits() {
    if (pair == null)
      return;
    com.neusoft.views.graphlayout.hierarchical.SegmentIterator it = incomingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      int slotValue = edge.getSourceSlot();
      int limitValue = edge.getSourceOrder() + 1;
      if (pair.getSlotCount(slotValue) < limitValue) {
        pair.setSlotCount(slotValue, limitValue);
      }
    }
    it = outgoingEdgeIterator();
    while (it.hasNext()) {
      com.neusoft.views.graphlayout.hierarchical.Edge edge = it.next();
      int slotValue = edge.getTargetSlot();
      int limitValue = edge.getTargetOrder() + 1;
      if (pair.getSlotCount(slotValue) < limitValue) {
        pair.setSlotCount(slotValue, limitValue);
      }
    }
  }

  /**
   * Compares the raw counts, so this is exactly one incoming and one outgoing edge.
   */
  final boolean isSimpleNode() {
    if (incomingCount == 1 && outgoingCount == 1)
      return true;
    return false;
  }

  /**
   * A simple node whose single successor is not simple. Relies on isSimpleNode having confirmed
   * that an outgoing edge exists.
   */
  final boolean isSpecialNode() {
    if (isSimpleNode() && firstOutgoingEdge().getTarget().isSimpleNode() == false)
      return true;
    return false;
  }

  /**
   * Exactly one outgoing edge, whose target has exactly one incoming edge, so the two can be
   * chained.
   */
  final boolean isChainHead() {
    if (outgoingCount == 1 && outgoingEdges[0].getTarget().incomingEdgeCount() == 1)
      return true;
    return false;
  }

  final boolean isChainTail() {
    if (incomingCount == 1 && incomingEdges[0].getSource().outgoingEdgeCount() == 1)
      return true;
    return false;
  }

  /**
   * The rank serves as the node's position inside its level list, and the first and last nodes of
   * the level return null.
   */
  final HierarchicalNode getPreviousSibling() {
    HierarchicalLevel list = getOwnerList();
    int rankValue = getRank() - 1;
    if (rankValue >= 0)
      return list.getNode(rankValue);
    return null;
  }

  final HierarchicalNode getNextSibling() {
    HierarchicalLevel list = getOwnerList();
    int rankValue = getRank() + 1;
    if (rankValue < list.size())
      return list.getNode(rankValue);
    return null;
  }

  /**
   * A wrapper with two incoming edges and none outgoing. isRightEndpoint is the mirror image, and
   * isEndpoint accepts either.
   */
  final boolean isLeftEndpoint() {
    if (isWrapper() && incomingCount == 2 && outgoingCount <= 0)
      return true;
    return false;
  }

  final boolean isRightEndpoint() {
    if (isWrapper() && incomingCount <= 0 && outgoingCount == 2)
      return true;
    return false;
  }

  final boolean isEndpoint() {
    if (isWrapper())
      if (incomingCount <= 0 && outgoingCount == 2 || incomingCount == 2 && outgoingCount <= 0)
        return true;
    return false;
  }

  /**
   * These static accessors expose the raw fields, including the -1 count, to the anonymous
   * iterators above.
   */
  static int getIncomingCount(HierarchicalNode node) {
    return node.incomingCount;
  }

  static Edge[] getIncomingEdges(HierarchicalNode node) {
    return node.incomingEdges;
  }

  static int getOutgoingCount(HierarchicalNode node) {
    return node.outgoingCount;
  }

  static Edge[] getOutgoingEdges(HierarchicalNode node) {
    return node.outgoingEdges;
  }

  // The phases call the members above under these names as well.

  final int getIndex3() {
    return getLevelIndex();
  }

  final int getLevelNumber() {
    return getLevelIndex();
  }

  /**
   * Returns the inherited entry index, unlike getIndex3 and getLevelNumber, which both return the
   * level index.
   */
  final int getNodeIndex() {
    return getIndex();
  }

  final Edge getOtherEdge(Edge edge) {
    return findOtherEdge(edge);
  }

  final int getIncomingEdgeCount() {
    return incomingEdgeCount();
  }

  final int getOutgoingEdgeCount() {
    return outgoingEdgeCount();
  }

  final boolean isPaired() {
    return hasPair();
  }

  final LayoutContext getGraph() {
    return getLayeredGraph();
  }

  /** Orders the edges coming from the previous level by their position there. */
  final void alignLeft(EdgeBuffer sorter) {
    sortOutgoingEdges(sorter);
  }

  /** Orders the edges coming from the next level by their position there. */
  final void alignRight(EdgeBuffer sorter) {
    sortIncomingEdges(sorter);
  }
}
