package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdge;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAEdgeIterator;
import com.neusoft.views.graphlayout.hierarchical.makeacyclic.HMAGraph;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  The graph holding the spanning tree used for the relative positioning of
 *  the nodes.
 * 
 * 
 */
public class HRPGraph extends HMAGraph {

	/**
	 * Adds an edge between two nodes. The source and target node of that edge
	 * are given by the parameters n1 and n2. The Nodes are given by objects of
	 * the class HRPNode. The cost of the edge is given by theCost and the
	 * breakability of the edge is given by unbreakable
	 *
	 * @param theCost
	 *            The cost of the edge
	 * @param unbreakable
	 *            The breakability of the edge, true is the edge is unbreakable
	 * @param n1
	 *            The first node of the edge
	 * @param n2
	 *            The second node of the edge
	 */
	public void addEdge(final float theCost, final boolean unbreakable,
			HRPNode n1, HRPNode n2) {
		// A self loop adds nothing.
		if (n1 == n2) {
			return;
		}
		if (n1.getParent() != n2.getParent()) {
			// Marking n1's ancestors lets findTop from n2 return the lowest common ancestor; the
			// marks are cleared again before the tree is changed.
			n1.markUp();
			final HRPNode lca = n2.findTop();
			n1.clearMarkUp();

			// If one end is an ancestor of the other, the edge lies inside one subtree and is
			// dropped.
			if (n1 == lca) {
				return;
			}
			if (n2 == lca) {
				return;
			}

			// Both ends are lifted to the children of the common ancestor, so the edge joins
			// siblings.
			while (n1.getParent() != lca) {
				n1 = n1.getParent();
			}

			while (n2.getParent() != lca) {
				n2 = n2.getParent();
			}
		}

		if (n1.hasChildren()) {

			if (!n1.isThreaded()) {

				final HRPNode root = n1.getExtreme();

				HRPNode curr = root;
				HRPNode last = null;
				int dir;

				// Walks along the chain from its extreme end to see which of n1 and n2 comes
				// first; the chain is then threaded so that this end lies on that side.
				while ((curr != n1) && (curr != n2)) {
					dir = curr.otherIndex(last);
					last = curr;
					curr = curr.getChild(dir);
				}
				if (curr == n1) {
					root.attachRight(root.getOtherChild(null));
				} else {
					root.attachLeft(root.getOtherChild(null));
				}
			}
		} else {
			final HMAEdge e = new HMAEdge(theCost);
			if (unbreakable) {
				e.makeUnbreakable();
			}
			addEdge(e, n1, n2);
		}
	}

	/**
	 * Adds an edge between two sets of nodes. The cost of the edge is given by
	 * theCost. Additionally, two vectors v1 and v2 are passed, which contain
	 * HRPNodes.
	 *
	 * @param theCost
	 *            The cost of the edge
	 * @param v1
	 *            The first vector of nodes
	 * @param v2
	 *            The second vector of nodes
	 */
	public void addEdge(final float theCost, final Vector v1, final Vector v2) {
		if (v1.size() == 0) {
			return;
		}
		if (v2.size() == 0) {
			return;
		}

		HRPNode n1 = (HRPNode) v1.firstElement();
		HRPNode n2 = (HRPNode) v2.firstElement();

		final HRPNode p1 = n1.getParent();

		// Several source nodes are merged into one new weight-0 node, tied to each of them by
		// unbreakable zero-cost edges.
		if (v1.size() != 1) {
			n1 = new HRPNode(0);
			n1.setParent(p1);
			addNode(n1);
			Enumeration list = v1.elements();
			while (list.hasMoreElements()) {
				final HRPNode node = (HRPNode) list.nextElement();
				final HMAEdge edge = new HMAEdge(0.0F);
				edge.makeUnbreakable();
				addEdge(edge, node, n1);
			}
		}

		if (v2.size() != 1) {
			n2 = new HRPNode(0);
			// The merged target node is also placed under p1, the parent of the first source node,
			// not under a parent taken from v2.
			n2.setParent(p1);
			addNode(n2);
			Enumeration list = v2.elements();
			while (list.hasMoreElements()) {
				final HRPNode node = (HRPNode) list.nextElement();
				final HMAEdge edge = new HMAEdge(0.0F);
				edge.makeUnbreakable();
				addEdge(edge, n2, node);
			}
		}

		final HMAEdge edge = new HMAEdge(theCost);

		addEdge(edge, n1, n2);
	}

	/**
	 * Initializes the Spanning tree. A spanning tree is constructed with three
	 * components, left, mid and right. If left or right is a null we
	 * don't have that component
	 *
	 * @param left
	 *            The node contained in the left part of the tree, may be null
	 * @param right
	 *            The node contained in the right part of the tree, may be null
	 */
	public void init(final HRPNode left, final HRPNode right) {
		// The count is read before top is added, so top's weight is the number of nodes already
		// present.
		final int nodeNum = getNumberOfNodes();
		HRPNode top = new HRPNode(nodeNum);
		HRPNode mid = top;
		addNode(top);
		// Each of left and right is kept out of mid, so mid's weight is the node count minus one
		// for each of them that is given.
		if ((right != null) || (left != null)) {
			int size = nodeNum;
			if (right != null) {
				size--;
			}
			if (left != null) {
				size--;
			}
			mid = new HRPNode(size);
			addNode(mid);
			mid.setParent(top);
		}
		final HRPNodeIterator iter = getNodes(false);
		while (iter.hasNext()) {
			final HRPNode v = iter.next();
			// Every other node hangs under mid; left and right are attached to top directly.
			if ((v == top) || (v == mid) || (v == right) || (v == left)) {
				continue;
			}
			v.setParent(mid);
		}

		if (left != null) {
			left.setParent(top);
			link(left, mid, true);
		}
		if (right != null) {
			right.setParent(top);
			link(mid, right, true);
		}
	}

	/**
	 * Links two nodes of the spanning tree. The second node is attached to the
	 * left of the first one if the indicator is set, otherwise both are simply
	 * added as children of each other.
	 *
	 * @param one
	 *            The first node
	 * @param two
	 *            The second node
	 * @param indicator
	 *            Whether or not the first node is attached to the left of the
	 *            second
	 */
	void link(final HRPNode one, final HRPNode two, final boolean indicator) {
		one.addChild(two);
		if (indicator) {
			two.attachLeft(one);
		} else {
			two.addChild(one);

		}
	}

	/**
	 * Getter function of an iterator for the nodes in the graph
	 *
	 * @param resetCount
	 *            Flag passed to the iterator
	 * @return Interator for the nodes in the graph
	 */
	public final HRPNodeIterator getNodes(final boolean resetCount) {
		return new HRPNodeIteratorImpl(this, resetCount);
	}

	/**
	 * Getter function of an iterator for the edges in the graph
	 *
	 * @param resetCount
	 *            Flag passed to the iterator
	 * @return Interator for the edges in the graph
	 */
	public final HMAEdgeIterator getEdges(final boolean resetCount) {
		return new HRPEdgeIteratorImpl(this, resetCount);
	}
}
