/*
 * Walks the in-edges of one HMANode through the base in-edge iterator and returns each as an
 * HMAEdge; HMANode.inEdgeIterator builds a fresh one per call.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseInEdgeIterator;

final class HMAInEdgeIterator extends HTBaseInEdgeIterator
implements HMAEdgeIterator {

    //===========================================================================
    //============================== CONSTRUCTOR ================================
    //===========================================================================

    HMAInEdgeIterator(HMANode owner){
        super         (owner);
    }

    //===========================================================================
    //============================ TRAVERSE METHODS =============================
    //===========================================================================

    public HMAEdge next(){
        // Each call casts the base edge; an entry that is not an HMAEdge throws
        // ClassCastException.
        return (HMAEdge)nextBaseEdge();
    }

    public HMAEdge prev(){
        return (HMAEdge)prevBaseEdge();
    }

}
