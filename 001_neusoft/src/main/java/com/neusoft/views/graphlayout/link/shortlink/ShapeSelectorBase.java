/*
 * Holds the settings shared by shape selectors: node side filter, padding, gap, four side rules, a
 * self-link shape set chosen by style and a 40-slot scratch buffer. Subclasses set layout, link,
 * fromNode and toNode while computing shapes; acceptsSides reads them to ask the filter, mapping
 * to the original graph elements when the layout's model is a SubgraphData. clearReferences drops
 * those per-call references.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWNodeSideFilter;
import com.neusoft.views.graphlayout.internalutil.SubgraphData;

import java.io.Serializable;

/**
 * Base for computing the possible shapes of a {@link LinkData link}, optionally
 * restricted by a node side filter.
 */
abstract class ShapeSelectorBase implements Serializable {

	private RouteSlot[] activeShapes;
	protected NWShortLinkLayout layout;
	protected Object fromNode;
	protected Object toNode;
	protected Object link;
	protected NWNodeSideFilter filter;
	protected float padding;
	protected float gap;
	protected RouteSlot[] shapeBuffer;
	protected AbstractLinkSpacer firstSideRule;
	protected AbstractLinkSpacer secondSideRule;
	protected AbstractLinkSpacer thirdSideRule;
	protected AbstractLinkSpacer fourthSideRule;
	/**
	 * Self-link set for style 5; style 6 uses the set below.
	 */
	protected static final RouteSlot[] shapesStyle5 = { TopDegenerate.INSTANCE,
			BottomDegenerate.INSTANCE, LeftToLeftStub.INSTANCE,
			RightStub.INSTANCE };

	protected static final RouteSlot[] shapesStyle6 = {TopToRightElbow.INSTANCE, RightToBottomCornerElbow.INSTANCE,
			                                                   BottomToLeftCorner.INSTANCE, LeftTopCorner.INSTANCE};

	ShapeSelectorBase(NWNodeSideFilter filter, float padding, float gap, int style,
			              AbstractLinkSpacer firstSideRule, AbstractLinkSpacer secondSideRule,
                    AbstractLinkSpacer thirdSideRule, AbstractLinkSpacer fourthSideRule) {

		this.layout = null;
		this.fromNode = null;
		this.toNode = null;
		this.link = null;
		// Scratch space that subclasses fill with candidates before copying out an exact-size
		// array.
		this.shapeBuffer = new RouteSlot[40];
		this.activeShapes = null;
		this.filter = filter;
		this.padding = padding;
		this.gap = gap;
		this.firstSideRule = firstSideRule;
		this.secondSideRule = secondSideRule;
		this.thirdSideRule = thirdSideRule;
		this.fourthSideRule = fourthSideRule;
		// Runs last, so an unsupported style makes construction throw.
		setStyle(style);
	}

	/**
	 * Get rid of references to other layouts and nodes.
	 */
	final void clearReferences() {

		layout = null;
		link = null;
		fromNode = null;
		toNode = null;
	}

	/**
	 * Only styles 5 and 6 exist; any other value throws and leaves activeShapes unchanged.
	 */
	final void setStyle(int style) {
		switch (style) {
		case 5:
			this.activeShapes = shapesStyle5;
			break;

      case 6:
        this.activeShapes = shapesStyle6;
        break;
		default:
			throw new IllegalArgumentException(
					"unsupported self-link style: " + style);
		}
	}

	abstract int getShapeCount();

	/**
	 * The possible shapes for a self-link
	 */
	final RouteSlot[] getShapes() {
		return activeShapes;
	}

	final void setPadding(float padding) {
		this.padding = padding;
	}

	final void setGap(float gap) {
		this.gap = gap;
	}

	final void setFilter(NWNodeSideFilter filter) {
		this.filter = filter;
	}

	/**
	 * The shapes are returned in order of preference.
	 */
	abstract RouteSlot[] computeShapes(NWShortLinkLayout layout, LinkData link);

	/**
	 * Returns true if the filter accepts the given sides at the tail and the head node.
	 */
	protected final boolean acceptsSides(int tailSide, int headSide) {
		// With no filter every side pair is accepted.
		if (filter == null)
			return true;

		// Both ends start with the layout's model and objects.
		NWGraphModel tailGraphModel = layout.getGraphModel();
		NWGraphModel headGraphModel = layout.getGraphModel();
		Object edge = link;
		Object tailNode = fromNode;
		Object headNode = toNode;
		if (headGraphModel instanceof SubgraphData) {
			SubgraphData sgd = (SubgraphData) headGraphModel;
			Object originalEdge = sgd.getOriginal(edge);
			Object originalTailNode = sgd.getOriginal(tailNode);
			Object originalHeadNode = sgd.getOriginal(headNode);
			// Swapped only when all three originals exist; otherwise edge and nodes all stay as
			// subgraph objects, never a mix.
			if (originalEdge != null && originalTailNode != null && originalHeadNode != null) {
				// Tail and head may come from different original models.
				tailGraphModel = sgd.getOriginalGraphModel(tailNode);
				headGraphModel = sgd.getOriginalGraphModel(headNode);
				edge = originalEdge;
				tailNode = originalTailNode;
				headNode = originalHeadNode;
			}
		}
		// Tail is checked with true, head with false; the head is asked only if the tail side
		// passes.
		return filter.accept(tailGraphModel, edge, true, tailNode, tailSide) && filter.accept(headGraphModel,
				edge, false, headNode, headSide);
	}
}
