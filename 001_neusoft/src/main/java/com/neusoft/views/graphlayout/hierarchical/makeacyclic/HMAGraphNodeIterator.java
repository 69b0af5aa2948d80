/*
 * Typed view over the nodes of an HMAGraph: the base iterator walks them, honouring the
 * includeIgnored flag, and next/prev cast each one to HMANode.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNodeIterator;

final class HMAGraphNodeIterator extends HTBaseNodeIterator
implements HMANodeIterator {

    //===========================================================================
    //============================== CONSTRUCTOR ================================
    //===========================================================================

    HMAGraphNodeIterator(HMAGraph graph, boolean includeIgnored){
        super           (graph, includeIgnored);
    }

    //===========================================================================
    //============================ TRAVERSE METHODS =============================
    //===========================================================================

    public HMANode next(){
        // Any node that is not an HMANode makes the cast throw ClassCastException.
        return (HMANode)nextBaseNode();
    }

    public HMANode prev(){
        return (HMANode)prevBaseNode();
    }

}
