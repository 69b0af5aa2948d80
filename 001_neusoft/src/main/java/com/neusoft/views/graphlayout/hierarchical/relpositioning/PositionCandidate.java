package com.neusoft.views.graphlayout.hierarchical.relpositioning;

/**
 * Candidate for linking two extremes in a group.
 */
final
class PositionCandidate
{
   /**
    * Layer where the search went.
    */
   int rank;

   /**
    * Evaluation of the (possibly negative) distance.
    */
   float cost;

   /**
    * Deepest currently placed location.
    */
   float bound;

   /**
    * First group to link.
    */
   HRPNode start;

   /**
    * Middle group if applicable.
    */
   HRPNode mid;

   /**
    * Second group to link.
    */
   HRPNode end;
   
   /**
    * Create a new stat holder.
    */
   PositionCandidate()
   {
      // All fields start at zero or null until a search fills them in.
      rank = 0;
      cost = 0;
      bound = 0;
      start = null;
      mid = null;
      end = null;
   }
}
