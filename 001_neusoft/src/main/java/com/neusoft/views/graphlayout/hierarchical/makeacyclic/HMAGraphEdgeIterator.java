/*
 * Typed view over the edges of a whole HMAGraph: the base iterator does the walking, with the
 * self-loop choice passed straight through, and next/prev cast each base edge to HMAEdge.
 */
package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseEdgeIterator;

/**
 * Iterator over the edges of an HMAGraph.
 */
final class HMAGraphEdgeIterator extends HTBaseEdgeIterator
implements HMAEdgeIterator {

    //===========================================================================
    //============================== CONSTRUCTOR ================================
    //===========================================================================

    HMAGraphEdgeIterator(HMAGraph graph, boolean includeSelfLoops){
        super            (graph, includeSelfLoops);
    }

    //===========================================================================
    //============================ TRAVERSE METHODS =============================
    //===========================================================================

    public HMAEdge next(){
        // The cast throws ClassCastException if the graph holds an edge that is not an HMAEdge.
        return (HMAEdge)nextBaseEdge();
    }

    public HMAEdge prev(){
        return (HMAEdge)prevBaseEdge();
    }

}
