package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.hierarchical.graphbase.Algorithm;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdge;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdgeIterator;
import com.neusoft.views.graphlayout.internalutil.PercCompleteController;
import com.neusoft.views.graphlayout.internalutil.PriorityQueue;

/**
 * The second step of the relative positioning algorithm.
 * Solves the layout problem.
 */
public final
class HRPSolving
extends Algorithm
{
   /**
    * Identifies the root of the layout tree.
    */
   HRPNode root;
   
   /**
    * The queue used to order the nodes.
    */
   PriorityQueue queue;
   
   /**
    * Constructor for the solving phase.
    */
   public
   HRPSolving(
      final HRPGraph g, final NWGraphLayout parent,
      final PercCompleteController controller)
   {
      init(g, parent, controller);
      // The queue is created after init(g, parent, controller), so the one-argument init can reset
      // it.
      queue = new NodeValueQueue();
   }
   
   /**
    * Initialize the layout engine. Resets all auxiliary pointers.
    */
   public void init(final HRPGraph g)
   {
      _graph = g;
      root = null;

      HRPNodeIterator ui = getGraph().getNodes(false);
      while (ui.hasNext())
      {
         final HRPNode u = ui.next();
         u.resetA();
      }
      
      // The queue is sized to the full node count, because every node can enter it once.
      queue.init(getGraph().getNumberOfNodes());
   }
   
   /**
    * Process the nodes in queue order, build the node lists and
    * assign the position numbers.
    */
   public void run()
   {
      enqueueSources();
      processQueue();

      // Removed nodes and edges are restored before positions are assigned, because processQueue
      // removed each node and edge it consumed.
      getGraph().restoreTemporaryRemovedNodes();
      getGraph().restoreTemporaryRemovedEdges(false);

      // assign position numbers, starting at the root.
      assignPositions(root, 0);

      // done. notify of success.
      addPercPoints(1);
      layoutStepPerformed();
   }

   /**
    * Convenience to access the hierarchical graph.
    */
   private HRPGraph getGraph()
   {
      return (HRPGraph)_graph;
   }
   
   /**
    * Enqueue all source nodes and find the root.
    */
   private void enqueueSources()
   {
      HRPNodeIterator ui = getGraph().getNodes(false);
      while (ui.hasNext())
      {
         final HRPNode u = ui.next();
         if (u.getIndegree() == 0) queue.add(u);
         // Any node without a parent may become the root; if several exist, the last one found
         // wins.
         if (u.getParent() == null) root = u;
      }

      // made some progress
      addPercPoints(1);
      layoutStepPerformed();
   }

   /**
    * Process the queue. Order nodes according to
    * queue priorities.
    */
   private void processQueue()
   {
      final HRPGraph g = getGraph();
      
      while (!queue.isEmpty())
      {
         // The node with the lowest barycenter comes out first, following NodeValueQueue.
         final HRPNode u = (HRPNode)queue.popMin();

         final HRPNode parent = u.getParent();
         if (parent != null)
         {
            if (u.hasChildren())
            {
               mergeChildren(u);
            }
            else
            {
               parent.appendToList(u);
            }
         }
         
         HMAEdgeIterator ei = u.edgeIterator();
         while (ei.hasNext())
         {
            final HMAEdge e = ei.next();
            final HRPNode v = (HRPNode)e.getHMATarget();
            g.removeEdge(e);
            
            // A self loop is skipped so that a node never re-enters the queue for its own edge.
            if (v == u) continue; // respect self loops
            
            // Every edge is removed as it is used, so a target becomes ready once its last
            // incoming edge is gone.
            if (v.getIndegree() == 0) queue.add(v);
         }

         g.removeNode(u);
      }
      
      // made some progress
      addPercPoints(1);
      layoutStepPerformed();
   }
   
   /**
    * Append the nodes of the extreme of u to the list of its parent.
    * If the extreme is not threaded, the direction with fewer
    * descending barycenter pairs is chosen.
    */
   private void mergeChildren(final HRPNode u)
   {
      final HRPNode parent = u.getParent();
      // If the parent already has a list, nothing is appended.
      if (parent.getListHead() != null) return; // safeguard
      
      final HRPNode extreme = u.getExtreme();
      
      if (extreme.isThreaded())
      {
         HRPNodeIterator qi = extreme.iterator();
         while (qi.hasNext())
         {
            parent.appendToList(qi.next());
         }
         return;
      }
      
      // try to resolve ambiguity by counting
      // the disposition for both combinations.

      final float[] bc = new float[parent.getDegree()];

      // bc is sized by the parent's degree, so the extreme's list must not be longer than that
      // degree.
      int i = 0;
      final HRPNodeIterator qi = extreme.iterator();
      while (qi.hasNext())
      {
         final HRPNode q = qi.next();
         bc[i++] = q.getBarycenter();
      }
      
      // Example: for barycenters 1, 3, 2 there is one descending pair and two ascending, so the
      // current order is kept. A tie takes the other order.
      if (countDescendingPairs(bc) < countAscendingPairs(bc))
      {
         // keep the current order.
         final HRPNodeIterator qi2 = extreme.iterator();
         while (qi2.hasNext())
         {
            final HRPNode q = qi2.next();
            parent.appendToList(q);
         }
      }
      else
      {
         final HRPNodeIterator qi2 =
            extreme.getExtremeIn(extreme.otherIndex(null)).iterator();
         while (qi2.hasNext())
         {
            final HRPNode q = qi2.next();
            parent.appendToList(q);
         }
      }
   }
   
   /**
    * Count the number of out-of-order pairs, ie. pairs that are
    * decreasing.
    * @return number of pairs in descending order.
    */
   private int countDescendingPairs(final float[] bc)
   {
      int result = 0;

      for (int i = 0; i < bc.length; i++)
      {
         for (int j = i + 1; j < bc.length; j++)
         {
            if (bc[i] > bc[j]) result++;
         }
      }
      
      return result;
   }

   /**
    * Count the number of in-order pairs, ie. pairs that are
    * increasing.
    * @return number of pairs in ascending order.
    */
   private int countAscendingPairs(final float[] bc)
   {
      int result = 0;
      
      for (int i = 0; i < bc.length; i++)
      {
         for (int j = i + 1; j < bc.length; j++)
         {
            if (bc[i] < bc[j]) result++;
         }
      }
      
      return result;
   }

   /**
    * Walk the list starting at u and its sublists and determine positions.
    * @param u the node to adjust.
    * @param start the position where u needs to be placed.
    */
   private void assignPositions(HRPNode u, int start)
   {
      // Each node takes the current start; its sublist begins at that same start, and the next
      // node in the chain starts after the node's weight. Example: weights 2 and 3 from start 0
      // give positions 0 and 2.
      while (u != null)
      {
         u.setPositionNumber(start);
         assignPositions(u.getListHead(), start);
         start += u.getWeight();
         u = u.getListTail();
      }
   }
}
