/*
 * Builds the candidate first and last segments of an orthogonal link route on a RoutingGrid. For
 * each end, routeLink uses addDirectSegments when the route gives a fixed point, which yields at
 * most one segment. Otherwise it uses addTerminalSegments, which calls addSideSegments once per
 * node side and prices each candidate through the layout's filter penalty. Both helpers write the
 * shared segments and segmentCount fields, so routeLink hands the start result to the route before
 * computing the end result. computeSides and assignSideCodes rank node sides from the relative
 * position of the two rectangles. pendingSegment keeps the first refused candidate as a fallback.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWRect;

import java.awt.geom.Point2D;

final class LongLinkRouter2 {
    private NWLongLinkLayout layout;
    private RoutingGrid grid;
    private LinkSegment[] segments;
    private int segmentCount;
    /**
     * The price that getFilterPenalty returns to refuse a candidate; refused candidates are never
     * stored as ordinary segments.
     */
    private static int infiniteCost = Integer.MAX_VALUE;
    /**
     * The starting "no candidate" value for every distance in addDirectSegments, so any side that
     * is actually measured beats it.
     */
    private static float infiniteDistance = 3.402823E38F;
    /**
     * The first candidate refused by the filter penalty since the last reset of this field. It is
     * used only when no candidate is accepted.
     */
    private LinkSegment pendingSegment;

    LongLinkRouter2(NWLongLinkLayout layout, RoutingGrid grid) {
        this.layout = layout;
        this.grid = grid;
        this.segments = null;
    }

    /**
     * routeLink reads the layout and grid, so it cannot run after reset.
     */
    void reset() {
        this.layout = null;
        this.grid = null;
        this.segments = null;
    }

    private NWLongLinkLayout getLayout() {
        return this.layout;
    }

    private RoutingGrid getModel() {
        return this.grid;
    }

    /**
     * Side codes stay 0 unless computeSides fills them. The start end uses the minimum start
     * segment length and the end end uses the minimum end segment length.
     */
    void routeLink(LongLinkRoute2 route) {
        NWLongLinkLayout layout = getLayout();
        int[] fromSides = new int[4];
        int[] toSides = new int[4];
        for (int i = 0; i < 4; i++) {
            toSides[i] = 0;
            fromSides[i] = 0;
        }
        NWRect fromRect = route.getFromRect();
        NWRect toRect = route.getToRect();
        Point2D.Float fromPoint = route.getFromPoint();
        Point2D.Float toPoint = route.getToPoint();
        // Side codes are computed only when at least one end lacks a fixed point and the link is
        // not a self-link. Otherwise every side code passed to addSideSegments is 0.
        if ((fromPoint == null || toPoint == null) && !route.isSelfLink()) {
            computeSides(fromRect, toRect, fromSides, toSides);
        }
        float startSegmentLen = layout.getMinStartSegmentLength();
        this.pendingSegment = null;
        if (fromPoint == null) {
            addTerminalSegments(fromRect, fromSides, route, route.getFromNode(), startSegmentLen, true);
        } else {
            addDirectSegments(fromPoint.x, fromPoint.y, fromRect, startSegmentLen);
        }
        // This must happen before the end side is computed, because the next add call replaces
        // segments and segmentCount.
        route.setStartSegments(this.segments, this.segmentCount);
        float endSegmentLen = layout.getMinEndSegmentLength();
        if (toPoint == null) {
            addTerminalSegments(toRect, toSides, route, route.getToNode(), endSegmentLen, false);
        } else {
            addDirectSegments(toPoint.x, toPoint.y, toRect, endSegmentLen);
        }
        route.setEndSegments(this.segments, this.segmentCount);
    }

    /**
     * Only grid lines that cross the rectangle at least minOffset away from its corners are used.
     * Top and bottom each add at most hCount segments, and left and right each add at most vCount,
     * hence the array size 2 * hCount + 2 * vCount.
     */
    private void addTerminalSegments(NWRect rect, int[] sides, LongLinkRoute2 route, Object node, float segmentLen, boolean atStart) {
        this.pendingSegment = null;
        float minOffset = getLayout().getMinNodeCornerOffset();
        RoutingGrid grid = getModel();
        int minHIndex = grid.firstCellWithin(rect, 0, minOffset);
        int maxHIndex = grid.lastCellWithin(rect, 0, minOffset);
        int hCount = Math.max((maxHIndex - minHIndex) + 1, 0);
        int minVIndex = grid.firstCellWithin(rect, 1, minOffset);
        int maxVIndex = grid.lastCellWithin(rect, 1, minOffset);
        int vCount = Math.max((maxVIndex - minVIndex) + 1, 0);
        this.segments = new LinkSegment[(2 * hCount) + (2 * vCount)];
        this.segmentCount = 0;
        // sides[0] goes with the top (side 4, extending upwards from rect.y) and sides[2] with the
        // bottom (side 8). sides[1] goes with the left (side 1) and sides[3] with the right (side
        // 2). This matches computeSides, whose x pass fills entries 1 and 3 and whose y pass fills
        // 0 and 2.
        addSideSegments(rect.y, -segmentLen, 4, minHIndex, hCount, sides[0], route, node, atStart);
        addSideSegments(rect.y + rect.height, segmentLen, 8, minHIndex, hCount, sides[2], route, node, atStart);
        addSideSegments(rect.x, -segmentLen, 1, minVIndex, vCount, sides[1], route, node, atStart);
        addSideSegments(rect.x + rect.width, segmentLen, 2, minVIndex, vCount, sides[3], route, node, atStart);
        if (this.segmentCount > 1) {
            this.segments[0].sortByOrder(this.segments);
        }
        // with no usable segment, fall back to the first one that was refused
        if (this.segmentCount == 0 && this.pendingSegment != null) {
            LinkSegment[] segmentArray = this.segments;
            int index = this.segmentCount;
            this.segmentCount = index + 1;
            segmentArray[index] = this.pendingSegment;
        }
    }

    /**
     * Sides 1 and 2 produce segments running along axis 0 from the left and right edges, and sides
     * 4 and 8 along axis 1 from the top and bottom edges. gte means moving towards higher cell
     * indices. lcoord is the cell at the node side, and ltarget is the cell reached after
     * segmentLen.
     */
    private void addSideSegments(float ccoord, float segmentLen, int side, int minIndex, int count, int sideCode, LongLinkRoute2 route, Object node, boolean atStart) {
        if (count <= 0) {
            return;
        }
        int axis = 1;
        boolean gte = false;
        switch (side) {
            case 1:
                axis = 0;
                gte = false;
                break;
            case 2:
                axis = 0;
                gte = true;
                break;
            case 4:
                axis = 1;
                gte = false;
                break;
            case 8:
                axis = 1;
                gte = true;
                break;
        }
        RoutingGrid grid = getModel();
        int lcoord = grid.cellIndex(axis, ccoord, gte);
        int ltarget = grid.cellIndex(axis, ccoord + segmentLen, gte);
        int lmax = grid.getCellCount(axis);
        int cmax = grid.getCellCount(1 - axis);
        // the target never lies behind the node side
        if (gte) {
            if (ltarget < lcoord) {
                ltarget = lcoord;
            }
        } else if (ltarget > lcoord) {
            ltarget = lcoord;
        }
        // If the clamped target falls outside the grid, this side yields no segment.
        if (ltarget < 0) {
            return;
        }
        if (ltarget >= lmax) {
            return;
        }
        int offset = 0;
        // Each side code gets its own block of order values. A side adds at most count entries,
        // and count is at most segments.length, so every value from a lower code stays below every
        // value from a higher code.
        int sideStart = sideCode * this.segments.length;
        int width = ltarget - lcoord;
        if (width < 0) {
            width = -width;
        }
        // Lines are visited outward from the middle of the side. With minIndex 10 and count 4,
        // cmid is 11 and the order is 11, 12, 10, 13. Lines outside the grid still advance offset,
        // but sideStart advances only for lines inside.
        int cmid = minIndex + ((count - 1) / 2);
        // visit the lines from the middle of the side outwards: 0, +1, -1, +2, ...
        for (int i = 0; i < count; i++) {
            int ind = cmid + offset;
            if (ind >= 0 && ind < cmax) {
                // Cost is the length of the walk that is not already inside one free cell. For
                // example, with gte, lcoord 5, ltarget 8 and a start cell spanning 3..6: width is
                // 3 and cost = 3 - (6 - 5) = 2. The result is never below 1 in that branch. With
                // no cell at lcoord, the full width is charged.
                int cost = 0;
                GridCell start = grid.getLane(1 - axis, ind).findContaining(lcoord);
                if (start == null) {
                    cost = width;
                } else if (start.getStart() > ltarget || start.getEnd() < ltarget) {
                    cost = width;
                    if (gte) {
                        cost -= start.getEnd() - lcoord;
                    } else {
                        cost -= lcoord - start.getStart();
                    }
                    if (cost <= 0) {
                        cost = 1;
                    }
                }
                // If the nearest cell towards the target lies beyond ltarget, the segment ends at
                // that cell's edge and the gap is added to the cost. Continuing the example, a
                // stop cell 10..14 gives segStop 10 and cost 2 + 2 = 4.
                GridCell stop = grid.getLane(1 - axis, ind).findNeighbor(ltarget, gte);
                if (stop != null) {
                    int extent1 = -1;
                    int extent2 = -1;
                    int segStop = -1;
                    if (stop.getStart() > ltarget) {
                        segStop = stop.getStart();
                        cost += segStop - ltarget;
                    } else if (stop.getEnd() < ltarget) {
                        segStop = stop.getEnd();
                        cost += ltarget - segStop;
                    } else {
                        segStop = ltarget;
                        if (gte) {
                            extent1 = lcoord;
                            extent2 = ltarget - 1;
                            if (extent2 < extent1) {
                                extent1 = extent2;
                            }
                        } else {
                            extent1 = ltarget + 1;
                            extent2 = lcoord;
                            if (extent2 < extent1) {
                                extent2 = extent1;
                            }
                        }
                    }
                    // The grid position of the segment's end is computed on both axes so the
                    // layout's filter can price the candidate.
                    float xpos = grid.coordinateAt(0, axis != 0 ? ind : segStop);
                    float ypos = grid.coordinateAt(1, axis != 1 ? ind : segStop);
                    int price = getLayout().getFilterPenalty(route.getLink(), node, atStart, xpos, ypos, side, cost);
                    if (price == infiniteCost) {
                        if (this.pendingSegment == null) {
                            this.pendingSegment = new LinkSegment(segStop, ind, extent1, extent2, axis, 0, sideStart, side, stop);
                        }
                    } else {
                        LinkSegment[] segmentArray = this.segments;
                        int index = this.segmentCount;
                        this.segmentCount = index + 1;
                        segmentArray[index] = new LinkSegment(segStop, ind, extent1, extent2, axis, price, sideStart, side, stop);
                    }
                }
                if (offset <= 0) {
                    offset = (-offset) + 1;
                } else {
                    offset = -offset;
                }
                sideStart++;
            } else if (offset <= 0) {
                offset = (-offset) + 1;
            } else {
                offset = -offset;
            }
        }
    }

    /**
     * Chooses one side of the rectangle for a fixed point and produces at most one segment. For
     * each side facing the point, it takes the distance from the point to that side, finds a free
     * cell along the line through the point, and keeps the side with the smallest distance. Ties
     * go to the smaller deltap. With a rectangle of x 0..100 and y 0..50 and a point (0,20), the
     * distances are left 0, right 100, top 20 and bottom 30, so the left side wins if its cell
     * exists.
     */
    private void addDirectSegments(float fx, float fy, NWRect rect, float segmentLen) {
        RoutingGrid grid = getModel();
        float fminx = rect.x;
        float fmaxx = rect.x + rect.width;
        float fminy = rect.y;
        float fmaxy = rect.y + rect.height;
        float leftDist = infiniteDistance;
        float rightDist = infiniteDistance;
        float topDist = infiniteDistance;
        float bottomDist = infiniteDistance;
        float bestDist = infiniteDistance;
        float bestDeltap = infiniteDistance;
        int ghoriz = 0;
        int gvert = 0;
        int hmin = -1;
        int hmax = -1;
        int side = 1;
        GridCell dstCell = null;
        boolean splitCell = false;
        // The left candidate lies segmentLen to the left of the point, on the horizontal grid line
        // nearest to fy. That line is also used for the right candidate.
        int lxmin1 = grid.cellIndex(0, fx - segmentLen, false);
        int lxmax1 = grid.nearestCell(1, fy);
        // sides facing away from the point are penalized
        if (fx <= fmaxx) {
            leftDist = fminx - fx;
            if (leftDist < 0.0f) {
                leftDist = -leftDist;
            }
            if (fy < fminy || fmaxy < fy) {
                // Subtracting from 100000 makes any side whose span misses the point lose to every
                // side whose span contains it. For example, a distance of 10 becomes 99990.
                leftDist = 100000.0f - leftDist;
            }
        }
        GridCell stop = grid.findSegment(lxmin1, lxmax1, 0, false);
        if (stop != null) {
            int segStop = -1;
            int extent1 = -1;
            int extent2 = -1;
            // The end cell comes from the lane offset, from the cell edge nearer the wanted index,
            // or from the wanted index itself when that index lies inside the cell. Only the last
            // case fills the extent range.
            if (!!stop.hasEmptyLane()) {
                segStop = stop.getLane().getOffset();
            } else if (stop.getStart() > lxmin1) {
                segStop = stop.getStart();
            } else if (stop.getEnd() < lxmin1) {
                segStop = stop.getEnd();
            } else {
                segStop = lxmin1;
                extent1 = lxmin1 + 1;
                extent2 = grid.cellIndex(0, fx, false);
                if (extent2 < extent1) {
                    extent2 = extent1;
                }
            }
            // deltap measures how far the chosen grid coordinate lands from the ideal end point at
            // exactly segmentLen, and it is used only to break distance ties.
            float deltap = grid.coordinateAt(0, segStop) - (fx - segmentLen);
            if (deltap < 0.0f) {
                deltap = -deltap;
            }
            if (leftDist < bestDist || (leftDist == bestDist && deltap < bestDeltap)) {
                side = 1;
                bestDist = leftDist;
                bestDeltap = deltap;
                ghoriz = segStop;
                gvert = lxmax1;
                dstCell = stop;
                hmin = extent1;
                hmax = extent2;
                splitCell = !!stop.hasEmptyLane();
            }
        }
        int lxmin2 = grid.cellIndex(0, fx + segmentLen, true);
        if (fx >= fminx) {
            rightDist = fmaxx - fx;
            if (rightDist < 0.0f) {
                rightDist = -rightDist;
            }
            if (fy < fminy || fmaxy < fy) {
                rightDist = 100000.0f - rightDist;
            }
        }
        GridCell stop2 = grid.findSegment(lxmin2, lxmax1, 0, true);
        if (stop2 != null) {
            int segStop2 = -1;
            int extent12 = -1;
            int extent22 = -1;
            if (!!stop2.hasEmptyLane()) {
                segStop2 = stop2.getLane().getOffset();
            } else if (stop2.getStart() > lxmin2) {
                segStop2 = stop2.getStart();
            } else if (stop2.getEnd() < lxmin2) {
                segStop2 = stop2.getEnd();
            } else {
                segStop2 = lxmin2;
                extent12 = grid.cellIndex(0, fx, true);
                extent22 = lxmin2 - 1;
                if (extent22 < extent12) {
                    extent12 = extent22;
                }
            }
            float deltap2 = grid.coordinateAt(0, segStop2) - (fx + segmentLen);
            if (deltap2 < 0.0f) {
                deltap2 = -deltap2;
            }
            if (rightDist < bestDist || (rightDist == bestDist && deltap2 < bestDeltap)) {
                side = 2;
                bestDist = rightDist;
                bestDeltap = deltap2;
                ghoriz = segStop2;
                gvert = lxmax1;
                dstCell = stop2;
                hmin = extent12;
                hmax = extent22;
                splitCell = !!stop2.hasEmptyLane();
            }
        }
        int lymin1 = grid.nearestCell(0, fx);
        int lymax1 = grid.cellIndex(1, fy - segmentLen, false);
        if (fy <= fmaxy) {
            topDist = fminy - fy;
            if (topDist < 0.0f) {
                topDist = -topDist;
            }
            if (fx < fminx || fmaxx < fx) {
                topDist = 100000.0f - topDist;
            }
        }
        GridCell stop3 = grid.findSegment(lymax1, lymin1, 1, false);
        if (stop3 != null) {
            int segStop3 = -1;
            int extent13 = -1;
            int extent23 = -1;
            if (!stop3.hasEmptyLane()) {
                segStop3 = stop3.getLane().getOffset();
            } else if (stop3.getStart() > lymax1) {
                segStop3 = stop3.getStart();
            } else if (stop3.getEnd() < lymax1) {
                segStop3 = stop3.getEnd();
            } else {
                segStop3 = lymax1;
                extent13 = lymax1 + 1;
                extent23 = grid.cellIndex(1, fy, false);
                if (extent23 < extent13) {
                    extent23 = extent13;
                }
            }
            float deltap3 = grid.coordinateAt(1, segStop3) - (fy - segmentLen);
            if (deltap3 < 0.0f) {
                deltap3 = -deltap3;
            }
            if (topDist < bestDist || (topDist == bestDist && deltap3 < bestDeltap)) {
                side = 4;
                bestDist = topDist;
                bestDeltap = deltap3;
                ghoriz = lymin1;
                gvert = segStop3;
                dstCell = stop3;
                hmin = extent13;
                hmax = extent23;
                splitCell = !stop3.hasEmptyLane();
            }
        }
        int lymin2 = grid.cellIndex(1, fy + segmentLen, true);
        if (fy >= fminy) {
            bottomDist = fmaxy - fy;
            if (bottomDist < 0.0f) {
                bottomDist = -bottomDist;
            }
            if (fx < fminx || fmaxx < fx) {
                bottomDist = 100000.0f - bottomDist;
            }
        }
        GridCell stop4 = grid.findSegment(lymin2, lymin1, 1, true);
        if (stop4 != null) {
            int segStop4 = -1;
            int extent14 = -1;
            int extent24 = -1;
            if (!stop4.hasEmptyLane()) {
                segStop4 = stop4.getLane().getOffset();
            } else if (stop4.getStart() > lymin2) {
                segStop4 = stop4.getStart();
            } else if (stop4.getEnd() < lymin2) {
                segStop4 = stop4.getEnd();
            } else {
                segStop4 = lymin2;
                extent14 = grid.cellIndex(1, fy, true);
                extent24 = lymin2 - 1;
                if (extent24 < extent14) {
                    extent14 = extent24;
                }
            }
            float deltap4 = grid.coordinateAt(1, segStop4) - (fy + segmentLen);
            if (deltap4 < 0.0f) {
                deltap4 = -deltap4;
            }
            if (bottomDist < bestDist || (bottomDist == bestDist && deltap4 < bestDeltap)) {
                side = 8;
                ghoriz = lymin1;
                gvert = segStop4;
                dstCell = stop4;
                hmin = extent14;
                hmax = extent24;
                splitCell = !stop4.hasEmptyLane();
            }
        }
        // When splitCell is set, the lane through the chosen grid point is split at that single
        // index, and the cell containing the point becomes the segment's target. Which lane is
        // split depends on dstCell.hasEmptyLane().
        if (dstCell != null) {
            if (splitCell) {
                if (!dstCell.hasEmptyLane()) {
                    IntervalSet track = grid.getLane(0, ghoriz);
                    track.split(gvert, gvert);
                    dstCell = track.findContaining(gvert);
                } else {
                    IntervalSet track = grid.getLane(1, gvert);
                    track.split(ghoriz, ghoriz);
                    dstCell = track.findContaining(ghoriz);
                }
            }
            this.segments = new LinkSegment[1];
            this.segments[0] = new LinkSegment(ghoriz, gvert, hmin, hmax, 0, 0, 0, side, dstCell);
            this.segmentCount = 1;
        } else {
            // No side produced a cell, so the count is 0; the segments field keeps whatever array
            // it held before.
            this.segmentCount = 0;
        }
    }

    /**
     * Widens each rectangle by its minimum start or end segment length, then ranks the sides on
     * each axis. The x pass fills entries 1 (left) and 3 (right), and the y pass fills 0 (top) and
     * 2 (bottom).
     */
    private void computeSides(NWRect from, NWRect to, int[] fromSides, int[] toSides) {
        NWLongLinkLayout layout = getLayout();
        float startLen = layout.getMinStartSegmentLength();
        float endLen = layout.getMinEndSegmentLength();
        float fminx = from.x - startLen;
        float fmaxx = from.x + from.width + startLen;
        float tminx = to.x - endLen;
        float tmaxx = to.x + to.width + endLen;
        assignSideCodes(fminx, fmaxx, tminx, tmaxx, 1, 3, fromSides, toSides);
        float fminy = from.y - startLen;
        float fmaxy = from.y + from.height + startLen;
        float tminy = to.y - endLen;
        float tmaxy = to.y + to.height + endLen;
        assignSideCodes(fminy, fmaxy, tminy, tmaxy, 0, 2, fromSides, toSides);
    }

    /**
     * Works on one axis, comparing the midpoints of the widened intervals and then how they
     * overlap. For example, from [0,10] and to [20,30] with axis1 = 1 and axis2 = 3: the from
     * midpoint 5 is not above 25, and none of the overlap tests hold. That gives fromSides[1] = 4,
     * fromSides[3] = 1, toSides[1] = 1 and toSides[3] = 4, so the two facing sides get code 1.
     */
    static void assignSideCodes(float fmin, float fmax, float tmin, float tmax, int axis1, int axis2, int[] fromSides, int[] toSides) {
        if (0.5f * (fmin + fmax) > 0.5f * (tmin + tmax)) {
            if (tmin >= fmin) {
                fromSides[axis1] = 3;
                fromSides[axis2] = 2;
                toSides[axis1] = 3;
                toSides[axis2] = 2;
            } else if (tmax >= fmax) {
                fromSides[axis1] = 2;
                fromSides[axis2] = 3;
                toSides[axis1] = 2;
                toSides[axis2] = 3;
            } else if (tmax >= fmin) {
                fromSides[axis1] = 2;
                fromSides[axis2] = 3;
                toSides[axis1] = 3;
                toSides[axis2] = 2;
            } else {
                fromSides[axis1] = 1;
                fromSides[axis2] = 4;
                toSides[axis1] = 4;
                toSides[axis2] = 1;
            }
        } else if (fmin >= tmin) {
            fromSides[axis1] = 3;
            fromSides[axis2] = 2;
            toSides[axis1] = 3;
            toSides[axis2] = 2;
        } else if (fmax >= tmax) {
            fromSides[axis1] = 2;
            fromSides[axis2] = 3;
            toSides[axis1] = 2;
            toSides[axis2] = 3;
        } else if (fmax >= tmin) {
            fromSides[axis1] = 3;
            fromSides[axis2] = 2;
            toSides[axis1] = 2;
            toSides[axis2] = 3;
        } else {
            fromSides[axis1] = 4;
            fromSides[axis2] = 1;
            toSides[axis1] = 1;
            toSides[axis2] = 4;
        }
    }
}
