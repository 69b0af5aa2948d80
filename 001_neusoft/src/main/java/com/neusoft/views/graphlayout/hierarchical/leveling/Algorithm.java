/*
 * Assigns a level number to each node of an HLVGraph in four passes run in a fixed order: a sweep
 * from the source nodes, an upward and a downward compaction, and a bounded balancing loop. Every
 * pass sets levels through HLVNode.setLevelNumber, which pushes min and max bounds onto neighbours
 * that are still unassigned, and clamps each candidate with limitLevelNumber. maxLevel is shared
 * by all passes: it holds the highest level set so far, and the target calculations use it as a
 * limit and as an 'unset' marker.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.internalutil.PercCompleteController;

import java.util.Stack;

public final class Algorithm
        extends com.neusoft.views.graphlayout.hierarchical.graphbase.Algorithm {
    /**
     * Nodes whose indegree has dropped to zero and that wait for a level; only
     * calcInitialLevelNumbers uses it, and clean releases it.
     */
    private Stack stack;
    /**
     * Only grows; upwardTargetLevel uses maxLevel + 1 as its 'no candidate' marker, and
     * weightedMedianLevel uses maxLevel as its starting upper limit.
     */
    private int maxLevel;

    public Algorithm(HLVGraph g, NWGraphLayout gl, PercCompleteController pc) {
        this.init(g, gl, pc);
        stack = new Stack();
        maxLevel = 0;
    }

    public void clean() {
        super.clean();
        stack = null;
    }

    /**
     * The order matters: compaction reads the levels the sweep set, and balancing starts from the
     * compacted levels; 5 caps the balancing passes and true makes averages round to the nearest
     * level.
     */
    public void run() {
        calcInitialLevelNumbers();
        compactLevelsUpward();
        compactLevelsDownward();
        balanceLevels(5, true);
    }

    /**
     * Each popped node gets its current lower bound, raised to at least 0. setLevelNumber then
     * lifts its targets' lower bounds, for example A at 0 with a span-1 edge to B gives B a
     * minimum of 1. Removing processed edges and nodes makes getIndegree count only the
     * predecessors not yet handled.
     */
    public void calcInitialLevelNumbers() {
        HLVGraph g = getGraph();
        pushSourceNodes();
        while (!stack.empty()) {
            HLVNode n = (HLVNode) stack.pop();
            int l0 = n.getMinLevelNumber();
            if (l0 < 0) {
                l0 = 0;
            }
            if (l0 > maxLevel) {
                maxLevel = l0;
            }
            n.setLevelNumber(l0);
            HLVEdgeIterator i = n.outEdgeIterator2();
            while (i.hasNext()) {
                HLVEdge e = (HLVEdge)i.next();
                HLVNode m = e.getHLVTarget();
                g.removeEdge(e);
                // A self-loop is removed but never pushes its own node a second time.
                if (m != n && (m.getIndegree() == 0)) {
                    stack.push(m);
                }
            }
            g.removeNode(n);
        }
        // Every node is set to its lower bound. For nodes placed above this equals the level they
        // already have; nodes never popped, whose indegree never reached zero, get a level here
        // too.
        // The removed nodes are put back first, so that the iterator reaches every node.
        g.restoreTemporaryRemovedNodes();
        HLVNodeIterator i = g.getNodes(false);
        while (i.hasNext()) {
            HLVNode n = (HLVNode)i.next();
            n.setLevelNumber(n.limitLevelNumber(0));
        }
        g.restoreTemporaryRemovedNodes();
        // Edges removed during the sweep come back here, so the later passes see every adjacency.
        g.restoreTemporaryRemovedEdges(false);
        addPercPoints(10);
        layoutStepPerformed();
    }

    /**
     * If no node has indegree zero, the stack stays empty and only the bounding loop in
     * calcInitialLevelNumbers sets levels.
     */
    private void pushSourceNodes() {
        HLVNodeIterator i = getGraph().getNodes(false);
        while (i.hasNext()) {
            HLVNode n = (HLVNode)i.next();
            if (n.getIndegree() == 0) {
                stack.push(n);
            }
        }
        layoutStepPerformed();
    }

    /**
     * A fresh NodeSorter sorts by the current levels; nodes are visited from the end of that
     * array, and each moves to upwardTargetLevel clamped to its own bounds.
     */
    private void compactLevelsUpward() {
        HLVNode[] r = (new NodeSorter(this, getGraph())).getSortedNodes();
        for (int i = r.length - 1; i >= 0; i--) {
            HLVNode n = r[i];
            int l = n.limitLevelNumber(upwardTargetLevel(n));
            if (l > maxLevel) {
                maxLevel = l;
            }
            n.setLevelNumber(l);
        }
        addPercPoints(10);
        layoutStepPerformed();
    }

    /**
     * Mirrors compactLevelsUpward, walking the sorted array from the front and moving each node
     * toward its nearest neighbours below.
     */
    private void compactLevelsDownward() {
        HLVNode[] r = (new NodeSorter(this, getGraph())).getSortedNodes();
        for (int i = 0; i < r.length; i++) {
            HLVNode n = r[i];
            int l = n.limitLevelNumber(downwardTargetLevel(n));
            if (l > maxLevel) {
                maxLevel = l;
            }
            n.setLevelNumber(l);
        }
        addPercPoints(10);
        layoutStepPerformed();
    }

    /**
     * Stops after a pass that changes no level or after maxIt passes. baseLevel 0.5 makes the int
     * cast in weightedMedianLevel round to nearest; 0 truncates.
     */
    private void balanceLevels(int maxIt, boolean iterateFromTop) {
        HLVGraph g = getGraph();
        boolean change = true;
        int iteration = 0;
        float baseLevel = 0;
        if (iterateFromTop) {
            baseLevel = 0.5f;
        }
        while (change && iteration < maxIt) {
            change = false;
            iteration++;
            HLVNodeIterator i = g.getNodes(false);
            while (i.hasNext()) {
                HLVNode n = i.next();
                int l = n.limitLevelNumber(weightedMedianLevel(n, baseLevel));
                if (l != n.getLevelNumber()) {
                    if (l > maxLevel) {
                        maxLevel = l;
                    }
                    n.setLevelNumber(l);
                    change = true;
                }
            }
            addPercPoints(1);
            layoutStepPerformed();
        }
    }

    /**
     * Takes the highest level just below the nearest higher neighbour. Example: n on 1 with
     * neighbours on 4 (span 1) and 6 (span 2) gives candidates 3 and 4, so the result is 3; any
     * neighbour on the same level pins n where it is.
     */
    private int upwardTargetLevel(HLVNode n) {
        int lz = maxLevel + 1;
        int lnow = n.getLevelNumber();
        HLVEdgeIterator i = n.adjEdgeIterator();
        while (i.hasNext()) {
            HLVEdge e = i.next();
            HLVNode m = e.getOpposite(n);
            int lm = m.getLevelNumber();
            if (m.isPositiveGroupLink()) {
                // neighbours linked to a group node below are ignored
            } else if (lm == lnow) {
                return lnow;
            } else if (lm > lnow) {
                int lz0 = lm - e.getMinSpan();
                if (lz0 < lz && lz0 >= 0) {
                    lz = lz0;
                }
            }
        }
        // No neighbour above produced a candidate, so the node stays.
        if (lz == maxLevel + 1) {
            lz = lnow;
        }
        return lz;
    }

    /**
     * Takes the lowest level just above the highest lower neighbour. Example: n on 5 with
     * neighbours on 1 and 2, both span 1, gives candidates 2 and 3, so the result is 3; -1 marks
     * 'none found'.
     */
    private int downwardTargetLevel(HLVNode n) {
        int lz = -1;
        int lnow = n.getLevelNumber();
        HLVEdgeIterator i = n.adjEdgeIterator();
        while (i.hasNext()) {
            HLVEdge e = i.next();
            HLVNode m = e.getOpposite(n);
            int lm = m.getLevelNumber();
            if (m.isNegativeGroupLink()) {
                // neighbours linked to a group node above are ignored
            } else if (lm == lnow) {
                return lnow;
            } else if (lm < lnow) {
                int lz0 = lm + e.getMinSpan();
                if (lz0 > lz) {
                    lz = lz0;
                }
            }
        }
        if (lz == -1) {
            lz = lnow;
        }
        return lz;
    }

    /**
     * Takes the priority-weighted average of the neighbours' levels and clamps it between mu, from
     * the neighbours below plus span, and md, from the neighbours above minus span; a neighbour on
     * the same level returns lnow at once.
     */
    private int weightedMedianLevel(HLVNode n, float baseLevel) {
        int mu = 0;
        int md = maxLevel;
        float denumerator = 0.0f;
        float numerator = 0.0f;
        int lnow = n.getLevelNumber();
        HLVEdgeIterator i = n.adjEdgeIterator();
        while (i.hasNext()) {
            HLVEdge e = i.next();
            HLVNode m = e.getOpposite(n);
            int lm = m.getLevelNumber();
            // Every neighbour adds to the weighted average, group-linked ones included, before the
            // bound checks.
            float p = e.getPriority();
            denumerator += p;
            numerator += p * lm;
            if (m.isNegativeGroupLink()) {
                // group-linked neighbours do not bound the level
            } else if (m.isPositiveGroupLink()) {
                // group-linked neighbours do not bound the level
            } else if (lm == lnow) {
                return lnow;
            } else if (lm < lnow) {
                int lz0 = lm + e.getMinSpan();
                if (lz0 > mu) {
                    mu = lz0;
                }
            } else {
                int lz0 = lm - e.getMinSpan();
                if (lz0 < md && lz0 >= 0) {
                    md = lz0;
                }
            }
        }
        // A total priority of zero, as with no edges, leaves the node where it is.
        if (denumerator == 0.0f) {
            return lnow;
        } else {
            // Example: neighbours on 1 (priority 1) and 4 (priority 2) give 9 / 3 = 3.0, plus 0.5
            // gives 3.5, which casts to 3.
            int lm = (int) (numerator / denumerator + baseLevel);
            if (lm < mu) {
                return mu;
            } else if (lm > md) {
                return md;
            } else {
                return lm;
            }
        }
    }

    private HLVGraph getGraph() {
        return (HLVGraph) _graph;
    }

}
