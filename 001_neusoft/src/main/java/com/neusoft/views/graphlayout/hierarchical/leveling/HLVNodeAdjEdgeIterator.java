/*
 * Walks every edge incident to one node, in and out alike, casting each one to HLVEdge; the
 * leveling passes use it to visit neighbours in both directions.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseAdjEdgeIterator;

final class HLVNodeAdjEdgeIterator extends HTBaseAdjEdgeIterator
        implements HLVEdgeIterator {

    HLVNodeAdjEdgeIterator(HLVNode n) {
        super(n);
    }


    public HLVEdge next() {
        return (HLVEdge) nextBaseEdge();
    }

    public HLVEdge prev() {
        return (HLVEdge) prevBaseEdge();
    }
}
