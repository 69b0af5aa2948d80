/*
 * Walks the nodes of an HLVGraph through the base iterator and casts each one to HLVNode; the flag
 * decides whether temporarily removed nodes are included.
 */
package com.neusoft.views.graphlayout.hierarchical.leveling;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNodeIterator;

final class HLVGraphNodeIterator extends HTBaseNodeIterator
        implements HLVNodeIterator {

    HLVGraphNodeIterator(HLVGraph g, boolean includingRemovedNodes) {
        super(g, includingRemovedNodes);
    }

    public HLVNode next() {
        return (HLVNode) nextBaseNode();
    }

    public HLVNode prev() {
        return (HLVNode) prevBaseNode();
    }
}
