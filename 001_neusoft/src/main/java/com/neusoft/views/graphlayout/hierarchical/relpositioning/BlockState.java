package com.neusoft.views.graphlayout.hierarchical.relpositioning;

/**
 * Collect statistics of a subtree.
 */
final
class BlockState
{
   /**
    * Tree levels from here to leaves.
    */
   int depth;

   /**
    * Tree levels from here to leaves.
    */
   int height;

   /**
    * Lowest level where a node was found.
    */
   int low;

   /**
    * Highest level where a node was found.
    */
   int high;

   /**
    * Sum of the number of D-links in the levels 0..<tt>depth</tt>.
    */
   int extra;

   /**
    * Outer parent, chain dangles from here.
    */
   HRPNode parent;
   
   /**
    * Outer node.
    */
   HRPNode child;

   /**
    * Create a new status variable with all values cleared.
    */
   BlockState()
   {
      // Every counter starts at zero and both node references start as null.
      depth  = 0;
      height = 0;
      low    = 0;
      high   = 0;
      extra  = 0;
      parent = null;
      child  = null;
   }
}
