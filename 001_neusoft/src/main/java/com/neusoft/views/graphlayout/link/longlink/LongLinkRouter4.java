/*
 * Builds the bend points of one orthogonal link between a source node and a target node on a
 * routing grid. route first makes sure the route spec holds at least one start segment and one end
 * segment, creating one on the best-scored node side when none is given. It then dispatches on the
 * pair of side codes: equal sides go to routeStraight, the pairs 1/2 and 4/8 go to routeBend, and
 * a side from 1/2 paired with one from 4/8 goes to routeDoubleBend. Those methods append points
 * through addPoint into the shared points vector, ordered from the end segment back to the start
 * segment, and route hands that vector to the spec's computeRoute.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Holds no per-link state apart from the points vector, which route clears on each call, so one
 * instance can route many specs in turn until it is released.
 */
final class LongLinkRouter4 {

    private NWLongLinkLayout layout;
    /**
     * Reused across route calls; created with capacity 3 and growth step 5.
     */
    private Vector points;
    private RoutingGrid grid;

    LongLinkRouter4(NWLongLinkLayout layout, RoutingGrid grid) {
        this.layout = layout;
        this.grid = grid;
        points = new Vector(3, 5);
    }

    /**
     * After this the router cannot route again, because route and the helpers dereference the
     * nulled fields.
     */
    void release() {
        points = null;
        layout = null;
        grid = null;
    }

    private NWLongLinkLayout getLayout() {
        return layout;
    }

    private Vector getPoints() {
        return points;
    }

    private RoutingGrid getGrid() {
        return grid;
    }

    /**
     * Always returns true; the result reaches the spec through computeRoute, not through the
     * return value.
     */
    boolean route(LongLinkRoute2 spec) {
        NWLongLinkLayout linkLayout = getLayout();
        spec.resetRoute();
        points.removeAllElements();
        LinkSegment[] startSegments = spec.getStartSegments();
        LinkSegment[] endSegments = spec.getEndSegments();

        int startCount = startSegments.length;
        int endCount = endSegments.length;
        Rectangle2D.Float fromRect = spec.getFromRect();
        Rectangle2D.Float toRect = spec.getToRect();
        // Score slots by side, as the creation code below uses them: 0 before the node's y start,
        // 1 before its x start, 2 past its x end, 3 past its y end.
        int[] startSides = new int[4];
        int[] endSides = new int[4];
        float minStart = linkLayout.getMinStartSegmentLength();
        float minEnd = linkLayout.getMinEndSegmentLength();
        RoutingGrid routingGrid = getGrid();
        // Scores are computed only when a segment must be created. Both node extents are widened
        // by the minimum segment lengths. The x pass receives 1 and 2 and the y pass receives 0
        // and 3, the same numbers the choice below uses for the x sides and the y sides.
        if ((startCount <= 0) || (endCount <= 0)) {
            startSides[3] = 0;
            startSides[2] = 0;
            startSides[1] = 0;
            startSides[0] = 0;
            endSides[3] = 0;
            endSides[2] = 0;
            endSides[1] = 0;
            endSides[0] = 0;
            LongLinkRouter2.assignSideCodes(fromRect.x - minStart, fromRect.x + fromRect.width + minStart, toRect.x - minEnd, toRect.x + toRect.width + minEnd, 1, 2, startSides, endSides);
            LongLinkRouter2.assignSideCodes(fromRect.y - minStart, fromRect.y + fromRect.height + minStart, toRect.y - minEnd, toRect.y + toRect.height + minEnd, 0, 3, startSides, endSides);
        }
        int best;
        int bestSide;
        if (startCount <= 0) {
            // No start segment given: create one on the best rated side of the source node
            startSegments = new LinkSegment[1];
            // best starts below any score, so some side is always chosen; the strict comparison
            // keeps the lowest index on ties, so scores {2, 5, 5, 1} pick index 1.
            best = -1;
            bestSide = 0;
            for (int n = 0; n < 4; n++) {
                if (startSides[n] > best) {
                    best = startSides[n];
                    bestSide = n;
                }
            }
            // Each created segment uses axis 0, so slot 0 holds the x cell and slot 1 the y cell.
            // It sits minStart outside the chosen edge on the node's centre line, with side code
            // 4, 1, 2 or 8 for index 0, 1, 2 or 3, and zero bounds, order and index.
            switch (bestSide) {
                case 0:
                    startSegments[0] = new LinkSegment(routingGrid.cellIndex(0, fromRect.x + 0.5F * fromRect.width, true), routingGrid.cellIndex(1, fromRect.y - minStart, false), 0, 0, 0, 0, 0, 4, null);
                    break;
                case 1:
                    startSegments[0] = new LinkSegment(routingGrid.cellIndex(0, fromRect.x - minStart, false), routingGrid.cellIndex(1, fromRect.y + 0.5F * fromRect.height, true), 0, 0, 0, 0, 0, 1, null);
                    break;
                case 2:
                    startSegments[0] = new LinkSegment(routingGrid.cellIndex(0, fromRect.x + fromRect.width + minStart, true), routingGrid.cellIndex(1, fromRect.y + 0.5F * fromRect.height, true), 0, 0, 0, 0, 0, 2, null);
                    break;
                default:
                    startSegments[0] = new LinkSegment(routingGrid.cellIndex(0, fromRect.x + 0.5F * fromRect.width, true), routingGrid.cellIndex(1, fromRect.y + fromRect.height + minStart, true), 0, 0, 0, 0, 0, 8, null);
            }

            // The array is read back from the spec, so later code works on what the spec actually
            // stores.
            spec.setStartSegments(startSegments, 1);
            startSegments = spec.getStartSegments();
            startCount = startSegments.length;
        }
        if (endCount <= 0) {
            // No end segment given: create one on the best rated side of the target node
            endSegments = new LinkSegment[1];
            // Same choice as for the start, using the end scores and minEnd.
            best = -1;
            bestSide = 0;
            for (int n = 0; n < 4; n++) {
                if (endSides[n] > best) {
                    best = endSides[n];
                    bestSide = n;
                }
            }
            switch (bestSide) {
                case 0:
                    endSegments[0] = new LinkSegment(routingGrid.cellIndex(0, toRect.x + 0.5F * toRect.width, true), routingGrid.cellIndex(1, toRect.y - minEnd, false), 0, 0, 0, 0, 0, 4, null);
                    break;
                case 1:
                    endSegments[0] = new LinkSegment(routingGrid.cellIndex(0, toRect.x - minEnd, false), routingGrid.cellIndex(1, toRect.y + 0.5F * toRect.height, true), 0, 0, 0, 0, 0, 1, null);
                    break;
                case 2:
                    endSegments[0] = new LinkSegment(routingGrid.cellIndex(0, toRect.x + toRect.width + minEnd, true), routingGrid.cellIndex(1, toRect.y + 0.5F * toRect.height, true), 0, 0, 0, 0, 0, 2, null);
                    break;
                default:
                    endSegments[0] = new LinkSegment(routingGrid.cellIndex(0, toRect.x + 0.5F * toRect.width, true), routingGrid.cellIndex(1, toRect.y + toRect.height + minEnd, true), 0, 0, 0, 0, 0, 8, null);
            }

            spec.setEndSegments(endSegments, 1);
            endSegments = spec.getEndSegments();
            endCount = endSegments.length;
        }
        LinkSegment startSegment = spec.getStartSegments()[0];
        LinkSegment endSegment = spec.getEndSegments()[0];
        // Records which start and end entries are used; the self-link check below may switch one
        // of them to its second entry.
        spec.setSegmentIndices(0, 0);
        // A self link must not start and end at the same grid point
        if ((spec.isSelfLink()) && (startSegment.getCoord(0) == endSegment.getCoord(0)) && (startSegment.getCoord(1) == endSegment.getCoord(1))) {
            // A second end segment is preferred over a second start segment; when both lists hold
            // only one entry, the coinciding pair is kept.
            if (endCount >= 2) {
                endSegment = spec.getEndSegments()[1];
                spec.setSegmentIndices(0, 1);
            } else if (startCount >= 2) {
                startSegment = spec.getStartSegments()[1];
                spec.setSegmentIndices(1, 0);
            }
        }
        // Start sides 1 and 2 route along axis 0 and sides 4 and 8 along axis 1, with towardsMax
        // true for 2 and 8. For a double bend, the last flag is true when the end side is 8 or 2.
        // A side code outside 1, 2, 4 and 8 adds no points.
        switch (startSegment.getSide()) {
            case 1:
                switch (endSegment.getSide()) {
                    case 1:
                        routeStraight(spec, startSegment, endSegment, 0, false);
                        break;
                    case 2:
                        routeBend(spec, startSegment, endSegment, 0, false);
                        break;
                    case 4:
                        routeDoubleBend(spec, startSegment, endSegment, 0, false, false);
                        break;
                    case 8:
                        routeDoubleBend(spec, startSegment, endSegment, 0, false, true);
                        break;
                }
                break;
            case 2:
                switch (endSegment.getSide()) {
                    case 1:
                        routeBend(spec, startSegment, endSegment, 0, true);
                        break;
                    case 2:
                        routeStraight(spec, startSegment, endSegment, 0, true);
                        break;
                    case 4:
                        routeDoubleBend(spec, startSegment, endSegment, 0, true, false);
                        break;
                    case 8:
                        routeDoubleBend(spec, startSegment, endSegment, 0, true, true);
                        break;
                }
                break;
            case 4:
                switch (endSegment.getSide()) {
                    case 1:
                        routeDoubleBend(spec, startSegment, endSegment, 1, false, false);
                        break;
                    case 2:
                        routeDoubleBend(spec, startSegment, endSegment, 1, false, true);
                        break;
                    case 4:
                        routeStraight(spec, startSegment, endSegment, 1, false);
                        break;
                    case 8:
                        routeBend(spec, startSegment, endSegment, 1, false);
                }
                break;
            case 8:
                switch (endSegment.getSide()) {
                    case 1:
                        routeDoubleBend(spec, startSegment, endSegment, 1, true, false);
                        break;
                    case 2:
                        routeDoubleBend(spec, startSegment, endSegment, 1, true, true);
                        break;
                    case 4:
                        routeBend(spec, startSegment, endSegment, 1, true);
                        break;
                    case 8:
                        routeStraight(spec, startSegment, endSegment, 1, true);
                }
                break;
        }

        // Runs even when the chosen routine added no point, for example after routeBend's early
        // return, in which case the spec gets an empty vector.
        spec.computeRoute(getPoints());
        return true;
    }

    /**
     * Both segments leave on the same side, so the route forms a U that runs out along axis past
     * both exits; towardsMax says whether that side faces higher coordinates.
     */
    private void routeStraight(LongLinkRoute2 spec, LinkSegment start, LinkSegment end, int axis, boolean towardsMax) {
        RoutingGrid routingGrid = getGrid();
        int crossAxis = 1 - axis;
        int startCross = start.getCoord(crossAxis);
        int startAlong = start.getCoord(axis);
        int endCross = end.getCoord(crossAxis);
        int endAlong = end.getCoord(axis);
        NWRect fromRect = spec.getFromRect();
        NWRect toRect = spec.getToRect();
        // Cross-axis extents of both nodes as firstClearCell reports them, used to tell whether a
        // plain U would cut through a node.
        int fromLow = routingGrid.firstClearCell(crossAxis, routingGrid.rectStart(fromRect, crossAxis), false);
        int fromHigh = routingGrid.firstClearCell(crossAxis, routingGrid.rectEnd(fromRect, crossAxis), true);
        int toLow = routingGrid.firstClearCell(crossAxis, routingGrid.rectStart(toRect, crossAxis), false);
        int toHigh = routingGrid.firstClearCell(crossAxis, routingGrid.rectEnd(toRect, crossAxis), true);
        int limit;
        // limit is the outermost of the two nodes' clear cells on the exit side: the max of their
        // far edges, or the min of their near edges.
        if (towardsMax) {
            limit = Math.max(routingGrid.firstClearCell(axis, routingGrid.rectEnd(fromRect, axis), true), routingGrid.firstClearCell(axis, routingGrid.rectEnd(toRect, axis), true));
        } else {
            limit = Math.min(routingGrid.firstClearCell(axis, routingGrid.rectStart(fromRect, axis), false), routingGrid.firstClearCell(axis, routingGrid.rectStart(toRect, axis), false));
        }
        int lane;
        // A detour is taken only for two distinct nodes whose exits lie at different levels, with
        // at least one exit still inside limit, and when one end's cross position lies strictly
        // inside the other node's cross span.
        if ((!spec.isSelfLink()) && (startAlong != endAlong) && ((!towardsMax) || (startAlong < limit) || (endAlong < limit)) && ((towardsMax) || (startAlong > limit) || (endAlong > limit)) && (((startCross > toLow) && (startCross < toHigh)) || ((endCross > fromLow) && (endCross < fromHigh)))) {
            // Go around the node that would otherwise be crossed
            if (((towardsMax) && (startAlong > endAlong)) || ((!towardsMax) && (startAlong < endAlong))) {
                // When the start lies further out, the lane skirts the source on the side nearer
                // endCross; otherwise it skirts the target on the side nearer startCross. For
                // example, fromLow 4 and fromHigh 12 give midpoint 8, so an endCross of 9 takes
                // lane 12.
                if (endCross > (fromLow + fromHigh) / 2) {
                    lane = fromHigh;
                } else {
                    lane = fromLow;
                }
            } else if (startCross > (toLow + toHigh) / 2) {
                lane = toHigh;
            } else {
                lane = toLow;
            }

            // Four points, ordered from the end segment back to the start segment.
            addPoint(crossAxis, endCross, endAlong);
            addPoint(crossAxis, lane, endAlong);
            addPoint(crossAxis, lane, startAlong);
            addPoint(crossAxis, startCross, startAlong);
        } else {
            // Otherwise the U turns at the outer of the two exit levels: towardsMax with levels 10
            // and 14 gives lane 14 and the points (endCross, 14) and then (startCross, 14).
            if (towardsMax) {
                lane = Math.max(startAlong, endAlong);
            } else {
                lane = Math.min(startAlong, endAlong);
            }

            addPoint(crossAxis, endCross, lane);
            addPoint(crossAxis, startCross, lane);
        }
    }

    /**
     * The segments leave on opposite sides along axis; towardsMax means the start faces higher
     * coordinates and the end faces lower ones.
     */
    private void routeBend(LongLinkRoute2 spec, LinkSegment start, LinkSegment end, int axis, boolean towardsMax) {
        RoutingGrid routingGrid = getGrid();
        int crossAxis = 1 - axis;
        int startCross = start.getCoord(crossAxis);
        int startAlong = start.getCoord(axis);
        int endCross = end.getCoord(crossAxis);
        int endAlong = end.getCoord(axis);
        NWRect fromRect = spec.getFromRect();
        NWRect toRect = spec.getToRect();
        // Unlike routeStraight, these node extents are taken along axis, not across it.
        int fromLow = routingGrid.firstClearCell(axis, routingGrid.rectStart(fromRect, axis), false);
        int fromHigh = routingGrid.firstClearCell(axis, routingGrid.rectEnd(fromRect, axis), true);
        int toLow = routingGrid.firstClearCell(axis, routingGrid.rectStart(toRect, axis), false);
        int toHigh = routingGrid.firstClearCell(axis, routingGrid.rectEnd(toRect, axis), true);
        // With the same cross position and the nodes at most one cell apart along axis, no bend
        // point is added at all.
        if ((startCross == endCross) && (((towardsMax) && (fromHigh <= toLow + 1)) || ((!towardsMax) && (fromLow >= toHigh - 1)))) {
            return;
        }
        // The start faces the end, giving a Z that crosses at the integer midpoint; levels 3 and 8
        // cross at 5. Equal cross positions need no point.
        if (((towardsMax) && (startAlong <= endAlong)) || ((!towardsMax) && (startAlong >= endAlong))) {
            if (startCross != endCross) {
                int middle = (startAlong + endAlong) / 2;
                addPoint(crossAxis, endCross, middle);
                addPoint(crossAxis, startCross, middle);
            }
        } else {
            int fromCrossLow = routingGrid.firstClearCell(crossAxis, routingGrid.rectStart(fromRect, crossAxis), false);
            int fromCrossHigh = routingGrid.firstClearCell(crossAxis, routingGrid.rectEnd(fromRect, crossAxis), true);
            int toCrossLow = routingGrid.firstClearCell(crossAxis, routingGrid.rectStart(toRect, crossAxis), false);
            int toCrossHigh = routingGrid.firstClearCell(crossAxis, routingGrid.rectEnd(toRect, crossAxis), true);
            // lane averages the inner edges of the two cross spans. It reaches the smaller high
            // edge only when the larger low edge is at or beyond it, meaning the spans leave a
            // gap; spans 2..6 and 9..14 give lane (6 + 9) / 2 = 7.
            int lane = (Math.min(fromCrossHigh, toCrossHigh) + Math.max(fromCrossLow, toCrossLow)) / 2;
            if (lane >= Math.min(fromCrossHigh, toCrossHigh)) {
                // The nodes leave a gap between them: pass through its middle
                addPoint(crossAxis, endCross, endAlong);
                addPoint(crossAxis, lane, endAlong);
                addPoint(crossAxis, lane, startAlong);
                addPoint(crossAxis, startCross, startAlong);
            } else {
                int startLevel = startAlong;
                int endLevel = endAlong;
                int outerHigh = Math.max(fromCrossHigh, toCrossHigh);
                int outerLow = Math.min(fromCrossLow, toCrossLow);
                int outerLane;
                // Go around both nodes on the nearer outer side
                if (2 * outerHigh - startCross - endCross < startCross + endCross - 2 * outerLow) {
                    // Each side of the test is twice the distance from the average cross position
                    // to that outer edge, and ties take the low edge; outer edges 0 and 20 with
                    // cross positions 12 and 14 compare 14 against 26 and take 20.
                    outerLane = outerHigh;
                    // If the target reaches further out on this side, the start leg moves out to
                    // the target's far along edge when that lies beyond it. Otherwise the end leg
                    // moves to the source's along edge that faces the end.
                    if (fromCrossHigh < toCrossHigh) {
                        if ((towardsMax) && (toHigh > startLevel)) {
                            startLevel = toHigh;
                        } else if ((!towardsMax) && (toLow < startLevel)) {
                            startLevel = toLow;
                        }
                    } else if ((towardsMax) || (fromHigh <= endLevel)) {
                        if ((towardsMax) && (fromLow < endLevel)) {
                            endLevel = fromLow;
                        }
                    } else endLevel = fromHigh;
                } else {
                    // Mirror case on the low side, where the target reaches further out when its
                    // low cross edge is smaller.
                    outerLane = outerLow;
                    if (fromCrossLow > toCrossLow) {
                        if ((towardsMax) && (toHigh > startLevel)) {
                            startLevel = toHigh;
                        } else if ((!towardsMax) && (toLow < startLevel)) {
                            startLevel = toLow;
                        }
                    } else if ((towardsMax) || (fromHigh <= endLevel)) {
                        if ((towardsMax) && (fromLow < endLevel)) {
                            endLevel = fromLow;
                        }
                    } else endLevel = fromHigh;
                }

                // Four points run from the end leg, through the outer lane, back to the start leg.
                addPoint(crossAxis, endCross, endLevel);
                addPoint(crossAxis, outerLane, endLevel);
                addPoint(crossAxis, outerLane, startLevel);
                addPoint(crossAxis, startCross, startLevel);
            }
        }
    }

    /**
     * One segment leaves along axis and the other along the cross axis; each flag says whether
     * that exit faces higher coordinates on its own axis.
     */
    private void routeDoubleBend(LongLinkRoute2 spec, LinkSegment start, LinkSegment end, int axis, boolean startTowardsMax, boolean endTowardsMax) {
        RoutingGrid routingGrid = getGrid();
        int crossAxis = 1 - axis;
        int startCross = start.getCoord(crossAxis);
        int startAlong = start.getCoord(axis);
        int endCross = end.getCoord(crossAxis);
        int endAlong = end.getCoord(axis);
        // One corner is enough when the end lies at or ahead of the start's exit on axis and the
        // start lies at or ahead of the end's exit on the cross axis.
        if (((startTowardsMax && endAlong >= startAlong) || (!startTowardsMax && endAlong <= startAlong)) && ((endTowardsMax && startCross >= endCross) || (!endTowardsMax && startCross <= endCross))) {
            // A single bend point suffices
            addPoint(crossAxis, startCross, endAlong);
        } else {
            // Without either shift below, the three points are the end position, the corner
            // (endCross, startAlong) and the start position.
            int endLane = endCross;
            int startLane = startAlong;
            NWRect fromRect = spec.getFromRect();
            int fromLow = routingGrid.firstClearCell(crossAxis, routingGrid.rectStart(fromRect, crossAxis), false);
            int fromHigh = routingGrid.firstClearCell(crossAxis, routingGrid.rectEnd(fromRect, crossAxis), true);
            // If endCross lies strictly inside the source's cross span and the end does not lie
            // beyond the source's clear cell on the start's exit side, the end leg shifts to the
            // source's cross edge on the end's exit side.
            if ((endCross > fromLow) && (endCross < fromHigh)) {
                if (startTowardsMax) {
                    if (endAlong <= routingGrid.firstClearCell(axis, routingGrid.rectEnd(fromRect, axis), true)) {
                        if (endTowardsMax) endLane = fromHigh;
                        else endLane = fromLow;
                    }
                } else if (endAlong >= routingGrid.firstClearCell(axis, routingGrid.rectStart(fromRect, axis), false)) {
                    if (endTowardsMax) endLane = fromHigh;
                    else endLane = fromLow;
                }
            }

            NWRect toRect = spec.getToRect();
            int toLow = routingGrid.firstClearCell(axis, routingGrid.rectStart(toRect, axis), false);
            int toHigh = routingGrid.firstClearCell(axis, routingGrid.rectEnd(toRect, axis), true);
            // Symmetric check against the target: the start leg shifts to the target's along edge
            // on the start's exit side.
            if ((startAlong > toLow) && (startAlong < toHigh)) {
                if (endTowardsMax) {
                    if (startCross <= routingGrid.firstClearCell(crossAxis, routingGrid.rectEnd(toRect, crossAxis), true)) {
                        if (startTowardsMax) startLane = toHigh;
                        else startLane = toLow;
                    }
                } else if (startCross >= routingGrid.firstClearCell(crossAxis, routingGrid.rectStart(toRect, crossAxis), false)) {
                    if (startTowardsMax) startLane = toHigh;
                    else startLane = toLow;
                }
            }

            // Ordered from the end segment back to the start segment, like the other routines.
            addPoint(crossAxis, endLane, endAlong);
            addPoint(crossAxis, endLane, startLane);
            addPoint(crossAxis, startCross, startLane);
        }
    }

    // Adds a point given its coordinate on the given axis and on the other axis
    private void addPoint(int axis, int coord, int otherCoord) {
        // With axis 0, coord becomes x and otherCoord becomes y; any other axis swaps them, so
        // crossAxis 1 with (5, 9) gives the point (9, 5).
        if (axis == 0) points.addElement(new NWPoint(coord, otherCoord));
        else points.addElement(new NWPoint(otherCoord, coord));
    }
}
