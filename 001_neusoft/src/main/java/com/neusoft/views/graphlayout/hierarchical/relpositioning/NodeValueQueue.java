package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.internalutil.PriorityQueue;

/**
 * The priority queue used to order the node layout.
 */
class NodeValueQueue
extends PriorityQueue
{
   public float getValue(Object u)
   {
      // The queue priority is the node barycenter, so lower barycenters come out first.
      return ((HRPNode)u).getBarycenter();
   }
}
