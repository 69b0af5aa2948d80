package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements an in-place transformation from the tree
 * organization into the graph structure, applying a collection of
 * local rebalancing rules.
 */
public final
class HRPTransform
{
   /**
    * The graph that is being layed out.
    */
   HRPGraph graph;
   
   /**
    * Count value that marks a node as visited.
    */
   int visitMark;

   
   /**
    * Initialize the layout engine.
    */
   public
   HRPTransform(final HRPGraph g)
   {
      init(g);
   }

   /**
    * Initialize the layout engine.
    */
   public void init(final HRPGraph g)
   {
      graph = g;
      visitMark = 0;
   }

   /**
    * Convert the layout into the RP representation
    * @param roots the root nodes to transform.
    */
   public void run(final Vector roots)
   {
      // With zero or one root nothing is transformed and no node is reset.
      if (roots.size() <= 1) return;
      
      // The number of roots is used as the visit mark, and isVisited compares node counts against
      // it.
      visitMark = roots.size();
      
      Enumeration elements = roots.elements();
      while (elements.hasMoreElements())
      {
         final HRPNode a = (HRPNode)elements.nextElement();
         transformNode(a);
         logStep("\n");
      }
      
      elements = roots.elements();
      while (elements.hasMoreElements())
      {
         final HRPNode a = (HRPNode)elements.nextElement();
         a.resetAll();
      }
   }
   
   /**
    * Transform the organization into a graph.
    * @param a root of the subtree to process.
    */
   private void transformNode(final HRPNode a)
   {
      final HRPNode c = a.getParent();

      if (isVisited(a)) return;
      if (c == null)    return;
      
      if (c.getType() == 1)
      {
         transformNode(c);
      }
      else if (a.hasChildren())
      {
         final HRPNode p = c.getParent();
         
         // Only a parent whose other sum is zero is rebalanced, and only if it is not visited and
         // has its own parent.
         if (c.getSumOthers() != 0) return;
         if (isVisited(c)) return;
         if (p == null) return;
         
         // figure who are the outer siblings.

         HRPNode b = a.getExtremeIn(0);
         HRPNode d = a.getExtremeIn(1);

         // The outer children are swapped so that b is the one of type 1 when either of them is.
         if (b.getType() != 1)
         {
            final HRPNode qt = b;
            b = d;
            d = qt;
         }

         if (p.getDegree() == 1)
         {
            collapseChain(c);
         }
            
         if (c.hasChildren())
         {
            rebalanceTwoChildren(c, b, d);
         }
         else
         {
            rebalanceNode(c, b, d);
         }
      }
      else
      {
         // single branch for c node. single T1.

         if (c.getDegree() == 1)
         {
            collapseChain(a);
         }

         moveBlack(a);
      }
   }

   /**
    * Create or return a correctly positioned intermediary for a node.
    * @param a node.
    */
   private HRPNode resolveShadow(final HRPNode a)
   {
      final HRPNode mid = a.getLinkC();
      // An existing link C is reused, so a node is split at most once.
      if (mid != null) return mid;
      splitNode(a);
      return a.getLinkC();
   }
   
   /**
    * Split a node into two parts if existing children on the same level
    * prevent the node from being locally rebalanced.
    * @param q vertex that needs to be split up.
    */
   private void splitNode(final HRPNode q)
   {
      // If q has no A count, mid stays q itself and q links to itself.
      HRPNode mid = q;

      if (q.getCountA() > 0)
      {
         if (isVisited(q) || (q.getSumOthers() == 1 && q.computeSlack() > 0))
         {
            // add intermediary below the node.
            
            mid = createNode();
            mid.setState(1);
            mid.ensureData();
            mid.setParent(q);
         }
         else if (q.getSumOthers() == 0)
         {
            if (!q.hasChildren())
            {
               final HRPNode upper = createNode();
               upper.setState(q.getType());
               upper.ensureData();
               upper.addWeights(q);
               upper.setParent(q.getParent());

               // A new upper node with q's type and weights takes q's place under its old parent,
               // and q moves beneath it.
               q.setParent(upper);

               mid = createNode();
               mid.ensureData();
               mid.setState(1);
               mid.setParent(upper);
            }
            else
            {
               mid = createNode();
               mid.ensureData();
               mid.setState(1);
               mid.setParent(q.getParent());
            }
            
            final int side = q.getSide();
            final HRPNode econ = q.getChild(side);

            // the inner child slot holds on to the branch.

            q.setChild(side, mid);
            // Storing mid on q's side slot and q on mid's opposite slot links the two both ways.
            mid.setChild(1 - side, q);
            mid.copyFlags(q);

            // the outer slot tracks back to the econ node.

            if (econ != null)
            {
               mid.setChild(side, econ);
               // econ's reference to q is redirected to mid so that econ still points back into
               // the chain.
               econ.replaceChild(q, mid);
            }
         }
      }
      
      // to track back, in any case.
      
      q.setLinkC(mid);
   }
   
   /**
    * Try to eliminate a chain of downward edges by removing
    * the parent of the specified node.
    * @param a node defining a chain.
    */
   private void collapseChain(final HRPNode a)
   {
      final HRPNode b = a.getParent();
      
      if (b == null) return;

      logStep("T1 ");
      
      // The links are copied before b is removed, so a takes over b's parent, children and flags.
      copyLinks(b, a);
      removeNode(b);
      
      if (a.getParent() != null)
      {
         // Collapsing repeats while the new parent has degree one.
         if (a.getParent().getDegree() == 1)
         {
            collapseChain(a);
         }
      }
   }

   /**
    * Locally rebalance two children against their parent.
    * @param a node whose children are rebalanced.
    * @param b outer child.
    * @param d outer child.
    */
   private void rebalanceTwoChildren(
      final HRPNode a, final HRPNode b, final HRPNode d)
   {
      logStep("T2 ");
      
      // The first and last children are read before removeNode(a) clears a's links.
      HRPNode blast = a.getFirstChild();
      HRPNode dfirst = a.getLastChild();

      // the children of b replace this node's position in its parent.

      moveChildren(b, a.getParent());
      
      final int side = a.getSide();
      final HRPNode mid = a.getChild(side);
      final HRPNode econ = a.getChild(1 - side);

      if (mid != null)
      {
         // mid and econ swap their reference to a for b and d respectively, so the ring stays
         // linked after a is removed.
         b.replaceChild(null, mid);
         mid.replaceChild(a, b);
      }

      if (econ != null)
      {
         d.replaceChild(null, econ);
         econ.replaceChild(a, d);
      }
      
      removeNode(a);

      if (blast != null)
      {
         blast.unthread();
      }
      else if (dfirst != null)
      {
         dfirst.unthread();
      }

      b.unthread();
      d.unthread();

      transformNode(b);
   }

   /**
    * Move up a shallow subtree rooted at a to a higher level.
    * Then recurse on the result.
    * @param a node to move.
    */
   private void moveBlack(final HRPNode a)
   {
      final HRPNode b = a.getParent();

      if (b == null) return;
      
      final HRPNode c = resolveShadow(b);

      // When c is a itself, a already stands in the node made for the group and stays there.
      if (c != b && c != a)
      {
         logStep("Move Black (T3,T6,T8) ");
         
         a.setParent(c);

         if (c.getParent() == b)
         {
            c.addWeights(a);
         }
         else if (c.getParent() == b.getParent())
         {
            // vertex was moved up to parent level.

            b.subtractWeights(a);
            c.addWeights(a);
         }
         else
         {
            c.getParent().addWeights(a);
            c.addWeights(a);
         }
      
         // Restructuring only continues once the old parent b has an A count of zero.
         if (b.getCountA() == 0)
         {
            if (c.getDegree() == 1)
            {
               collapseChain(a);
               // A node of type other than 0 keeps a as its link C so that later lookups find the
               // moved node.
               if (b.getType() != 0) b.setLinkC(a);
               // restart from bottom
               transformNode(a);
            }
            else // restart with child tree.
            {
               transformNode(c);
            }
         }
      }
   }

   /**
    * Rebalance the subtrees of a node into its parent.
    * @param a node whose children are to be moved up.
    * @param b outer child.
    * @param d outer child.
    */
   private void rebalanceNode(HRPNode a, final HRPNode b, final HRPNode d)
   {
      final HRPNode c = a.getParent();
      if (c == null) return;

      final HRPNode e = resolveShadow(c);
      
      if (e == c)
      {
         if (c.getSumOthers() == 1)
         {
            HRPNode mid = null;
            
            if (c.getCountA() > 0)
            {
               mid = b;
               logStep("T4 ");
            }
            else
            {
               mid = d;
               logStep("T5 ");
            }
            
            // swap weights
            c.subtractWeights(a);
            a.addWeights(c);
            // shift other
            copyLinks(c, a);
            
            c.setParent(a);
            c.setChild(0, mid);
            c.setChild(1, null);
            
            mid.replaceChild(null, c);
            
            mid.unthread();
            
            // continue with inner subtree.
            
            if (!a.hasChildren() || isVisited(a))
            {
               transformNode(b);
               return;
            }
            
            if (mid == b)
            {
               rebalanceTwoChildren(a, c, d);
            }
            else
            {
               rebalanceTwoChildren(a, b, c);
            }
         }
         else if (c.getLinkA() == null)
         {
            // tag this position for a later pass.
            
            c.setLinkA(b);
         }
         else
         {
            logStep("T7 ");
            
            final HRPNode parent = c.getLinkA();
            
            final HRPNode q = parent.getParent();
            
            // q takes a's weights before a is removed, so the total is kept.
            q.addWeights(a);
            
            moveChildren(b, q);
            
            parent.replaceChild(null, b);
            b.replaceChild(null, parent);
            
            parent.unthread();
            b.unthread();

            removeNode(a);

            if (c.computeSlack() == 0)
            {
               collapseChain(a);
            }
         }
      }
      else
      {
         if (c.getSumOthers() == 1)
         {
            logStep("T6 ");

            a.addWeights(e);

            e.setParent(a);
            e.setChild(0, b);
            
            b.replaceChild(null, e);
            b.unthread();

            if (!isVisited(c))
            {
               logStep("T5inT6 ");
               
               c.subtractWeights(a);
               a.addWeights(c);
               copyLinks(c, a);
               
               c.setParent(a);
               c.setChild(0, d);
               c.setChild(1, null);

               d.replaceChild(null, c);
               d.unthread();

               if (a.hasChildren())
               {
                  rebalanceTwoChildren(a, e, c);
               }
               else
               {
                  transformNode(e);
               }
            }
         }
         else if (c.getLinkA() == null)
         {
            c.setLinkA(b);
         }
         else
         {
            logStep("T8 ");

            final HRPNode parent = c.getLinkA();

            final HRPNode q = parent.getParent();
            
            q.addWeights(a);
            q.addWeights(e);
            
            moveChildren(b, q);

            e.setParent(q);
            e.setChild(0, b);
            e.setChild(1, parent);
            
            parent.replaceChild(null, e);
            b.replaceChild(null, e);
            
            parent.unthread();
            b.unthread();
            
            removeNode(a);

            if (c.computeSlack() == 0)
            {
               collapseChain(a);
            }
         }
      }
   }
   
   /**
    * Create a new node and add it to the graph of this object.
    */
   private HRPNode createNode()
   {
      final HRPNode result = new HRPNode(0);
      graph.addNode(result);
      return result;
   }
   
   /**
    * Remove a node from the layout graph.
    * @param u node to remove.
    */
   private void removeNode(final HRPNode u)
   {
      graph.removeNode(u);
      u.clearLinks();
   }
   
   /**
    * Check whether a node was visited or not.
    * @param u node.
    * @return true if u was visited during this sequence.
    */
   private boolean isVisited(final HRPNode u)
   {
      // A node counts as visited only when its count equals the mark set in run.
      if (u.getCount() == this.visitMark)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Util. Set the parent of all nodes of that to to.
    */
   private void moveChildren(final HRPNode that, final HRPNode to)
   {
      final HRPNodeIterator ui = that.iterator();

      while (ui.hasNext())
      {
         final HRPNode u = ui.next();
         u.setParent(to);
      }
   }
   
   /**
    * Copies the children, parent and flags of a to b and
    * replaces a with b in the children.
    * @param a node that gets replaced.
    * @param b node that gets inserted.
    */
   private void copyLinks(final HRPNode a, final HRPNode b)
   {
      final HRPNode alpha = a.getChild(0);
      final HRPNode beta =  a.getChild(1);

      b.setChild(0,  alpha);
      b.setChild(1,  beta);
      b.setParent(a.getParent());
      b.copyFlags(a);

      // Children that point back to a are redirected to b; null children are skipped.
      if (alpha != null) alpha.replaceChild(a, b);
      if (beta  != null) beta.replaceChild(a, b);
   }

   /**
    * Hook for tracing the performed steps; does nothing.
    * @param string the name of the step performed.
    */
   private void logStep(final String string)
   {
   }
}
