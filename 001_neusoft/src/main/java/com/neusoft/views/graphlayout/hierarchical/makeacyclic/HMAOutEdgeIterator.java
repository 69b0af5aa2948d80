/*
 * Out-edge counterpart of HMAInEdgeIterator: the base out-edge iterator walks one node's out-edges
 * and each is cast to HMAEdge; HMANode.outEdgeIterator creates one per call.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseOutEdgeIterator;

final class HMAOutEdgeIterator extends HTBaseOutEdgeIterator
implements HMAEdgeIterator {

    //===========================================================================
    //============================= CONSTRUCTOR =================================
    //===========================================================================

    HMAOutEdgeIterator(HMANode owner){
        super          (owner);
    }

    //===========================================================================
    //============================= ITERATOR ACCESS =============================
    //===========================================================================


    public HMAEdge next(){
        // Any entry that is not an HMAEdge makes the cast throw ClassCastException.
        return (HMAEdge)nextBaseEdge();
    }

    public HMAEdge prev(){
        return (HMAEdge)prevBaseEdge();
    }

}
