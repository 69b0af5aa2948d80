package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import java.util.Vector;

/**
 * Group structures during group extraction.
 */
final
class NodeGroups
{
   /**
    * Forward edge origins.
    */
   Vector fwdNodes;

   /**
    * Backward edge origins.
    */
   Vector bwdNodes;

   /**
    * Extracted side vertices.
    */
   Vector sideNodes;

   /**
    * Count of total vertices that were processed.
    */
   int count;
   
   /**
    * Create a new structure.
    */
   NodeGroups()
   {
      // Each vector starts with room for two elements and grows by two at a time.
      fwdNodes = new Vector(2, 2);
      bwdNodes = new Vector(2, 2);
      sideNodes = new Vector(2, 2);
      // No vertex has been processed yet.
      count = 0;
   }
}
