package com.neusoft.views.graphlayout.hierarchical.relpositioning;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  Class to check 2-colorability of the spanning tree.
 * 
 * 
 */
public final class HRPColoring {
	/**
	 * Constructor for the HRPColoring object
	 * 
	 * @param graph
	 *            Spanning tree
	 */
	public HRPColoring(final HRPGraph graph) {
		init(graph);
	}

	/**
	 * Initializes the HRPColoring object with a spanning tree
	 */
	public void init(final HRPGraph graph) {
		this.graph = graph;
		this.nodeCount = 0;
	}

	/**
	 * The main processing method for the HRPColoring object
	 * 
	 * @param nodes
	 *            Vector containing the nodes in the spanning tree
	 * @return The success of the 2-coloring, false if the graph is not
	 *         2-colorable
	 */
	public boolean run(final Vector nodes) {
		// Empty or one-node trees count as colorable at once, with no counts or states changed.
		if (nodes.size() <= 1) {
			return true;
		}
		// Every fullness test and the two-nonempty-children case in canAdd compare against this
		// total.
		this.nodeCount = nodes.size();
		Enumeration list = nodes.elements();
		while (list.hasMoreElements()) {
			HRPNode node = (HRPNode) list.nextElement();
			// Each listed node adds one to its own count and to every ancestor's, so a node's
			// count becomes the number of listed nodes in its subtree.
			node.incrementAll();
		}
		boolean success = true;
		list = nodes.elements();
		// 自底向上
		while (success && list.hasMoreElements()) {
			HRPNode node = (HRPNode) list.nextElement();
			success = checkNode(node);
		}
		if (!success) {
			// 恢复颜色
			Enumeration list2 = nodes.elements();
			while (list2.hasMoreElements()) {
				HRPNode node = (HRPNode) list2.nextElement();
				// resetAll walks up from each node and stops at an ancestor already cleared, so
				// shared ancestors are reset once.
				node.resetAll();

			}
		}
		return success;
	}

	/**
	 * Handles one processing step for a node while traversing the spanning tree
	 * bottom up
	 * 
	 * 检查节点颜色，从叶子节点往上，同时改变父节点颜色
	 * 
	 * @param node
	 *            The node being checked
	 * @return Success of the operation, true if operation was successful
	 */
	private boolean checkNode(final HRPNode node) {
		// A node with two or more children of type 3, or two or more of type 4, fails here.
		if (!node.canAdd(this.nodeCount)) {
			return false;
		}
		return propagate(node);
	}

	/**
	 * Bubbles the label back to the root of the tree
	 * 
	 * @param v
	 *            The current node being processed
	 * @return success of the coloring of the current sub tree, false if the
	 *         graph is not 2-colorable
	 */
	private boolean propagate(final HRPNode v) {

		// A node whose count equals the total covers every listed node, so nothing above it can
		// change the result.
		if (isFull(v)) {
			return true;
		}
		final HRPNode p = v.getParent();
		if (p == null) {
			return true;
		}
		p.absorb(v);
		// The parent is labelled only once its absorbed weight equals its count, that is, after
		// all listed descendants have been absorbed.
		if (p.isCleared()) {
			if (v.hasChildren()) {
				final int cType = computeLabel(v);

				// Label 5 means the chain of children could not be colored consistently.
				if (cType == 5) {
					return false;
				}
				p.setState(cType);
				return propagate(p);
			} else {
				return checkNode(p);
			}
		} else {
			return true;
		}
	}

	/**
	 * Computes the label for an uncolored node and performs the coloring of the
	 * corresponding biconnected component
	 * 
	 * 给没有颜色的节点着色
	 * 
	 * @param v
	 *            The node being colored
	 * @return The label of the node, 5 indicates a label mismatch
	 */
	private int computeLabel(final HRPNode v) {
		// 5: no label yet; 100 and 101 are the unthreaded variants of 3 and 4
		int label = 5;

		int calcWeight = 0;

		int index = 0;
		// The walk starts at the extreme child end of v and follows the chain through getChild,
		// alternating away from the node it came from.
		HRPNode actual = v.getExtreme();
		HRPNode prev = null;
		int indPrev = actual.indexOf(prev);

		boolean threaded = actual.isThreaded();

		while (actual != null) {
			final int type = actual.getType();
			calcWeight += actual.getCount();
			// indPrev is the slot of actual that holds the node just visited, 0 at the start when
			// actual has no children.
			indPrev = actual.indexOf(prev);
			calAdjust: switch (label) {

			case 0:
				switch (type) {
				case 0:
					break calAdjust;
				case 1:
					break;
				case 2:
					actual.setSide(1 - indPrev);
					break;
				case 4:
					label = 4;
					break calAdjust;
				default:
					return 5;
				}
				label = threaded ? 4 : 101;
				break;

			case 1:
				switch (type) {
				case 0:
					break;
				case 1:
					break calAdjust;
				case 2:
					actual.setSide(indPrev);
					break;
				case 3:
					label = 3;
					break calAdjust;
				default:
					return 5;
				}
				label = threaded ? 3 : 100;
				break;

			case 2:
				switch (type) {
				case 0:
					prev.setSide(1 - index);
					label = threaded ? 3 : 100;
					break;
				case 1:
					prev.setSide(index);
					label = threaded ? 4 : 101;
					break;
				case 2:
				case 3:
					// Two labelled ends are only allowed when the walked weight covers all nodes,
					// as in canAdd's two-children case.
					if (calcWeight == this.nodeCount) {
						prev.setSide(index);
						actual.setSide(indPrev);
						return 2;
					}
					return 5;
				default:
					return 5;
				}
				break;

			case 3:
			case 100:
				switch (type) {
				case 0:
					label = threaded ? 3 : 100;
					break;
				default:
					return 5;
				}
				break;

			case 4:
			case 101:
				switch (type) {
				case 0:
				case 2:
				case 3:
					if (calcWeight == this.nodeCount) {
						actual.setSide(indPrev);
						return 2;
					}
					return 5;
				case 1:
					label = threaded ? 4 : 101;
					break;
				default:
					return 5;
				}
				break;

			case 5:
				label = type;
				break;
			default:
				return 5;
			}
			prev = actual;

			// The next step goes to the child slot opposite the one leading back.
			index = 1 - indPrev;

			actual = actual.getChild(index);
		}

		// The unthreaded variants 100 and 101 are reported to callers as label 2.
		if ((label != 100) && (label != 101)) {
			return label;
		}
		return 2;
	}

	/**
	 * Overloaded method isFull()
	 * 
	 * @param v
	 *            Node to be checked for fullness
	 * @return true if the node is full
	 */
	private boolean isFull(final HRPNode v) {
		if (v.getCount() == this.nodeCount) {
			return true;
		}
		return false;

	}

	HRPGraph graph;

	int nodeCount;

}
