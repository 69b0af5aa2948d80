/*
 * Walks the edges of an HLVGraph through the base iterator and casts each one to HLVEdge; the flag
 * decides whether temporarily removed edges are included.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseEdgeIterator;

final class HLVGraphEdgeIterator extends HTBaseEdgeIterator
        implements HLVEdgeIterator {

    HLVGraphEdgeIterator(HLVGraph g, boolean includingRemovedEdges) {
        super(g, includingRemovedEdges);
    }


    public HLVEdge next() {
        return (HLVEdge) nextBaseEdge();
    }

    public HLVEdge prev() {
        return (HLVEdge) prevBaseEdge();
    }
}
