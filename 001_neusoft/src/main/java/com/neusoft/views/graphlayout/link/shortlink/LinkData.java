/*
 * Holds the layout state of one link: its path, its current and base width, the node records of
 * both ends, and the links attached to it. initialize reads the width and end nodes from the graph
 * model and starts the path at the centers of the two end boxes. It builds the path either from
 * the model or from the candidate route shapes the selector returns, taking the first shape's
 * sides as start and end sides. Spacers query a link through getSideIndex, getPoint and getPoints,
 * which read the path from the end at the given box, so a spacer always sees points ordered
 * outward from its own node.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

/**
 * Stores layout information about a single link.
 */
final class LinkData extends LinkBase {
	LinkPath path;

	/**
	 * Current width, which grows with each attachLink call; baseWidth keeps the width read from
	 * the model.
	 */
	float width;
	float baseWidth;

	NodeLink fromEnd;
	NodeLink toEnd;

	NWUnsyncVector mergedLinks = null;
	private NWUnsyncVector attachedLinks = null;

	private boolean highlighted = false;
	/**
	 * -1 by default and -2 when built with linkMode true; isSelfLoop tests for -2, and setLinkMode
	 * can store any other value.
	 */
	private int linkMode = -1;

	LinkData(final NWGraphModel graph, final NWShortLinkLayout layout, final ShapeSelectorBase selector, final Object object, final AbstractLinkSpacer spacer1,
			final AbstractLinkSpacer spacer2, final AbstractLinkSpacer spacer3, final AbstractLinkSpacer spacer4, final boolean linkMode,
			final boolean dontGenerate, final boolean margin) {
		super();
		initialize(graph, layout, selector, object, spacer1, spacer2, spacer3, spacer4, linkMode, dontGenerate, margin);
	}

	boolean isFixed() {
		return false;
	}

	/**
	 * Links are charged as links, not as nodes, when crossings are counted.
	 */
	boolean isActive() {
		return false;
	}

	void initialize(final NWGraphModel graph, final NWShortLinkLayout layout, final ShapeSelectorBase selector, final Object object, final AbstractLinkSpacer spacer1,
			final AbstractLinkSpacer spacer2, final AbstractLinkSpacer spacer3, final AbstractLinkSpacer spacer4, final boolean linkMode, final boolean dontGenerate,
			final boolean margin) {
		Object obj;
		Object obj1;

		final Object obj2 = object;
		node = obj2;
		width = graph.getLinkWidth(obj2);
		baseWidth = width;
		highlighted = false;
		attachedLinks = null;
		// Width and mode are reset before the early return below, so a reinitialized link with a
		// kept path still picks up the model's current width.
		this.linkMode = linkMode ? -2 : -1;

		// When dontGenerate is set and a shape was already chosen, the existing path, end records
		// and sides are kept unchanged.
		if (path != null && dontGenerate && path.getChosenShape() != null) {
			return;
		}

		obj = graph.getFrom(obj2);
		obj1 = graph.getTo(obj2);
		fromEnd = layout.getNodeData(graph, obj, !margin);
		toEnd = layout.getNodeData(graph, obj1, !margin);

		final NWRect rect = fromEnd.rect;
		final NWRect rect1 = toEnd.rect;
		// Path ends start at box centers; a box at (0, 0) of size 40 by 20 gives (20, 10).
		final NWPoint p1 = new NWPoint(rect.x + rect.width * 0.5F, rect.y + rect.height * 0.5F);
		final NWPoint p2 = new NWPoint(rect1.x + rect1.width * 0.5F, rect1.y + rect1.height * 0.5F);

		if (margin) {
			if (linkMode) {
				// The link's rect becomes the model's bounding box of the link grown to include
				// both end boxes.
				final NWRect rect2 = graph.boundingBox(obj2);
				rect2.add(rect);
				rect2.add(rect1);
				path = new LinkPath(graph, obj2, p1, p2, spacer1, spacer2, spacer3, spacer4);
				this.rect = rect2;
			}
			else {
				// A null result from the selector is rejected because the first shape supplies the
				// start and end sides.
				final RouteSlot aroutefinder[] = selector.computeShapes(layout, this);
				if (aroutefinder == null) {
					throw new RuntimeException("null allowed link shapes");
				}
				final int i = selector.getShapeCount();
				path = new LinkPath(i);
				path.setShapeTypes(aroutefinder);
				path.setStartPoint(p1);
				path.setEndPoint(p2);
				path.setFromSide(aroutefinder[0].pickStart(spacer1, spacer2, spacer3, spacer4));
				path.setToSide(aroutefinder[0].pickEnd(spacer1, spacer2, spacer3, spacer4));
			}
		}
		else {
			path = new LinkPath(graph, obj2, p1, p2, spacer1, spacer2, spacer3, spacer4);
		}
	}

	void setHighlighted(final boolean flag) {
		highlighted = flag;
	}

	boolean isHighlighted() {
		return highlighted;
	}

	boolean isSelfLoop() {
		return linkMode == -2;
	}

	void setLinkMode(final int mode) {
		linkMode = mode;
	}

	int getLinkMode() {
		return linkMode;
	}

	void copyFrom(final LinkData from) {
		// The source path is copied reversed when the source link's from-end differs from this
		// link's.
		path = new LinkPath(from.path, from.fromEnd != fromEnd);
		linkMode = from.getLinkMode();
	}

	void attachLink(final LinkData ldata, final float width, final boolean setwidth) {
		if (attachedLinks == null) {
			attachedLinks = new NWUnsyncVector(10, 10);
		}
		attachedLinks.addElement(ldata);
		// Adds the spacing plus the attached link's width; a width of 2 plus a link of width 3 at
		// spacing 4 becomes 9.
		this.width += width + ldata.width;
	}

	NWUnsyncVector getAttachedLinks() {
		return attachedLinks;
	}

	int getAttachedCount() {
		return attachedLinks != null ? attachedLinks.size() : 0;
	}

	int getSideIndex(final NodeLink box, final AbstractLinkSpacer spacer) {
		if (isLoop()) {
			// Returns the side used at the far end. For a loop this is the from-side unless that
			// equals the spacer's side, in which case it is the to-side.
			return path.getFromSide().getSide() != spacer.getSide() ? path.getFromSide().getSide() : path.getToSide().getSide();
		}
		else {
			return box != fromEnd ? path.getFromSide().getSide() : path.getToSide().getSide();
		}
	}

	/**
	 * Resets the requested end points to the reference points of their sides, then reroutes the
	 * bend points through the chosen shape, when there is one, using f.
	 */
	void restoreToDefault(final float f, final boolean flag, final boolean flag1) {
		final LinkPath egde = path;
		if (egde == null) {
			throw new RuntimeException("NWLinkData.restoreToDefault: linkShape cannot be null");
		}
		int i = 0;
		if (flag) {
			egde.getFromSide().setRefPoint(egde.getPoint(0), fromEnd.rect);
		}
		if (flag1) {
			i = egde.getPointCount();
			egde.getToSide().setRefPoint(egde.getPoint(i - 1), toEnd.rect);
		}
		final RouteSlot routefinder = egde.getChosenShape();
		if (routefinder != null) {
			egde.setBendPoints(routefinder.route(egde.getBendPoints(), fromEnd.rect, toEnd.rect, f));
		}
	}

	NWPoint getPoint(final NodeLink box, final AbstractLinkSpacer spacer, final int index) {
		final int len = path.getPointCount();

		// Out-of-range indices return null rather than throwing.
		if (index >= len) {
			return null;
		}

		if (sharesSide(box, spacer)) {
			return path.getPoint(index);
		}
		// Reads from the other end: with five points, index 0 maps to point 4.
		return path.getPoint(len - index - 1);
	}

	private boolean sharesSide(final NodeLink nodebox, final AbstractLinkSpacer spacer) {
		return isLoop() ? path.getFromSide().getSide() == spacer.getSide()
				: fromEnd == nodebox;
	}

	void getPoints(final NodeLink box, final AbstractLinkSpacer spacer, final NWPoint apoint1[]) {
		final int len = path.getPointCount();

		int copylen = apoint1.length;
		// Copies at most one fewer than the point count. With four points and a three-slot array,
		// the forward case copies points 1 to 3 and the reverse case copies points 2, 1 and 0.
		if (copylen > len - 1) {
			copylen = len - 1;
		}

		if (sharesSide(box, spacer)) {
			for (int i = 0; i < copylen; i++) {
				apoint1[i] = path.getPoint(i + 1);
			}

		}
		else {
			final int last = len - 2;
			for (int j = 0; j < copylen; j++) {
				apoint1[j] = path.getPoint(last - j);
			}

		}
	}

	/**
	 * False for the same link, for a link with the same source and target, and for a link with
	 * exactly reversed ends; true otherwise.
	 */
	boolean isAllowedFor(final LinkData ldata) {
		if (node == ldata.node) {
			return false;
		}
		if (fromEnd.node == ldata.fromEnd.node
				&& toEnd.node == ldata.toEnd.node) {
			return false;
		}
		return (fromEnd.node != ldata.toEnd.node || toEnd.node != ldata.fromEnd.node);
	}

	boolean isLoop() {
		return fromEnd.node == toEnd.node;
	}

	boolean isDegenerate() {
		// A loop whose start and end sit on the same side of its node.
		return fromEnd.node == toEnd.node && path.getFromSide().getSide() == path.getToSide().getSide();
	}
}
