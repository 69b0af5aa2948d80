/*
 * A graph for removing cycles that can keep, on each node, running sums of the priorities of its
 * in- and out-edges; a flag tells when the sums are live.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseGraph;

/**
 * 用来去除环的图。结点可以保存输入边和输出边的优先级之和，
 * 打开时，加入和删除边会更新这些和。
 */
public class HMAGraph extends HTBaseGraph {

    private boolean prioritySumsEnabled = false;

    public HMAGraph() {
    }

    public final boolean isPrioritySumsEnabled() {
        return prioritySumsEnabled;
    }

    /**
     * 把所有结点的优先级之和清零，并关闭它们的更新。
     */
    public final void clearPrioritySums() {
        prioritySumsEnabled = false;
        HMANodeIterator i = getHMANodes(false);
        while (i.hasNext()) {
            i.next().clearSums();
        }
    }

    /**
     * 计算所有结点的优先级之和，并打开它们的更新。
     */
    public final void computePrioritySums() {
        // Clearing first keeps old sums from being added twice; the flag goes on only after every
        // edge from getEdges(false) is added to its source and target.
        clearPrioritySums();
        HMAEdgeIterator i = getEdges(false);
        while (i.hasNext()) {
            HMAEdge e = i.next();
            e.getHMASource().accumulateOut(e);
            e.getHMATarget().accumulateIn(e);
        }
        prioritySumsEnabled = true;
    }

    public HMANodeIterator getHMANodes(boolean includeIgnored) {
        return new HMAGraphNodeIterator(this, includeIgnored);
    }

    public HMAEdgeIterator getEdges(boolean includeSelfLoops) {
        return new HMAGraphEdgeIterator(this, includeSelfLoops);
    }
}
