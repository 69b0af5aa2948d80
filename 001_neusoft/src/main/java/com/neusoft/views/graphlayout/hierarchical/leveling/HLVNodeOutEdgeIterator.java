/*
 * Walks the out-edges of one node and casts each one to HLVEdge; used to reach targets when
 * setting min bounds.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseOutEdgeIterator;

final class HLVNodeOutEdgeIterator extends HTBaseOutEdgeIterator
        implements HLVEdgeIterator {

    HLVNodeOutEdgeIterator(HLVNode n) {
        super(n);
    }


    public HLVEdge next() {
        return (HLVEdge) nextBaseEdge();
    }

    public HLVEdge prev() {
        return (HLVEdge) prevBaseEdge();
    }
}
