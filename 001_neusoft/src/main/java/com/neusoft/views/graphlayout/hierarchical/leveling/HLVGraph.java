/*
 * Graph of HLVNode and HLVEdge objects that hands out typed iterators and adds edges together with
 * the extra links that group nodes need.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAGraph;

public class HLVGraph extends HMAGraph {

    /**
     * For each source k of m's in-edges that is a positive group link, adds a zero-priority edge
     * from n to k first, unless hasEdgeFrom finds an edge from k into n. A zero priority adds no
     * weight in weightedMedianLevel.
     */
    public final void addEdgeWithGroupCheck(HLVEdge e, HLVNode n, HLVNode m) {
        HLVEdgeIterator i = m.inEdgeIterator2();
        while (i.hasNext()) {
            HLVNode k = i.next().getHLVSource();
            if (k.isPositiveGroupLink() && !hasEdgeFrom(n, k)) {
                HLVEdge f = new HLVEdge(0);
                f.setMinSpan(Integer.MIN_VALUE);
                super.addEdge(f, n, k);
            }
        }
        super.addEdge(e, n, m);
    }

    /**
     * True if any in-edge of nTo has nFrom as its source.
     */
    private boolean hasEdgeFrom(HLVNode nTo, HLVNode nFrom) {
        HLVEdgeIterator i = nTo.inEdgeIterator2();
        while (i.hasNext()) {
            if (i.next().getHLVSource() == nFrom) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are read by propagateMinLevel and propagateMaxLevel, so they only affect
     * propagation that happens after this call.
     */
    public void updatePropagationFlags() {
        HLVNodeIterator i = getNodes(false);
        while (i.hasNext()) {
            ((HLVNode) i.next()).propagateFlags();
        }
    }

    public final HLVNodeIterator getNodes(boolean includingRemovedNodes) {
        return new HLVGraphNodeIterator(this, includingRemovedNodes);
    }

    public final HLVEdgeIterator getEdges(boolean includingRemovedEdges) {
        return new HLVGraphEdgeIterator(this, includingRemovedEdges);
    }

}
