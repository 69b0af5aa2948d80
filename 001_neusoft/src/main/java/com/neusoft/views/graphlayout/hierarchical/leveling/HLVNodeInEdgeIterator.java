/*
 * Walks the in-edges of one node and casts each one to HLVEdge; used to reach sources when setting
 * max bounds.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseInEdgeIterator;

final class HLVNodeInEdgeIterator extends HTBaseInEdgeIterator
        implements HLVEdgeIterator {

    HLVNodeInEdgeIterator(HLVNode n) {
        super(n);
    }


    public HLVEdge next() {
        return (HLVEdge) nextBaseEdge();
    }

    public HLVEdge prev() {
        return (HLVEdge) prevBaseEdge();
    }
}
