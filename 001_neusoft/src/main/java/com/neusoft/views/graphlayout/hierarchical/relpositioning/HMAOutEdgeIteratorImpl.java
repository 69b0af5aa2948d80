package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseOutEdgeIterator;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdge;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdgeIterator;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMANode;

/**
 * Implements HMAEdgeIterator for the outedge list of a particular node.
 */
final
class HMAOutEdgeIteratorImpl
extends HTBaseOutEdgeIterator
implements HMAEdgeIterator
{
   /**
    * Iterate the out edges of the given node.
    */
   HMAOutEdgeIteratorImpl(HMANode _u)
   {
      // Only the out edges of _u are visited.
      super(_u);
   }

   /**
    * Get the next edge item.
    * @return HMAEdge.
    */
   public HMAEdge next()
   {
      // The cast assumes every out edge of the node is an HMAEdge.
      return (HMAEdge)nextBaseEdge();
   }
   
   /**
    * Get the previous edge item.
    * @return HMAEdge.
    */
   public HMAEdge prev()
   {
      // Walks the same out edge list backwards, with the same cast.
      return (HMAEdge)prevBaseEdge();
   }
}
