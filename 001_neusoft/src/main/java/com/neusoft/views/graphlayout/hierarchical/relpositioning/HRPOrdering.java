package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The ordering phase of the relative positioning step.
 * Ranks the port nodes, links them to their parents and adds
 * the ordering edges for their lists.
 */
public final
class HRPOrdering
{
   /**
    * The graph that is being layed out.
    */
   HRPGraph graph;
   
   /**
    * Initialize the layout engine.
    */
   public
   HRPOrdering(final HRPGraph g)
   {
      init(g);
   }

   /**
    * Initialize the layout engine.
    */
   public void init(final HRPGraph g)
   {
      graph = g;
   }

   /**
    * Build the ordering.
    * @param yDistance the amout that is added to retain space.
    * @param fwds list of forward ports in binary tree form.
    * @param bwds list of backward ports in binary tree form.
    */
   public void run(final float yDistance,
      final Vector fwds, final Vector bwds)
   {
      // Both lists must be non-empty; if either is empty nothing is ranked, linked or placed.
      if (fwds.size() == 0 || bwds.size() == 0)
      {
         return;
      }

      // forward ports get kind 1, backward ports kind 3
      applyRank(fwds.elements(), 1);
      // Ranking runs over both lists before any linking, so every node already has its kind when
      // parents collect items and when placement compares kinds.
      applyRank(bwds.elements(), 3);
      
      // All nodes are linked to parents before placement starts, because placeNode reads the item
      // counts and lists that linking fills in.
      linkNodes(fwds.elements());
      linkNodes(bwds.elements());
      
      placeNodes(fwds.elements(), yDistance);
      placeNodes(bwds.elements(), yDistance);
   }

   /**
    * Apply the rank to each item in the tree.
    * @param nodes iterator to the vector of nodes to rank.
    */
   private void applyRank(final Enumeration nodes, final int rank)
   {
      while (nodes.hasMoreElements())
      {
         final HRPNode a = (HRPNode)nodes.nextElement();
         a.setKind(rank, false);
      }
   }

   /**
    * Add each node to the items of its parent.
    * @param nodes iterator to the vector of nodes to link.
    */
   private void linkNodes(final Enumeration nodes)
   {
      while (nodes.hasMoreElements())
      {
         final HRPNode e = (HRPNode)nodes.nextElement();
         final HRPNode p = e.getParent();
         p.addItem(e);
      }
   }

   /**
    * Place central vertices and take care of D-links.
    * @param nodes iterator to the vector of nodes to place.
    */
   private void placeNodes(final Enumeration nodes, float yDistance)
   {
      while (nodes.hasMoreElements())
      {
         placeNode(yDistance, (HRPNode)nodes.nextElement());
      }
   }
   
   /**
    * @param yDistance the amout that is added to retain space.
    * @param e item to place in the correct list.
    */
   private void placeNode(float yDistance, HRPNode e)
   {
      // Walks from the node up through its parents, clearing each one's data, and stops at a node
      // of type 0 or after the root, whose parent is null.
      while (e != null)
      {
         if (e.getType() == 0)
         {
            return;
         }

         // A parent with no items has nothing to order; its data is cleared and the walk moves on
         // up.
         if (e.countItems() == 0)
         {
            e.clearData();
            e = e.getParent();
            continue;
         }

         final Vector list = e.getListD();
         final Vector lista = e.getListA();
         final Vector listb = e.getListB();
         
         HRPNode child = null;

         if (list.size() > 0)
         {
            child = (HRPNode)list.firstElement();
         }
         else if (lista.size() > 0)
         {
            child = (HRPNode)lista.firstElement();
         }
         else
         {
            // If lists D and A are both empty, list B must hold an element, or firstElement
            // throws.
            child = (HRPNode)listb.firstElement();
         }
         
         if (child.hasChildren())
         {
            swapIfCrossing(yDistance, child);
         }
         else
         {
            if (listb.size() > 0)
            {
               // With a non-empty B list the edges chain D to B and B to A, so B ends up between
               // the other two.
               graph.addEdge(yDistance, list, listb);
               graph.addEdge(yDistance, listb, lista);
            }
            else
            {
               graph.addEdge(yDistance, list, lista);
            }
         }

         // walk toward the root
         e.clearData();
         e = e.getParent();
      }
   }
   
   /**
    * Invert the outer side of a thread if they are crossing.
    */
   private void swapIfCrossing(final float yDistance, final HRPNode e)
   {
      if (e.isThreaded())
      {
         return;
      }

      final HRPNode b = e.getExtreme();

      // count ends the forward pass one past the last index; it is stepped back so the backward
      // pass starts at the last node.
      int count = 0;
      
      // fwd_n: last index of kind n walking forward,
      // rev_n: first index of kind n walking backward.
      final int INF = Integer.MAX_VALUE;
      // The -1 and INF starting values make a missing kind fail every comparison below, so a
      // missing kind never looks like a crossing.
      int fwd_3 = -1;
      int fwd_2 = -1;
      int fwd_1 = -1;
      int rev_3 = INF;
      int rev_2 = INF;
      int rev_1 = INF;

      HRPNodeIterator qi = b.iterator();
      while (qi.hasNext())
      {
         final HRPNode q = qi.next();

         switch (q.getType())
         {
            case 1: fwd_1 = count; break;
            case 2: fwd_2 = count; break;
            case 3: fwd_3 = count; break;
         }
         
         count++;
      }
      
      count--;
      
      while (qi.hasPrev())
      {
         final HRPNode q = qi.prev();

         switch (q.getType())
         {
            case 1: rev_1 = count; break;
            case 2: rev_2 = count; break;
            case 3: rev_3 = count; break;
         }

         count--;
      }
         
      // Counts how many of the kinds 1, 2 and 3 occur in the extreme's list.
      int regions = 0;
      
      if (fwd_1 > -1) regions++;
      if (fwd_3 > -1) regions++;
      if (fwd_2 > -1) regions++;
      
      // a single kind never crosses.
      if (regions < 2)
      {
         return;
      }
      
      // Every kind 1 comes before the first kind 2 and kind 3, and every kind 2 before the first
      // kind 3, so the order is 1-2-3.
      if (fwd_1 < rev_2 && fwd_1 < rev_3 && fwd_2 < rev_3)
      {
         // 1-2-3 crossing, swap right side.
         final HRPNode a = b.getOtherChild(null);
         b.attachRight(a);
         return;
      }
        
      // This is the mirror test for the order 3-2-1.
      if (fwd_3 < rev_2 && fwd_3 < rev_1 && fwd_2 < rev_1)
      {
         // 3-2-1 crossing, swap left side.
         final HRPNode a = b.getOtherChild(null);
         b.attachLeft(a);
         return;
      }
   }
}
