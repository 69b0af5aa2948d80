/*
 * Keeps the links that attach to one side of a node box and spreads their end points along that
 * side. spreadLinks measures the side's length, subtracts the span the links need, centers the
 * run, and adds any tangential offset from the connection-box interface. It then hands off to
 * placeLinks, which sorts the list through the LinkSorter and calls the subclass's placeEnds for
 * each link at a running offset. The sorter calls back into compareLinks and refineLinks, which
 * use subclass hooks for distances and ordering along the side. refineLinks fills two point
 * buffers owned by the instance, so overlapping calls on one spacer would overwrite each other's
 * points.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.NWLinkConnectionBoxInterface;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;
import com.neusoft.views.graphlayout.internalutil.SubgraphData;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Subclasses handle spacing and other operations on a particular side of a node.
 */
abstract class AbstractLinkSpacer implements Serializable {
	protected float spacing;

	/**
	 * Created on the first addLink and null until then; every reader treats null the same as an
	 * empty list.
	 */
	private NWUnsyncVector links = null;
	/**
	 * Scratch buffers filled by LinkData.getPoints in refineLinks: two points of the first link
	 * and three of the second, each read outward from this side's box.
	 */
	private NWPoint[] endPoints = new NWPoint[2];
	private NWPoint[] midPoints = new NWPoint[3];

	AbstractLinkSpacer(final float spacing) {
		this.spacing = spacing;
		endPoints[0] = new NWPoint();
		endPoints[1] = new NWPoint();
		midPoints[0] = new NWPoint();
		midPoints[1] = new NWPoint();
		midPoints[2] = new NWPoint();
	}

	final void setSpacing(final float spacing) {
		this.spacing = spacing;
	}

	abstract int getSide();

	abstract int getOppositeSide();

	abstract void setRefPoint(NWPoint point, NWRect rect);

	/**
	 * Empties the list but keeps the vector, so the next round of addLink calls reuses it.
	 */
	final void clearLinks() {
		if (links != null) {
			links.removeAllElements();
		}
	}

	final void addLink(final LinkData ldata, final boolean flag, final NodeLink box) {
		if (links == null) {
			links = new NWUnsyncVector(10, 10);
		}
		links.addElement(ldata);
	}

	final void spreadLinks(final NWShortLinkLayout layout, final LinkSorter sorter, final NWLinkConnectionBoxInterface nwlinkconnectionboxinterface,
			final NodeLink box, final float f, final float f1, final int i) {
		if (links == null || links.size() < 1) {
			return;
		}
		final Rectangle2D.Float rect = box.rect;
		float f2, f4;
		// Sides 4 and 8 spread their links along the box width; every other side value spreads
		// them along the height.
		switch (getSide()) {
		case 4:
		case 8:
			f2 = rect.width;
			break;
		default:
			f2 = rect.height;
			break;
		}
		f4 = totalSpread(links, f);
		// Centers the run on the side. With a side of 100, two links of width 2 and gap 10,
		// totalSpread gives 12 + 12 - 10 = 14, so the run starts at (100 - 14) / 2 = 43 and ends
		// at 57.
		float f5 = (f2 - f4) * 0.5F;
		if (nwlinkconnectionboxinterface != null) {
			final NWGraphModel graph = layout.getGraphModel();
			final Object graph_node = box.node;
			// A SubgraphData model resolves the offset itself through the interface; any other
			// model is passed straight to the interface.
			if (graph instanceof SubgraphData) {
				final SubgraphData graphdata = (SubgraphData) graph;
				f5 += graphdata.getTangentialOffset(nwlinkconnectionboxinterface, graph_node, getSide());
			}
			else {
				f5 += nwlinkconnectionboxinterface.getTangentialOffset(graph, graph_node, getSide());
			}
		}
		placeLinks(layout, sorter, links, box, f5, f, f1, i);
	}

	final void placeLinks(final NWShortLinkLayout layout, final LinkSorter sorter, final NWUnsyncVector linklist, final NodeLink box, final float f, final float gap,
			final float f2, final int i) {
		if (linklist == null) {
			return;
		}
		final int len = linklist.size();
		if (len < 1) {
			return;
		}

		// f3 is the running offset along the side. Each link adds half its width before placement
		// and half its width plus gap after it. From 43 with width 2 and gap 10, the first end
		// sits at 44 and the second at 56.
		float f3 = f;
		// Sorting happens before any end is placed, so the order along the side is whatever order
		// the sorter leaves in the list.
		sorter.sort(layout, this, linklist, box, gap, f2, i);

		for (int i1 = 0; i1 < len; i1++) {
			final LinkData ldata = (LinkData) linklist.elementAt(i1);
			float f5 = ldata.width * 0.5F;
			f3 += f5;
			final LinkPath egde = ldata.path;
			final NWPoint apoint[] = egde.getBendPoints();
			// k counts the bend points between start and end. When there are none, placeEnds gets
			// null instead of a neighbouring bend point.
			final int k = egde.getPointCount() - 2;
			final NWRect rect = box.rect;

			boolean flag = true;
			if (ldata.isLoop()) {
				// A degenerate loop leaves and returns on the same side, so it takes two slots:
				// the start end at f3, then a full width plus gap later the end. totalSpread
				// counts such links twice to match.
				final boolean flag2 = ldata.isDegenerate();
				if (!flag2) {
					// For a loop that uses two different sides, only the end leaving from this
					// spacer's side is placed here; the other end belongs to the other side's
					// spacer.
					flag = egde.getFromSide().getSide() == getSide() ? true : false;
				}
				if (flag2) {
					placeEnds(rect, egde, egde.getStartPoint(), k <= 0 ? null : apoint[0], f3);
					f3 += 2.0F * f5 + gap;
					placeEnds(rect, egde, egde.getEndPoint(), k <= 0 ? null : apoint[k - 1], f3);
				}
				else if (flag) {
					placeEnds(rect, egde, egde.getStartPoint(), k <= 0 ? null : apoint[0], f3);
				}
				else {
					placeEnds(rect, egde, egde.getEndPoint(), k <= 0 ? null : apoint[k - 1], f3);
				}
			}
			else {
				// For an ordinary link, the start point is placed when this box is the link's
				// source node, otherwise the end point.
				flag = ldata.fromEnd.node == box.node ? true : false;
				if (flag) {
					placeEnds(rect, egde, egde.getStartPoint(), k <= 0 ? null : apoint[0], f3);
				}
				else {
					placeEnds(rect, egde, egde.getEndPoint(), k <= 0 ? null : apoint[k - 1], f3);
				}
			}
			f5 += gap;
			f3 += f5;
		}
		// Runs after every end has its final position, because refinement compares the placed
		// points of neighbouring links.
		sorter.refineLinks(gap, f2, i);
	}

	/**
	 * Sums width plus gap for each link, counting degenerate loops twice, then drops the trailing
	 * gap. The result is the exact span that placeLinks walks.
	 */
	private final float totalSpread(final NWUnsyncVector linklist, final float f) {
		float f1 = 0.0F;
		final int i = linklist.size();
		for (int k = 0; k < i; k++) {
			final LinkData ldata = (LinkData) linklist.elementAt(k);
			f1 += ldata.width + f;
			if (ldata.isDegenerate()) {
				f1 += ldata.width + f;
			}
		}

		f1 -= f;
		return f1;
	}

	final void refreshLinks(final NWShortLinkLayout layout, final NWGraphModel graph, final boolean flag, final boolean flag1) throws NWInappropriateLinkException {
		refreshLinkList(layout, graph, links, flag, flag1);
	}

	/**
	 * Reshapes each link through the layout in list order. An NWInappropriateLinkException stops
	 * the loop, leaving the later links unreshaped.
	 */
	final void refreshLinkList(final NWShortLinkLayout layout, final NWGraphModel graph, final NWUnsyncVector linklist, final boolean flag, final boolean flag1)
			throws NWInappropriateLinkException {
		if (linklist == null) {
			return;
		}
		final int i = linklist.size();
		for (int j = 0; j < i; j++) {
			layout.reshapeLink(graph, (LinkData) linklist.elementAt(j), flag, flag1);
		}

	}

	protected abstract void placeEnds(NWRect rect, LinkPath egde, NWPoint point, NWPoint point1, float f);

	/**
	 * Returns true without adjusting anything when both arguments are the same link or the second
	 * is a degenerate loop. Otherwise both paths need at least three points or a RuntimeException
	 * is thrown. The points from getPoints and the second link's point count are then passed to
	 * the subclass's adjustEnds, which decides the result.
	 */
	final boolean refineLinks(final NodeLink box, final boolean flag, final LinkData ldata, final LinkData ldata1) {
		if (ldata == ldata1) {
			return true;
		}
		if (ldata1.isDegenerate()) {
			return true;
		}
		final LinkPath nwlinkpointarray = ldata.path;
		final int i = nwlinkpointarray.getPointCount();
		if (i < 3) {
			throw new RuntimeException("cannot refine a link with less than three points (link1): " + nwlinkpointarray.getPointCount());
		}
		final LinkPath nwlinkpointarray1 = ldata1.path;
		final int j = nwlinkpointarray1.getPointCount();
		if (j < 3) {
			throw new RuntimeException("cannot refine a link with less than three points (link2): " + j);
		}
		ldata.getPoints(box, this, endPoints);
		ldata1.getPoints(box, this, midPoints);
		final boolean flag1 = ldata.isDegenerate();
		return adjustEnds(endPoints[0], endPoints[1], midPoints[0], midPoints[1], midPoints[2], ldata.width, ldata1.width, flag, flag1, j);
	}

	protected abstract boolean adjustEnds(NWPoint point, NWPoint point1, NWPoint point2, NWPoint point3, NWPoint point4, float f, float f1, boolean flag, boolean flag1, int i);

	final boolean compareLinks(final NodeLink box, final LinkData ldata, final LinkData ldata1) {
		final int i = getCategory(ldata, box);
		final int j = getCategory(ldata1, box);
		if (i != j) {
			// Links are ordered first by the side getCategory reports; position is compared only within
			// the same side.
			return i < j;
		}
		// Within one category, links whose far ends sit on different sides are ordered by the
		// subclass's isOrdered. Links whose far ends share a side are compared by position with
		// isOnNodeSide.
		final NWPoint point = getRefPoint(ldata, box);
		final NWPoint point1 = getRefPoint(ldata1, box);
		final int k = ldata.getSideIndex(box, this);
		final int l = ldata1.getSideIndex(box, this);
		return k != l ? isOrdered(i, box, point, point1, ldata, ldata1) : isOnNodeSide(k, point, point1);
	}

	protected abstract boolean isOrdered(int i, NodeLink box, NWPoint point, NWPoint point1, LinkData ldata, LinkData ldata1);

	protected abstract boolean isOnNodeSide(int i, NWPoint point, NWPoint point1);

	protected abstract int getCategory(LinkData ldata, NodeLink box);

	/**
	 * A three-point path uses its far end. A longer path uses the far end when that end sits on
	 * this side or the opposite one, and otherwise the point just before it. Indices are read
	 * outward from this box through LinkData.getPoint.
	 */
	protected final NWPoint getRefPoint(final LinkData ldata, final NodeLink box) {
		final int i = ldata.path.getPointCount();
		if (i == 3) {
			return ldata.getPoint(box, this, i - 1);
		}
		final int j = ldata.getSideIndex(box, this);
		return j == getOppositeSide() || j == getSide() ? ldata.getPoint(box, this, i - 1)
				: ldata.getPoint(box, this, i - 2);
	}

	protected abstract float getDistance(NWPoint point, NWPoint point1);

	protected abstract float getCrossDistance(NWPoint point, NWPoint point1);

	protected abstract void shiftPoint(NWPoint point, float f);

	protected abstract float getOffsetFromRect(NWPoint point, NWRect rect, float f);
}
