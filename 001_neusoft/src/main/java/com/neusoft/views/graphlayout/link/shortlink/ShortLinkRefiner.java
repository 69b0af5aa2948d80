/*
 * Orders the links leaving one side of a node and then spaces their end points along that side.
 * compare ranks two links using the node and side stored by LinkSorter. refine walks a link list
 * from each end in turn, shifting points by an accumulated gap until it reaches links leaning the
 * other way or runs out of room.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

final class ShortLinkRefiner extends LinkSorter
{
	protected final boolean compare(int i, int j)
	{
		LinkData linkData1 = (LinkData) _vectLinks.elementAt(i);
		LinkData linkData2 = (LinkData) _vectLinks.elementAt(j);
		// A degenerate first link yields true before the second is checked, so two degenerate
		// links also give true.
		if (linkData1.isDegenerate())
			return true;
		if (linkData2.isDegenerate())
			return false;
		NWPoint point1 = linkData1.getPoint(_node, _side, 1);
		NWPoint point2 = linkData1.getPoint(_node, _side, 2);
		NWPoint point3 = linkData2.getPoint(_node, _side, 1);
		NWPoint point4 = linkData2.getPoint(_node, _side, 2);
		// A segment missing either point aborts the sort with an exception.
		if (point1 == null || point2 == null)
			throw new RuntimeException("Null point: point11 = " + point1
					+ " point12 = " + point2 + " on link " + linkData1.node);
		if (point3 == null || point4 == null)
			throw new RuntimeException("Null point: point21 = " + point3
					+ " point22 = " + point4 + " on link " + linkData2.node);
		float f1 = _side.getCrossDistance(point1, point2);
		float f2 = _side.getCrossDistance(point3, point4);
		// Links leaning to opposite cross sides are decided by that sign alone: true when the
		// first link's cross distance is the positive one.
		if (f1 * f2 < 0.0F)
			return f1 >= f2;
		RouteSlot routeSlot1 = linkData1.path.getChosenShape();
		RouteSlot routeSlot2 = linkData2.path.getChosenShape();
		boolean flag1 = routeSlot1.isActive();
		boolean flag2 = routeSlot2.isActive();
		// Two active shapes defer to the spacer; a lone active corner route is placed by its own
		// sign.
		if (flag1)
		{
			if (flag2)
				return _side.compareLinks(_node, linkData1, linkData2);
			if (routeSlot1 instanceof CornerRouteBase)
				return f1 >= 0.0F;
		}
		else if (flag2 && (routeSlot2 instanceof CornerRouteBase))
			return f2 < 0.0F;
		float f3 = _side.getDistance(point1, point2);
		float f4 = _side.getDistance(point3, point4);
		// Cross-multiplied form of f1/f3 >= f2/f4 that never divides and agrees with the ratio
		// test when both distances are positive; e.g. f1=2, f3=4, f2=1, f4=1 gives 2 >= 4, false,
		// like 0.5 >= 1.
		return (f4 * f1 >= f3 * f2);
	}

	final protected void refine(NWUnsyncVector vectLinks, NodeLink nodeLink,
			AbstractLinkSpacer linkSpacer, float baseGap, float maxLinkWidth)
	{
		int n = vectLinks.size();
		if (n < 2)
			return;
		// First pass, from the start of the list
		float gapAccum = 0;
		// After one degenerate link is handled, later degenerate links in the pass are skipped.
		boolean atInitialDegenerateRun = false;
		for (int i = 0; i < n; i++)
		{
			LinkData linkData = (LinkData) vectLinks.elementAt(i);
			boolean degenerate = linkData.isDegenerate();
			if (degenerate)
			{
				if (atInitialDegenerateRun)
					continue;
				atInitialDegenerateRun = true;
			}
			NWPoint p1 = linkData.getPoint(nodeLink, linkSpacer, 1);
			NWPoint p2 = linkData.getPoint(nodeLink, linkSpacer, 2);
			float miterLength = linkSpacer.getCrossDistance(p1, p2);
			// A non-degenerate link leaning the other way ends the forward pass.
			if (miterLength < 0 && !degenerate)
				break;
			boolean shiftP2 = linkData.path.getChosenShape().isActive();
			float shiftDist = 0;
			if (shiftP2)
			{
				// Two active shapes in a row are refined together by the spacer. The gap grows by
				// both widths and two gaps, or by half the first width plus 1.5 gaps at the list
				// start.
				if (i >= (n - 1))
					break;
				LinkData next = (LinkData) vectLinks.elementAt(i + 1);
				if (next.path.getChosenShape().isActive())
				{
					linkSpacer.refineLinks(nodeLink, true, linkData, next);
					gapAccum += (i > 0) ? ((2.0f * baseGap)
							+ linkData.width + next.width)
							: ((1.5f * baseGap) + (0.5f * linkData.width) + next.width);
					continue;
				}
			}
			float offset = linkSpacer.getDistance(p1, p2);
			// The ratio below is the tangent of half the angle of (offset, miterLength); e.g.
			// offset 3, miter 4 gives 4/(5+3) = 0.5, so width 2 and gap 4 give shiftPerLink 3.
			float normalLength = (float) Math.sqrt(offset * offset
					+ miterLength * miterLength)
					+ offset;
			float shiftPerLink = (linkData.width + baseGap)
					* ((offset <= 0 || Math.abs(normalLength) <= 1e-05) ? 1
							: miterLength / normalLength);
			if (linkData.getSideIndex(nodeLink, linkSpacer) == linkSpacer
					.getOppositeSide()
					&& (offset - (0.5f * shiftPerLink)) < 0)
				break;
			// Each link takes half its share before its shift and half after, and the first link
			// is not moved; with shares of 3, the second link shifts by 3 and the gap reaches 4.5.
			if (i > 0)
			{
				shiftDist = gapAccum + (0.5f * shiftPerLink);
				gapAccum = shiftDist;
				if (!degenerate)
				{
					linkSpacer.shiftPoint(p1, shiftDist);
					if (shiftP2)
						linkSpacer.shiftPoint(p2, shiftDist);
				}
			}
			gapAccum += 0.5f * shiftPerLink;
		}
		// Second pass, from the end of the list
		gapAccum = 0;
		atInitialDegenerateRun = false;
		// Mirrors the first pass from the last link, stopping at the first non-degenerate link
		// with non-negative cross distance; the negated ratio keeps shares positive.
		for (int i = n - 1; i >= 0; i--)
		{
			LinkData linkData = (LinkData) vectLinks.elementAt(i);
			boolean degenerate = linkData.isDegenerate();
			if (degenerate)
			{
				if (atInitialDegenerateRun)
					continue;
				atInitialDegenerateRun = true;
			}
			NWPoint p1 = linkData.getPoint(nodeLink, linkSpacer, 1);
			NWPoint p2 = linkData.getPoint(nodeLink, linkSpacer, 2);
			float miterLength = linkSpacer.getCrossDistance(p1, p2);
			if (miterLength >= 0 && !degenerate)
				return;
			boolean shiftP2 = linkData.path.getChosenShape().isActive();
			float shiftDist = 0;
			if (shiftP2)
			{
				if (i <= 0)
					return;
				LinkData next = (LinkData) vectLinks.elementAt(i - 1);
				if (next.path.getChosenShape().isActive())
				{
					linkSpacer.refineLinks(nodeLink, false, linkData, next);
					gapAccum += (i < (n - 1)) ? ((2.0f * baseGap) + linkData.width + next.width)
							: ((1.5f * baseGap) + (0.5f * linkData.width) + next.width);
					continue;
				}
			}
			float offset = linkSpacer.getDistance(p1, p2);
			float normalLength = (float) Math.sqrt(offset * offset
					+ miterLength * miterLength)
					+ offset;
			float shiftPerLink = (linkData.width + baseGap)
					* ((offset <= 0 || Math.abs(normalLength) <= 1e-05) ? 1
							: -miterLength / normalLength);
			if (linkData.getSideIndex(nodeLink, linkSpacer) == linkSpacer
					.getOppositeSide()
					&& ((offset - (0.5f * shiftPerLink)) < 0))
				return;
			if (i < (n - 1))
			{
				shiftDist = gapAccum + (0.5f * shiftPerLink);
				gapAccum = shiftDist;
				if (!degenerate)
				{
					linkSpacer.shiftPoint(p1, shiftDist);
					if (shiftP2)
						linkSpacer.shiftPoint(p2, shiftDist);
				}
			}
			gapAccum += 0.5f * shiftPerLink;
		}
	}
}
