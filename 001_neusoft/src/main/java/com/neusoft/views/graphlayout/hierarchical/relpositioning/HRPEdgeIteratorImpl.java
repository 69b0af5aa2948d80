package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseEdgeIterator;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdge;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdgeIterator;

/**
 * Implements HMAEdgeIterator.
 */
final
class HRPEdgeIteratorImpl
extends HTBaseEdgeIterator
implements HMAEdgeIterator
{
   /**
    * Need matching graph to construct.
    */
   HRPEdgeIteratorImpl(HRPGraph _g, boolean includeVirtual)
   {
      // includeVirtual controls whether virtual edges are visited.
      super(_g, includeVirtual);
   }

   /**
    * Get the next edge item.
    * @return HMAEdge.
    */
   public HMAEdge next()
   {
      // The base edge is cast, so the graph must hold only HMAEdge instances.
      return (HMAEdge)nextBaseEdge();
   }
   
   /**
    * Get the previous edge item.
    * @return HMAEdge.
    */
   public HMAEdge prev()
   {
      return (HMAEdge)prevBaseEdge();
   }
}
