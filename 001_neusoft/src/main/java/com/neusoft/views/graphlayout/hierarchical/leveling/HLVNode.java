/*
 * Holds a node's level and the range it may take, and keeps the neighbours' bounds consistent as
 * levels and bounds change. A levelNumber of -1 means unassigned, and only unassigned nodes accept
 * new bounds, which can only narrow [minLevelNumber, maxLevelNumber]. A node tied to a group node
 * by a signed span pushes a max (positive span) or a min (negative span) onto that group node.
 * Flags set by propagateFlags make other nodes forward bounds to group-linked neighbours, and each
 * accepted bound change recurses into the neighbours.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMANode;

public final class HLVNode extends HMANode {
    private int levelNumber;
    private int minLevelNumber;
    private int maxLevelNumber;
    private HLVNode groupNode;
    private int groupSpan;
    protected short _flags;

    /**
     * When leveled, such a node caps its group node's max at its own level plus the span.
     */
    boolean isPositiveGroupLink() {
        if (groupSpan > 0 && groupNode != null) {
            return true;
        }
        return false;
    }

    /**
     * When leveled, such a node raises its group node's min to its own level plus the span, which
     * is negative.
     */
    boolean isNegativeGroupLink() {
        if (groupSpan < 0 && groupNode != null) {
            return true;
        }
        return false;
    }

    /**
     * An offset of 0 makes the node neither a positive nor a negative link, so the group node is
     * then ignored.
     */
    public void connectToOtherGroupNode(HLVNode group, int offset) {
        groupNode = group;
        groupSpan = offset;
    }

    public HLVNode() {
        levelNumber = -1;
        minLevelNumber = 0;
        maxLevelNumber = Integer.MAX_VALUE;
        groupNode = null;
        groupSpan = 0;
        _flags = 0;
    }

////////////////  API  ////////////////

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getMinLevelNumber() {
        return minLevelNumber;
    }

    public int getMaxLevelNumber() {
        return maxLevelNumber;
    }

    /**
     * Clamps l to the bounds: with min 2 and max 5, 7 gives 5, 0 gives 2 and 3 stays 3.
     */
    public int limitLevelNumber(int l) {
        if (l < minLevelNumber) {
            return minLevelNumber;
        } else if (l > maxLevelNumber) {
            return maxLevelNumber;
        } else {
            return l;
        }
    }

    /**
     * The bounds reach only unassigned nodes, because setMinLevelNumber and setMaxLevelNumber
     * ignore nodes that already have a level.
     */
    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
        if (!isPositiveGroupLink()) {
            setMinOnTargets(levelNumber);
        }
        propagateMinLevel(levelNumber);
        propagateMaxLevel(levelNumber);
    }

    /**
     * Only raises the min, and never above max: with min 2 and max 5, 4 is accepted, after which 3
     * and 6 are both ignored. Each accepted value recurses through propagateMinLevel.
     */
    public void setMinLevelNumber(int newMin) {
        if (levelNumber == -1) {
            if (newMin <= maxLevelNumber && newMin > minLevelNumber) {
                minLevelNumber = newMin;
                propagateMinLevel(newMin);
            }
        }
    }

    /**
     * Only lowers the max, and never below min; each accepted value recurses through
     * propagateMaxLevel.
     */
    public void setMaxLevelNumber(int newMax) {
        if (levelNumber == -1) {
            if (newMax >= minLevelNumber && newMax < maxLevelNumber) {
                maxLevelNumber = newMax;
                propagateMaxLevel(newMax);
            }
        }
    }

////////////////  internal API  ////////////////

    final HLVEdgeIterator outEdgeIterator2() {
        return new HLVNodeOutEdgeIterator(this);
    }

    final HLVEdgeIterator inEdgeIterator2() {
        return new HLVNodeInEdgeIterator(this);
    }

    final HLVEdgeIterator adjEdgeIterator() {
        return new HLVNodeAdjEdgeIterator(this);
    }

////////////////  flags for nodes  ////////////////

    private boolean needsMinPropagation() {
        if ((_flags & 1) == 0) {
            return false;
        }
        return true;
    }

    private void markMinPropagation() {
        _flags |= 1;
    }

    /**
     * Bit 2 of _flags asks propagateMaxLevel to forward maxes to the sources that are positive
     * group links.
     */
    private boolean needsMaxPropagation() {
        if ((_flags & 2) == 0) {
            return false;
        }
        return true;
    }

    private void markMaxPropagation() {
        _flags |= 2;
    }

    /**
     * A positive link marks all its out-targets for max forwarding, and a negative link marks all
     * its in-sources for min forwarding.
     */
    final void propagateFlags() {
        if (isPositiveGroupLink()) {
            HLVEdgeIterator i = outEdgeIterator2();
            while (i.hasNext()) {
                i.next().getHLVTarget().markMaxPropagation();
            }
        }
        if (isNegativeGroupLink()) {
            HLVEdgeIterator i = inEdgeIterator2();
            while (i.hasNext()) {
                i.next().getHLVSource().markMinPropagation();
            }
        }
    }

    final void propagateMinLevel(int activeLevel) {
        if (isPositiveGroupLink()) {
            setMinOnTargets(activeLevel);
        } else if (needsMinPropagation()) {
            propagateMinToFree(activeLevel);
        }
        if (isNegativeGroupLink()) {
            groupNode.setMinLevelNumber(activeLevel + groupSpan);
        }
    }

    final void propagateMaxLevel(int activeLevel) {
        if (isNegativeGroupLink()) {
            setMaxOnSources(activeLevel);
        } else if (needsMaxPropagation()) {
            propagateMaxToFree(activeLevel);
        }
        if (isPositiveGroupLink()) {
            groupNode.setMaxLevelNumber(activeLevel + groupSpan);
        }
    }

    /**
     * Example: at level 3, an out-edge with span 2 asks its target for a min of 5.
     */
    final void setMinOnTargets(int activeLevel) {
        HLVEdgeIterator i = outEdgeIterator2();
        while (i.hasNext()) {
            HLVEdge e = i.next();
            int minSpan = e.getMinSpan();
            HLVNode targetNode = e.getHLVTarget();
            targetNode.setMinLevelNumber(activeLevel + minSpan);
        }
    }

    /**
     * Example: at level 5, an in-edge with span 2 caps its source's max at 3.
     */
    final void setMaxOnSources(int activeLevel) {
        HLVEdgeIterator i = inEdgeIterator2();
        while (i.hasNext()) {
            HLVEdge e = i.next();
            int minSpan = e.getMinSpan();
            HLVNode targetNode = e.getHLVSource();
            targetNode.setMaxLevelNumber(activeLevel - minSpan);
        }
    }

    /**
     * Unlike setMinOnTargets, only targets that are negative group links receive the bound.
     */
    final void propagateMinToFree(int activeLevel) {
        HLVEdgeIterator i = outEdgeIterator2();
        while (i.hasNext()) {
            HLVEdge e = i.next();
            int minSpan = e.getMinSpan();
            HLVNode targetNode = e.getHLVTarget();
            if (targetNode.isNegativeGroupLink()) {
                targetNode.setMinLevelNumber(activeLevel + minSpan);
            }
        }
    }

    /**
     * Only sources that are positive group links receive the bound.
     */
    final void propagateMaxToFree(int activeLevel) {
        HLVEdgeIterator i = inEdgeIterator2();
        while (i.hasNext()) {
            HLVEdge e = i.next();
            int minSpan = e.getMinSpan();
            HLVNode targetNode = e.getHLVSource();
            if (targetNode.isPositiveGroupLink()) {
                targetNode.setMaxLevelNumber(activeLevel - minSpan);
            }
        }
    }

}
