/*
 * Produces the ordered candidate route shapes for one link from where its target box lies relative
 * to its source box. computeShapes stores the link and its end nodes in fields inherited from
 * ShapeSelectorBase, then classifies the target as clear of the source by more than gap to the
 * right or left, before or after it in y, or overlapping it. It picks a row from one of the fixed
 * tables, and a second test against twice gap chooses between rows. It then sets the link's rect
 * to the padded union of both boxes. When a side filter is set, it drops shapes whose start and
 * end sides the filter rejects, falling back to the unfiltered list if none pass. The results are
 * built in the inherited shapeBuffer, so concurrent calls on one instance would overwrite each
 * other's shapes.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWNodeSideFilter;

/**
 * Chooses the route shapes for a link and filters out inappropriate ones based on the NWNodeSideFilter object.
 */
final class ShortLinkShapeSelector extends ShapeSelectorBase {
	/**
	 * Used when the target lies right of the source and its y range ends more than gap before the
	 * source's. The row index is 0 when neither gap exceeds twice gap, 1 when only the horizontal
	 * gap does, 2 when only the vertical gap does, and 3 when both do.
	 */
	private static final RouteSlot bottomRightShapes[][] = {
			{RouteSlotSeventeen.INSTANCE, RouteSlotTwentyTwo.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE, LeftToLeft.INSTANCE,
			RouteSlotNineteen.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotTwo.INSTANCE,
			RouteSlotOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtyOne.INSTANCE, TopToLeftElbow.INSTANCE},
			{RouteSlotSeventeen.INSTANCE, RouteSlotTwentyTwo.INSTANCE, RouteSlotNineteen.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE,
			RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyTwo.INSTANCE,
			RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotOne.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyOne.INSTANCE},
			{RouteSlotSeventeen.INSTANCE, RouteSlotTwentyTwo.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE,
			RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotNineteen.INSTANCE, RouteSlotOne.INSTANCE, LeftToBottom.INSTANCE, RouteSlotTwo.INSTANCE,
			RouteSlotThirtyFour.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyOne.INSTANCE},
			{RouteSlotSeventeen.INSTANCE, RouteSlotTwentyTwo.INSTANCE, RouteSlotNineteen.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotSixteen.INSTANCE,
			RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE, LeftToLeft.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE,
			RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE}};

	/**
	 * Used when the target lies left of the source and its y range ends more than gap before the
	 * source's, with rows chosen as for bottomRightShapes.
	 */
	private static final RouteSlot topLeftShapes[][] = {
			{RouteSlotTwelve.INSTANCE, RouteSlotTwentyOne.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE, LeftToLeft.INSTANCE,
			RouteSlotThirtyEight.INSTANCE, RouteSlotTwentySix.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtySeven.INSTANCE,
			RouteSlotThirtyOne.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE},
			{RouteSlotTwelve.INSTANCE, RouteSlotTwentyOne.INSTANCE, RouteSlotThirtyEight.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE,
			RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotTwo.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE,
			RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE},
			{RouteSlotTwelve.INSTANCE, RouteSlotTwentyOne.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE,
			RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotThirtyEight.INSTANCE, RouteSlotThirtyFour.INSTANCE, TopToLeftElbow.INSTANCE,
			RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotOne.INSTANCE, LeftToBottom.INSTANCE},
			{RouteSlotTwelve.INSTANCE, RouteSlotTwentyOne.INSTANCE, RouteSlotThirtyEight.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotSixteen.INSTANCE,
			RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotThirtyFour.INSTANCE,
			LeftToBottom.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyOne.INSTANCE}};

	/**
	 * Used when the target lies right of the source and starts more than gap after the source's y
	 * range.
	 */
	private static final RouteSlot topRightShapes[][] = {
			{DirectRouteB.INSTANCE, DirectRouteA.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE, LeftToLeft.INSTANCE,
			RouteSlotNineteen.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotTwo.INSTANCE,
			RouteSlotThirtyOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE},
			{DirectRouteB.INSTANCE, DirectRouteA.INSTANCE, RouteSlotNineteen.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE,
			LeftToLeft.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE,
			RouteSlotTwo.INSTANCE, RouteSlotThirtySeven.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE},
			{DirectRouteB.INSTANCE, DirectRouteA.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE,
			LeftToLeft.INSTANCE, RouteSlotNineteen.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE,
			RouteSlotTwo.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyTwo.INSTANCE},
			{DirectRouteB.INSTANCE, DirectRouteA.INSTANCE, RouteSlotNineteen.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE,
			RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE,
			RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotTwo.INSTANCE}};

	/**
	 * Used when the target lies left of the source and starts more than gap after the source's y
	 * range.
	 */
	private static final RouteSlot bottomLeftShapes[][] = {
			{DirectRouteC.INSTANCE, RouteSlotTwentySeven.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE, LeftToLeft.INSTANCE,
			RouteSlotThirtyEight.INSTANCE, RouteSlotTwenty.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtyOne.INSTANCE,
			RouteSlotThirtySeven.INSTANCE, RouteSlotOne.INSTANCE, LeftToBottom.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotThirtyFour.INSTANCE},
			{DirectRouteC.INSTANCE, RouteSlotTwentySeven.INSTANCE, RouteSlotThirtyEight.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE,
			RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotOne.INSTANCE, LeftToBottom.INSTANCE, TopToLeftElbow.INSTANCE,
			RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyFour.INSTANCE, RouteSlotTwo.INSTANCE},
			{DirectRouteC.INSTANCE, RouteSlotTwentySeven.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE,
			LeftToLeft.INSTANCE, RouteSlotThirtyEight.INSTANCE, RouteSlotThirtySeven.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtyOne.INSTANCE,
			TopToLeftElbow.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotTwo.INSTANCE},
			{DirectRouteC.INSTANCE, RouteSlotTwentySeven.INSTANCE, RouteSlotThirtyEight.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotSixteen.INSTANCE,
			RouteSlotFifteen.INSTANCE, RightToRight.INSTANCE, LeftToLeft.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE,
			RouteSlotTwo.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE}};

	/**
	 * Used when the target lies right of the source but their y ranges come within gap of each
	 * other; row 0 is taken when the horizontal gap exceeds twice gap.
	 */
	private static final RouteSlot leftShapes[][] = {
			{RouteSlotNineteen.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RouteSlotThirteen.INSTANCE, RouteSlotTen.INSTANCE, LeftToBottomOuter.INSTANCE,
			LeftToTopOuter.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, TopToLeftElbow.INSTANCE, RouteSlotThirtyTwo.INSTANCE},
			{RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RouteSlotNineteen.INSTANCE, RouteSlotThirteen.INSTANCE, RouteSlotTen.INSTANCE,
			LeftToBottomOuter.INSTANCE, LeftToTopOuter.INSTANCE, RouteSlotThirtyOne.INSTANCE, RouteSlotThirtySeven.INSTANCE, TopToLeftElbow.INSTANCE,
			RouteSlotThirtyTwo.INSTANCE}};

	/**
	 * The mirror of leftShapes, used when the target lies left of the source.
	 */
	private static final RouteSlot rightShapes[][] = {
			{RouteSlotThirtyEight.INSTANCE, RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RouteSlotTwentyNine.INSTANCE, RightToBottomOuter.INSTANCE,
			BottomToLeftOuter.INSTANCE, TopLeftOuterElbow.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE},
			{RouteSlotSixteen.INSTANCE, RouteSlotFifteen.INSTANCE, RouteSlotThirtyEight.INSTANCE, RouteSlotTwentyNine.INSTANCE, RightToBottomOuter.INSTANCE,
			BottomToLeftOuter.INSTANCE, TopLeftOuterElbow.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotOne.INSTANCE, RouteSlotThirtyFour.INSTANCE, LeftToBottom.INSTANCE}};

	/**
	 * Used when the x ranges come within gap and the target ends more than gap before the source
	 * in y; row 0 is taken when that gap exceeds twice gap.
	 */
	private static final RouteSlot topShapes[][] = {
			{RouteSlotTwentySix.INSTANCE, LeftToLeft.INSTANCE, RightToRight.INSTANCE, RouteSlotTwentyNine.INSTANCE, LeftToTopOuter.INSTANCE,
			RouteSlotTen.INSTANCE, BottomToLeftOuter.INSTANCE, RouteSlotThirtyOne.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE, TopToLeftElbow.INSTANCE},
			{LeftToLeft.INSTANCE, RightToRight.INSTANCE, RouteSlotTwentySix.INSTANCE, RouteSlotTwentyNine.INSTANCE, LeftToTopOuter.INSTANCE,
			RouteSlotTen.INSTANCE, BottomToLeftOuter.INSTANCE, RouteSlotThirtyOne.INSTANCE, LeftToBottom.INSTANCE, RouteSlotOne.INSTANCE, TopToLeftElbow.INSTANCE}};

	/**
	 * Used when the x ranges come within gap and the target starts more than gap after the source
	 * in y.
	 */
	private static final RouteSlot bottomShapes[][] = {
			{RouteSlotTwenty.INSTANCE, LeftToLeft.INSTANCE, RightToRight.INSTANCE, RouteSlotThirteen.INSTANCE, TopLeftOuterElbow.INSTANCE,
			RightToBottomOuter.INSTANCE, LeftToBottomOuter.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtySeven.INSTANCE,
			RouteSlotThirtyFour.INSTANCE},
			{LeftToLeft.INSTANCE, RightToRight.INSTANCE, RouteSlotTwenty.INSTANCE, RouteSlotThirteen.INSTANCE, TopLeftOuterElbow.INSTANCE,
			RightToBottomOuter.INSTANCE, LeftToBottomOuter.INSTANCE, RouteSlotTwo.INSTANCE, RouteSlotThirtyTwo.INSTANCE, RouteSlotThirtySeven.INSTANCE,
			RouteSlotThirtyFour.INSTANCE}};

	/**
	 * The full outer-route set, returned for boxes with identical bounds and whenever
	 * pickOverlapShapes collects nothing.
	 */
	private static final RouteSlot overlapShapes[] = {
			RouteSlotTwentyNine.INSTANCE, RouteSlotThirteen.INSTANCE, BottomToLeftOuter.INSTANCE, LeftToBottomOuter.INSTANCE, LeftToTopOuter.INSTANCE,
			TopLeftOuterElbow.INSTANCE, RouteSlotTen.INSTANCE, RightToBottomOuter.INSTANCE};

	ShortLinkShapeSelector(final NWNodeSideFilter nwnodesidefilter, final float f, final float f1, final int i, final AbstractLinkSpacer spacerleft,
			final AbstractLinkSpacer spacerbottom, final AbstractLinkSpacer spacerright, final AbstractLinkSpacer spacertop) {
		super(nwnodesidefilter, f, f1, i, spacerleft, spacerbottom, spacerright, spacertop);
	}

	int getShapeCount() {
		// LinkData sizes the path of a generated link with this count.
		return 3;
	}

	RouteSlot[] computeShapes(final NWShortLinkLayout shortLayout, final LinkData ldata) {
		if (ldata == null) {
			throw new IllegalArgumentException("link data cannot be null");
		}
		// These inherited fields hold the current link for the side-rule and filter code that runs
		// later in this call.
		link = ldata.node;
		layout = shortLayout;
		// The link's rect is created on first use and then reshaped in place.
		if (ldata.rect == null) {
			ldata.rect = new NWRect();
		}
		final NWRect rect = ldata.rect;
		fromNode = ldata.fromEnd.node;
		toNode = ldata.toEnd.node;
		if (fromNode == null || toNode == null) {
			throw new RuntimeException("end-node cannot be null: fromNode = " + fromNode + " toNode = " + toNode);
		}
		NWRect region1 = ldata.fromEnd.rect;
		NWRect region2 = ldata.toEnd.rect;

		RouteSlot aroutefinder[] = (RouteSlot[]) null;

		if (fromNode == toNode) {
			// Both ends on one node take the base class's self-loop shapes.
			aroutefinder = getShapes();

		}
		else if (region2.x > region1.x + region1.width + gap) {
			if (region2.y + region2.height + gap < region1.y) {
				// Each second test asks whether the gap exceeds twice gap, for example a gap
				// of 25 with gap 10 passes while a gap of 15 does not.
				final boolean flag1 = region2.x - 2F * gap > region1.x + region1.width;
				final boolean flag2 = region1.y - 2F * gap > region2.y + region2.height;
				aroutefinder = pickFourWay(flag1, flag2, bottomRightShapes);
			}
			else if (region2.y > region1.y + region1.height + gap) {
				final boolean flag = region2.x - 2F * gap > region1.x + region1.width;
				final boolean flag3 = region2.y - 2F * gap > region1.y + region1.height;
				aroutefinder = pickFourWay(flag, flag3, topRightShapes);
			}
			else {
				final boolean flag4 = region2.x - 2F * gap > region1.x + region1.width;
				aroutefinder = pickTwoWay(flag4, leftShapes);
			}
		}
		else if (region2.x + region2.width + gap < region1.x) {
			if (region2.y + region2.height + gap < region1.y) {
				final boolean flag5 = region1.x - 2F * gap > region2.x + region2.width;
				final boolean flag6 = region1.y - 2F * gap > region2.y + region2.height;
				aroutefinder = pickFourWay(flag5, flag6, topLeftShapes);
			}
			else if (region2.y > region1.y + region1.height + gap) {
				final boolean flag7 = region1.x - 2F * gap > region2.x + region2.width;
				final boolean flag8 = region2.y - 2F * gap > region1.y + region1.height;
				aroutefinder = pickFourWay(flag7, flag8, bottomLeftShapes);
			}
			else {
				// Tests the same twice-gap condition as the other branches, written with the terms
				// on the other side.
				final boolean flag9 = region2.x + region2.width + 2F * gap < region1.x;
				aroutefinder = pickTwoWay(flag9, rightShapes);
			}
		}
		else if (region2.y + region2.height + gap < region1.y) {
			final boolean flag10 = region2.y + region2.height + 2F * gap < region1.y;
			aroutefinder = pickTwoWay(flag10, topShapes);
		}
		else if (region2.y > region1.y + region1.height + gap) {
			final boolean flag11 = region2.y - 2F * gap > region1.y + region1.height;
			aroutefinder = pickTwoWay(flag11, bottomShapes);
		}
		else {
			// Neither axis separates the boxes by more than gap, so edge order relative to the
			// source picks outer routes.
			final boolean flag12 = region2.x < region1.x;
			final boolean flag13 = region2.y < region1.y;
			final boolean flag14 = region2.x + region2.width < region1.x + region1.width;
			final boolean flag15 = region2.y + region2.height < region1.y + region1.height;
			aroutefinder = pickOverlapShapes(region1, region2, flag12, flag13, flag14, flag15);
		}
		// The link bounds enclose both end boxes widened by padding on each side.
		final float f = Math.min(region1.x, region2.x) - padding;
		// A source at (0, 0) of size 50 by 20, a target at (80, 40) of size 30 by 30 and padding 5
		// give a rect at (-5, -5) of size 120 by 80.
		final float f1 = Math.max(region1.x + region1.width, region2.x + region2.width) + padding;
		final float f2 = Math.min(region1.y, region2.y) - padding;
		final float f3 = Math.max(region1.y + region1.height, region2.y + region2.height) + padding;
		rect.reshape(f, f2, f1 - f, f3 - f2);
		// The side rules map each shape's start and end to concrete sides, and acceptsSides
		// decides on that pair. Two-way picks were already filtered in filterShapePair, so this
		// pass returns a fresh copy of them.
		if (filter != null) {
			int i = 0;
			for (int j = 0, k = aroutefinder.length; j < k; j++) {
				final RouteSlot routefinder = aroutefinder[j];
				final int f4 = routefinder.pickStart(firstSideRule, secondSideRule, thirdSideRule, fourthSideRule).getSide();
				final int f5 = routefinder.pickEnd(firstSideRule, secondSideRule, thirdSideRule, fourthSideRule).getSide();

				if (acceptsSides(f4, f5)) {
					// shapeBuffer is shared between calls, so results are copied out before returning.
					shapeBuffer[i++] = routefinder;
				}
			}

			if (i > 0) {
				final RouteSlot aroutefinder1[] = new RouteSlot[i];
				System.arraycopy(shapeBuffer, 0, aroutefinder1, 0, i);
				return aroutefinder1;
			}
		}
		// No filter, or a filter that rejects every shape, returns the chosen list unfiltered,
		// which can be a shared static table row.
		return aroutefinder;
	}

	/**
	 * Row 0 when the twice-gap test passes, row 1 otherwise, already passed through the side
	 * filter.
	 */
	private final RouteSlot[] pickTwoWay(final boolean flag, final RouteSlot aroutefinder[][]) {
		return filterShapePair(flag ? aroutefinder[0] : aroutefinder[1], null);
	}

	private final RouteSlot[] pickFourWay(final boolean flag, final boolean flag1, final RouteSlot aroutefinder[][]) {
		if (flag) {
			if (flag1) {
				return aroutefinder[3];
			}
			return aroutefinder[1];
		}

		if (flag1) {
			return aroutefinder[2];
		}

		return aroutefinder[0];
	}

	/**
	 * flag and flag1 report whether the target's left and top edges lie before the source's; flag2
	 * and flag3 do the same for the right and bottom edges. If the target is the source box
	 * shifted by -5 on both axes, all four are true. That adds only RouteSlotTwentyNine and
	 * BottomToLeftOuter.
	 */
	private final RouteSlot[] pickOverlapShapes(final NWRect region1, final NWRect region2, final boolean flag, final boolean flag1, final boolean flag2, final boolean flag3) {
		if (region1.x == region2.x && region1.width == region2.width && region1.y == region2.y && region1.height == region2.height) {
			return overlapShapes;
		}
		int i = 0;
		if (flag2) {
			if (flag1) {
				shapeBuffer[i++] = RouteSlotTwentyNine.INSTANCE;
			}
			if (!flag3) {
				shapeBuffer[i++] = RightToBottomOuter.INSTANCE;
			}
		}
		else {
			if (!flag1) {
				shapeBuffer[i++] = RouteSlotThirteen.INSTANCE;
			}
			if (flag3) {
				shapeBuffer[i++] = RouteSlotTen.INSTANCE;
			}
		}
		if (flag) {
			if (flag3) {
				shapeBuffer[i++] = BottomToLeftOuter.INSTANCE;
			}
			if (!flag1) {
				shapeBuffer[i++] = TopLeftOuterElbow.INSTANCE;
			}
		}
		else {
			if (!flag3) {
				shapeBuffer[i++] = LeftToBottomOuter.INSTANCE;
			}
			if (flag1) {
				shapeBuffer[i++] = LeftToTopOuter.INSTANCE;
			}
		}
		// Falls back to the full overlap set so the result is never empty.
		if (i < 1) {
			return overlapShapes;
		}
		final RouteSlot aroutefinder[] = new RouteSlot[i];
		System.arraycopy(shapeBuffer, 0, aroutefinder, 0, i);
		return aroutefinder;
	}

	/**
	 * Returns the filtered primary list if any shape passes. Otherwise it tries the fallback list,
	 * and if that is null or also empties, it returns the unfiltered primary list.
	 */
	private final RouteSlot[] filterShapePair(final RouteSlot aroutefinder[], final RouteSlot aroutefinder1[]) {
		if (filter == null) {
			return aroutefinder;
		}
		final RouteSlot aroutefinder2[] = filterShapes(aroutefinder);
		if (aroutefinder2 != null) {
			return aroutefinder2;
		}

		if (aroutefinder1 != null) {
			final RouteSlot aroutefinder3[] = filterShapes(aroutefinder1);
			if (aroutefinder3 == null) {
				return aroutefinder;
			}
			return aroutefinder3;
		}

		return aroutefinder;
	}

	/**
	 * Unlike the pass in computeShapes, returns null when no shape passes, so callers must supply
	 * their own fallback.
	 */
	private final RouteSlot[] filterShapes(final RouteSlot aroutefinder[]) {
		if (filter == null) {
			return aroutefinder;
		}
		int i = 0;

		for (final RouteSlot routefinder : aroutefinder) {
			final int f = routefinder.pickStart(firstSideRule, secondSideRule, thirdSideRule, fourthSideRule).getSide();
			final int f1 = routefinder.pickEnd(firstSideRule, secondSideRule, thirdSideRule, fourthSideRule).getSide();

			if (acceptsSides(f, f1)) {
				shapeBuffer[i++] = routefinder;
			}
		}

		if (i > 0) {
			final RouteSlot aroutefinder1[] = new RouteSlot[i];
			System.arraycopy(shapeBuffer, 0, aroutefinder1, 0, i);
			return aroutefinder1;
		}

		return null;
	}
}
