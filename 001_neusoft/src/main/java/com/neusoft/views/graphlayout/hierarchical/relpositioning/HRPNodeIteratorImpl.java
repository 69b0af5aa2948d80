package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNodeIterator;

/**
 * Implements HRPNodeIterator.
 */
final
class HRPNodeIteratorImpl
extends HTBaseNodeIterator
implements HRPNodeIterator
{
   /**
    * Construct a NodeIterator
    */
   HRPNodeIteratorImpl(HRPGraph _graph, boolean includeVirtual)
   {
      // includeVirtual controls whether virtual nodes are visited.
      super(_graph, includeVirtual);
   }

   /**
    * Get the next HRPNode item.
    * @return HRPNode.
    */
   public HRPNode next() { return (HRPNode)nextBaseNode(); }

   /**
    * Get the previous HRPNode item.
    * @return HRPNode.
    */
   public HRPNode prev() { return (HRPNode)prevBaseNode(); }
}
