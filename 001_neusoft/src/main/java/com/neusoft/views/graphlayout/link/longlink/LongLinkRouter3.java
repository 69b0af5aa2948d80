package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;

import java.util.Vector;

/**
 * Searches routes for long links through the routing grid.
 */
final class LongLinkRouter3 {

    /**
     *   Constructor, called by the main engine to create a new instance of
     *   the LongLinkRouter. The same Router can route multiple links without
     *   invoking this constructor.
     */
    LongLinkRouter3(NWLongLinkLayout layout, RoutingGrid grid) {
        this.layout = layout;
        this.grid = grid;
        startCoords = new int[2];
        endCoords = new int[2];
        pathPoints = new Vector(3, 5);
        // The sentinel ends every open list chain, so an empty open list is openList == sentinel
        // and the chain walks need no null checks.
        sentinel = new GridCell(null, 0, 0, null);
        // Both settings are copied once here, so later changes to the layout do not affect this
        // router.
        exhaustive = layout.isExhaustiveSearching();
        maxBacktrack = layout.getMaxBacktrack();
    }

    /**
     * Breaks the connection to the grid and other large data structures
     * so that they can be released. The router cannot route links
     * after this call.
     */
    void reset() {
        pathPoints = null;
        sentinel.unlink();
        type4Links = null;
        type8Links = null;
        type1Links = null;
        type2Links = null;
        // The routing methods dereference grid and pathPoints, so none of them may run after
        // reset().
        grid = null;
    }

    private NWLongLinkLayout getLayout() {
        return layout;
    }

    private Vector getPathPoints() {
        return pathPoints;
    }

    private RoutingGrid getGrid() {
        return grid;
    }

    /**
     *   Searches a path for the route by pairing segments of the start
     *   and end lists. Returns true if a path was found and stored in
     *   the route.
     */
    boolean route(LongLinkRoute2 route) {
        final NWLongLinkLayout layout = getLayout();
        // The time budget restarts for every link.
        deadline = System.currentTimeMillis() +
                   layout.getAllowedTimePerLink();
        route.resetRoute();
        pathPoints.removeAllElements();
        return routeByQuadrants(route);
    }

    /**
     *   Searches a path for the route through the grid. A straight route
     *   and, for self-links, adjacent segment pairs are tried first.
     *   Returns true if a path was found and stored in the route.
     */
    boolean routeLink(LongLinkRoute2 route) {
        NWLongLinkLayout layout = getLayout();
        deadline = System.currentTimeMillis() +
                   layout.getAllowedTimePerLink();
        route.resetRoute();
        pathPoints.removeAllElements();

        // Order of attempts: a one-bend route, then adjacent pairs for self-links, then the
        // general merge search below.
        if (layout.isStraightRouteEnabled() && tryStraightRoute(route))
            return true;

        if (route.isSelfLink() && tryAdjacentPair(route))
            return true;

        LinkSegment startSeg, endSeg, start, end;
        LinkSegment[] startSegs = route.getStartSegments();
        LinkSegment[] endSegs = route.getEndSegments();
        int startIdx, endIdx, startLength, endLength, i, j;
        boolean isLastSegment1, isLastSegment2;

        start = end = null;
        startIdx = endIdx = 0;
        startLength = startSegs.length;
        endLength = endSegs.length;

        // Merges the two lists by ascending order, taking the start list only on a strictly lower
        // order, so ties go to the end list. Each newly taken segment is paired with every segment
        // already taken from the other list.
        while (true) {
            // End of search - both lists are exhausted.
            if (startIdx >= startLength && endIdx >= endLength)
                return false;

            // Is the next segment to analyze a start line or an end line?
            if (startIdx < startLength &&
                (endIdx >= endLength ||
                 startSegs[startIdx].getOrder() < endSegs[endIdx].getOrder())) {
                // Fetch next start segment
                startSeg = startSegs[startIdx++];
                // isCompatible accepts coincident segments only when both are the last of their
                // lists.
                isLastSegment1 = (startIdx == startLength);

                // Check against previous segments in end list.
                if (endIdx > 0 && passesLookahead(route, startSeg, start)) {
                    // Reset so the first end segment in the loop always passes the look-ahead.
                    end = null;
                    for (j = 0; j < endIdx; j ++) {
                        endSeg = endSegs[j];
                        if (passesLookahead(route, endSeg, end) &&
                            isCompatible(startSeg, endSeg, isLastSegment1,
                                         (j == (endLength - 1)))) {

                            start = startSeg;
                            end = endSeg;

                            // But can they be connected?
                            if (tryConnect(start, end, true)) {
                                // startIdx was already advanced, so the chosen segment sits at
                                // startIdx-1.
                                route.setSegmentIndices(startIdx-1, j);
                                route.computeRoute(getPathPoints());
                                return true;
                            }

                        }
                    }
                }
            }
            else {
                // Fetch next end segment
                endSeg = endSegs[endIdx++];
                isLastSegment2 = (endIdx == endLength);

                // Check against previous segments in start list.
                if (startIdx > 0 && passesLookahead(route, endSeg, end)) {
                    start = null;
                    for (i = 0; i < startIdx; i ++) {
                        startSeg = startSegs[i];
                        if (passesLookahead(route, startSeg, start) &&
                            isCompatible(startSeg, endSeg,
                                         (i == (startLength - 1)),
                                         isLastSegment2)) {

                            start = startSeg;
                            end = endSeg;

                            // But can they be connected?
                            if (tryConnect(start, end, true)) {
                                // endIdx was already advanced, so the chosen segment sits at
                                // endIdx-1.
                                route.setSegmentIndices(i, endIdx-1);
                                route.computeRoute(getPathPoints());
                                return true;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     *   Called by routeLink() for self-links. Checks the pairs of segments
     *   with the lowest order that lie on the same side and next to each
     *   other, so that direct interconnection is possible.
     *   @return Is true if a short way between two adjacent lines was found.
     */
    private boolean tryAdjacentPair(LongLinkRoute2 route) {
        int i, j;
        LinkSegment startSeg, endSeg;
        LinkSegment[] startSegs = route.getStartSegments();
        LinkSegment[] endSegs = route.getEndSegments();
        int startLength = startSegs.length;
        int endLength = endSegs.length;

        // With an empty list there is no pair to test.
        if (startLength == 0 || endLength == 0)
            return false;
        // A single segment on each end is left to the general search.
        if (startLength == 1 && endLength == 1)
            return false;

        // The breaks below rely on both lists being sorted by ascending order; only segments
        // sharing the first segment's order are paired.
        int maxOrder1 = startSegs[0].getOrder();
        int maxOrder2 = endSegs[0].getOrder();

        for (i = 0; i < startLength; i ++) {
            startSeg = startSegs[i];
            // Only segments with the order of the first one are checked.
            if (startSeg.getOrder() > maxOrder1)
                break;

            for (j = 0; j < endLength; j ++) {
                endSeg = endSegs[j];

                if (endSeg.getOrder() > maxOrder2)
                    break;

                // 1) startSeg and endSeg on same side
                if (startSeg.getSide() != endSeg.getSide())
                    continue;

                // 2) coordinates differ by 1
                int coordIdx =
                    (startSeg.getSide() == 4 || startSeg.getSide() == 8) ? 0 : 1;

                // Only start + 1 == end is accepted: start 5 and end 6 pass, start 6 and end 5 do
                // not. Sides 4 and 8 compare coordinate 0, sides 1 and 2 compare coordinate 1.
                if (startSeg.getCoord(coordIdx) + 1 !=
                    endSeg.getCoord(coordIdx))
                    continue;

                // 3) the segments must not share the same position
                if (!isCompatible(startSeg, endSeg, false, false))
                    continue;

                // And finally - will it work?
                if (tryConnect(startSeg, endSeg, true)) {
                    // Success! Set segment indices and compute corresponding
                    // route.
                    route.setSegmentIndices(i, j);
                    route.computeRoute(getPathPoints());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Segments at different positions always pair. tryAdjacentPair passes false for both flags, so
     * it never accepts coincident segments.
     */
    private boolean isCompatible(LinkSegment start, LinkSegment end,
                                 boolean isLastStart, boolean isLastEnd) {
        // Segments at the same position are only accepted if both are
        // the last ones of their lists.
        if (start.getCoord(0) == end.getCoord(0) &&
            start.getCoord(1) == end.getCoord(1)) {
            if (!isLastStart)
                return false;
            if (!isLastEnd)
                return false;
        }
        return true;
    }

    /**
     *   Performs a quick look-ahead search. Returns false if a short,
     *   non-exhaustive search can connect the two segments.
     *   @param route      the link route to examine
     *   @param current    the segment to examine
     *   @param previous   the compatible segment on the opposite
     */
    private boolean passesLookahead(LongLinkRoute2 route,
                                    LinkSegment current,
                                    LinkSegment previous) {
        // Self-links, the first pair (no previous segment) and a maxBacktrack below 20 always pass
        // without a search.
        if (route.isSelfLink())
            return true;

        if (previous == null)
            return true;

        // Low maximum backtrack setting
        if (maxBacktrack < 20)
            return true;

        boolean valid = true;
        // Swaps in cheap settings (10 iterations, no look-ahead, non-exhaustive) for one trial
        // search. The restore must follow so that the caller's next tryConnect runs with the full
        // settings.
        int maxBacktrack2 = this.maxBacktrack;
        int lookahead2 = lookahead;
        boolean exhaustive2 = exhaustive;
        this.maxBacktrack = 10;
        this.lookahead = 0;
        this.exhaustive = false;

        // This trial overwrites startNode, endNode, the bounds and pathPoints, and the next
        // tryConnect sets them all again.
        if (tryConnect(current, previous, false))
            valid = false;

        this.maxBacktrack = maxBacktrack2;
        this.lookahead = lookahead2;
        this.exhaustive = exhaustive2;

        return valid;
    }

    private boolean tryConnect(LinkSegment start, LinkSegment end,
                               boolean doConnect) {
        // Clear the state left by the previous search.
        grid.flushDirty();
        pathPoints.removeAllElements();

        startCoords[0] = start.getCoord(0);
        startCoords[1] = start.getCoord(1);
        endCoords[0] = end.getCoord(0);
        endCoords[1] = end.getCoord(1);

        // Index into startCoords and endCoords of the coordinate the search runs along. It is 1
        // unless the cell reports an empty lane.
        int startIdx = 1, endIdx = 1;
        startNode = start.getNext();
        endNode = end.getNext();
        // A segment without a next cell cannot be connected.
        if (startNode == null)
            return false;
        if (endNode == null)
            return false;

        // Mark start segment node
        startMin = start.getLow();
        startMax = start.getHigh();
        endMin = end.getLow();
        endMax = end.getHigh();

        // Select the coordinate by the orientation of the cells
        if (startNode.hasEmptyLane())
            startIdx = 0;
        if (endNode.hasEmptyLane())
            endIdx = 0;

        // Same grid cell
        if (startNode == endNode)
            return true;

        // Consider open side of the start line
        int startA = startNode.getStart();
        int startB = startNode.getEnd();
        // Only when the segment's span overlaps the cell, the path range is clamped to the
        // intersection. For example, cell 2..9 and segment 4..12 give 4..9. Cost 0 marks the seed.
        if (startMax >= startA && startMin <= startB) {
            if (startA < startMin)
                startNode.setPathStart(startMin);
            else
                startNode.setPathStart(startA);

            if (startB > startMax)
                startNode.setPathEnd(startMax);
            else
                startNode.setPathEnd(startB);

            startNode.setCost(0);
            grid.addDirty(startNode.getLane());
        }

        // Consider open side of the end line
        int endA = endNode.getStart();
        int endB = endNode.getEnd();
        // Same clamping for the end cell as for the start cell.
        if (endMax >= endA && endMin <= endB) {
            if (endA < endMin)
                endNode.setPathStart(endMin);
            else
                endNode.setPathStart(endA);

            if (endB > endMax)
                endNode.setPathEnd(endMax);
            else
                endNode.setPathEnd(endB);

            endNode.setCost(0);
            grid.addDirty(endNode.getLane());
        }

        // Start search strategy
        if (expandSearch(startNode, startCoords[startIdx], startIdx)) {
            if (doConnect) {
                endNode.setLimit(INFINITY);
                endNode.setCost(INFINITY);
                // Walks back from endNode to startNode, so pathPoints lists the bends from the end
                // toward the start.
                extendPath(endNode, endCoords[endIdx], endIdx);
            }
            return true;
        }
        return false;
    }

    private boolean expandSearch(GridCell start, int idx, int dim) {
        // -1 means no path has been found yet.
        bestIteration = -1;
        iterations = 0;
        openList = sentinel;

        boolean success = visitNode(start, idx, dim, 0);

        if (success)
            bestIteration = 0;

        // Without look-ahead or exhaustive search, the first success ends the search.
        if (success && !exhaustive &&
            lookahead == 0)
            return true;

        // Each backtrack iteration re-expands the open cells just beyond their explored range,
        // bounded by maxBacktrack and the deadline.
        while (iterations < maxBacktrack) {
            if (System.currentTimeMillis() > deadline)
                break;

            iterations ++;

            // Remove the open list cells that are no longer open
            GridCell cell2, cell3 = null, cell1 = openList;
            int j = 0;
            // Drops cells that are no longer outside the path from the chain; j counts the cells
            // kept.
            while (cell1 != sentinel) {
                if (!cell1.isOutsidePath()) {
                    if (cell3 == null) {
                        openList = cell1.getChain();
                        cell1.setChain(null);
                        cell1 = openList;
                    } else {
                        cell3.setChain(cell1.getChain());
                        cell1.setChain(null);
                        cell1 = cell3.getChain();
                    }
                } else {
                    j ++;
                    cell3 = cell1;
                    cell1 = cell3.getChain();
                }
            }

            // Continue limited search, jump only to open segments.
            if (j == 0)
                return success;

            // Takes a snapshot, because visitNode pushes onto openList while these cells are
            // expanded. The list is reset to the sentinel so that only newly queued cells remain
            // for the next iteration.
            GridCell[] cells = new GridCell[j];
            int[] lows = new int[j];
            int[] highs = new int[j];

            j = 0;
            cell2 = openList;
            while (cell2 != sentinel) {
                cell1 = cell2.getChain();
                cell2.setChain(null);
                cells[j] = cell2;
                // Probes one step outside the explored range: path 4..7 gives 3 and 8.
                lows[j] = cell2.getPathStart() - 1;
                highs[j] = cell2.getPathEnd() + 1;
                j++;
                cell2 = cell1;
            }
            openList = sentinel;

            for (int i = 0; i < j; i ++) {
                cell1 = cells[i];
                int someDim = cell1.hasEmptyLane() ? 0 : 1;

                // Continue at margin left
                if ((cell1.isOutsidePath()) &&
                    (cell1.getStart() <= lows[i]) &&
                    (cell1.getPathStart() > lows[i])) {
                    success |= visitNode(cell1, lows[i], someDim, INFINITY);
                    if (success) {
                        if (bestIteration == -1)
                            bestIteration = iterations;

                        // Stops once lookahead iterations have passed since the first success. The
                        // break only leaves the for loop; the check after it then returns.
                        if (!exhaustive &&
                            (bestIteration + lookahead <= iterations)) {
                            break;
                        }

                    }
                }
                // Continue at right side
                if ((cell1.isOutsidePath()) &&
                    (cell1.getEnd() >= highs[i]) &&
                    (cell1.getPathEnd() < highs[i])) {
                    success |= visitNode(cell1, highs[i], someDim, INFINITY);
                     if (success) {
                        if (bestIteration == -1)
                            bestIteration = iterations;

                        if (!exhaustive &&
                            (bestIteration + lookahead <= iterations)) {
                            break;
                        }

                    }
                }
            }

            // Check the distance constraint
            if (success && !exhaustive &&
                (bestIteration + lookahead <= iterations))
                return success;
        }
        return success;
    }

    private boolean visitNode(GridCell start, int idx, int dim, int cost) {
        // Check whether the selected entry is a forbidden target location
        if (isBlocked(idx, start))
            return false;
        if (start == null)
            return false;

        RoutingGrid grid2 = getGrid();
        IntervalSet lane = start.getLane();
        int currentDim = lane.getOffset();
        int start2 = start.getStart();
        int end = start.getEnd();
        if (idx < start2 || idx > end)
            return false;

        int startIdx = -1, endIdx = -1;
        int target = endCoords[dim];
        int oldCost = start.costAt(idx);
        int pathStart = start.getPathStart();
        int pathEnd = start.getPathEnd();

        // Not visited in this iteration - continue pathfinding
        if (oldCost >= iterations) {
            // Extended step
            if (idx <= endCoords[dim]) {
                startIdx = idx;
                endIdx = target < end ? target : end;
            } else {
                startIdx = target > start2 ? target : start2;
                endIdx = idx;
            }

            // First visit
            if (oldCost == INFINITY) {
                start.setPathStart(startIdx);
                start.setPathEnd(endIdx);
            }
            // Extend the range of earlier visits
            else {
                // On a repeat visit only the newly added part is scanned. A side that does not
                // grow gets a bound beyond the old range, so if neither side grows, startIdx >
                // endIdx and the scan below is skipped.
                if (startIdx < pathStart)
                    start.setPathStart(startIdx);
                else
                    startIdx = pathEnd + 1;

                if (endIdx > pathEnd)
                    start.setPathEnd(endIdx);
                else
                    endIdx = pathStart - 1;

            }

            start.lowerLimit(cost);
            start.setCost(iterations);

            // Trigger update
            grid2.addDirty(lane);
        }

        // Done
        if (start == endNode)
            return !isBlocked(idx, start);

        // Each cell still outside the path is queued once for the next backtrack iteration.
        if (start.isOutsidePath() && !start.hasChain()) {
            start.setChain(openList);
            openList = start;
        }

        boolean result = false;

        // Negative bounds mean this call set no range, because the cell was already visited in
        // this iteration.
        if (startIdx < 0 || endIdx < 0 || startIdx > endIdx)
            return result;

        // Crossing cells get one more than this cell's limit.
        int nextCost = start.getLimit() + 1;
        // Positions are tried nearest the target first: upward when the target is at or below the
        // range, downward when it is at or above.
        if (target <= startIdx) {
            for (int i = startIdx; i <= endIdx; i ++) {
                if (isBlocked(i, start))
                    continue;
                // Each crossing flips dim, and this lane's offset becomes the position in the
                // crossing cell.
                result |= visitNode(start.findSegmentAt(grid2, i),
                            currentDim, 1-dim, nextCost);

                // Return quickly unless the search is exhaustive
                if (result && !exhaustive)
                    return result;
            }
        } else if (target >= endIdx) {
            for (int i = endIdx; i >= startIdx; i --) {
                if (isBlocked(i, start))
                    continue;
                result |= visitNode(start.findSegmentAt(grid2, i),
                            currentDim, 1-dim, nextCost);

                // Return quickly unless the search is exhaustive
                if (result && !exhaustive)
                    return result;
            }
        }

        // Cast search rays
        else {
            // Rays alternate below and above the target. For example, target 5 in 2..8 tries 5, 6,
            // 4, 7, 3, 8, 2.
            int j = target + 1;
            for (int i = target; i >= startIdx || j <= endIdx; i--, j++) {
                // Search first segment downwards
                if (i >= startIdx && !isBlocked(i, start)) {
                    result |= visitNode(start.findSegmentAt(grid2, i),
                                currentDim, 1 - dim, nextCost);
                    // Return quickly unless the search is exhaustive
                    if (result && !exhaustive)
                        return result;
                }

                // Search first segment upwards
                if (j <= endIdx && !isBlocked(j, start)) {
                    result |= visitNode(start.findSegmentAt(grid2, j),
                                currentDim, 1 - dim, nextCost);
                    // Return quickly unless the search is exhaustive
                    if (result && !exhaustive)
                        return result;
                }
            }
        }

        return result;
    }

    private void extendPath(GridCell cell, int sideIdx, int dim) {
        IntervalSet lane = cell.getLane();
        int j = lane.getOffset();
        // The recursion ends at startNode, and each step adds one bend point.
        if (cell == startNode)
            return;

        RoutingGrid grid2 = getGrid();
        int rightIdx = sideIdx + 1;
        int leftIdx = cell.getStart();
        int rightEnd = cell.getEnd();

        int targetIdx = -1;
        int targetCost = INFINITY;
        GridCell targetCell = null;

        // Pick the neighbor with the lowest limit
        for (int i = sideIdx; i >= leftIdx || rightIdx <= rightEnd; i--, rightIdx++) {
            if (i >= leftIdx && !isBlocked(i, cell)) {
                GridCell nextCell = cell.findSegmentAt(grid2, i);
                if (nextCell != null) {
                    int nextCost = nextCell.getLimit();
                    // The lane offset must not fall in a start or end segment span within the
                    // neighbour.
                    if (!isBlocked(j, nextCell) &&
                            nextCost < targetCost) {
                        targetIdx = i;
                        targetCost = nextCost;
                        targetCell = nextCell;
                    }
                }
            }

            if (rightIdx <= rightEnd && !isBlocked(rightIdx, cell)) {
                GridCell nextCell = cell.findSegmentAt(grid2, rightIdx);
                if (nextCell != null) {
                    int nextCost = nextCell.getLimit();
                    if (!isBlocked(j, nextCell) &&
                            nextCost < targetCost) {
                        targetIdx = rightIdx;
                        targetCost = nextCost;
                        targetCell = nextCell;
                    }
                }
            }
        }

        if (dim == 1) {
            // dim decides which point coordinate takes the lane offset.
            pathPoints.addElement(new NWPoint(j, targetIdx));
        } else {
            pathPoints.addElement(new NWPoint(targetIdx, j));
        }

        extendPath(targetCell, j, 1 - dim);
    }

    private boolean isBlocked(int dim, GridCell startNode) {
        // Only startNode and endNode have forbidden spans; every other cell is never blocked.
        if (startNode == this.startNode &&
                (dim >= startMin && dim <= startMax))
            return true;

        if (startNode == this.endNode &&
                (dim >= endMin && dim <= endMax))
            return true;

        return false;
    }

    // ************************************************************
    // Prioritized route search
    // ************************************************************

    /**
     *   Searches the best path by partitioning the segments by their
     *   side, then pairing the sides of the start with the sides of
     *   the end and considering the pairs by order number.
     */
    private boolean routeByQuadrants(LongLinkRoute2 route) {
        // Self-links are not handled here
        if (route.isSelfLink()) return false;

        // Search prioritized routes, one by one
        if (route.getStartSegments().length > 3 &&
            route.getEndSegments().length > 3) {

            // Partition line segments according to side number
            partitionLinks(route.getStartSegments());
            // partitionLinks overwrites the type fields, so the start partition must be copied to
            // locals before the end segments are partitioned.
            LinkSegment[] startSegs1 = type4Links;
            LinkSegment[] startSegs2 = type8Links;
            LinkSegment[] startSegs3 = type1Links;
            LinkSegment[] startSegs4 = type2Links;
            partitionLinks(route.getEndSegments());
            // Only opposite sides are paired here (4 with 8, 1 with 2); same-side and
            // perpendicular pairs are never tried in this branch.
            LinkSegment[] endSegs1 = type4Links;
            LinkSegment[] endSegs2 = type8Links;
            LinkSegment[] endSegs3 = type1Links;
            LinkSegment[] endSegs4 = type2Links;

            // Side 4 to side 8
            if (searchPairs(new SegmentPairIterator(this, startSegs1, endSegs2), route))
                return true;

            // Side 8 to side 4
            if (searchPairs(new SegmentPairIterator(this, startSegs2, endSegs1), route))
                return true;

            // Side 1 to side 2
            if (searchPairs(new SegmentPairIterator(this, startSegs3, endSegs4), route))
                return true;

            // Side 2 to side 1
            return searchPairs(new SegmentPairIterator(this, startSegs4, endSegs3), route);

        } else {
            // Iterate over segment pairs according to segment order
            SegmentPairIterator segs = new SegmentPairIterator(this, route);
            // With three or fewer segments on either end, all pairs are tried in order sequence.
            return searchPairs(segs, route);
        }
    }

    /**
     *   Connects pairs of line segments that share the same grid cell,
     *   stores the cheapest pair that was found in 'route' and returns true.
     */
    private boolean searchPairs(SegmentPairIterator segs, LongLinkRoute2 route) {
        boolean success = false;

        int bestPick1 = 0, bestPick2 = 0;
        int bestCost = INFINITY;

        int maxOrder = INFINITY;
        int pick1 = 0, pick2 = 0;
        LinkSegment seg1, seg2, start = null, end = null;
        while(segs.hasNext()) {
            // Consider next pair of line segments
            seg1 = segs.firstSegment();
            seg2 = segs.secondSegment();

            // Decide when to stop
            int order = Math.max(seg1.getOrder(), seg2.getOrder());
            // maxOrder holds the previous pair's order, so the search ends at the first pair whose
            // order exceeds the one before it.
            if (order > maxOrder)
                break;
            maxOrder = order;

            // If traversal cost is better, prefer given path
            if (connectSameNode(seg1, seg2)) {
                // Find the positions of the segments in the route
                for (int i = 0; i < route.getStartSegments().length; i ++) {
                    // The partitioned arrays lose the original positions, so the indices are
                    // recovered by reference search in the route's lists.
                    if (route.getStartSegments()[i] == seg1) {
                        pick1 = i;
                        break;
                    }
                }
                for (int i = 0; i < route.getEndSegments().length; i ++) {
                    if (route.getEndSegments()[i] == seg2) {
                        pick2 = i;
                        break;
                    }
                }

                // Zero cost - stop search, remember solution, return success
                if (this.bestCost == 0) {
                    // this.bestCost is the cost just computed by connectSameNode; the local
                    // bestCost keeps the best seen so far.
                    route.setSegmentIndices(pick1, pick2);
                    route.setFromPoint((NWPoint)null);
                    return true;
                }
                // Cost is better 
                else if (this.bestCost < bestCost) {
                    // Remember current result
                    bestCost = this.bestCost;
                    bestPick1 = pick1;
                    bestPick2 = pick2;
                    start = seg1;
                    end = seg2;
                    success = true;
                }
            }

            // Check the time limit
            segs.advance();
            // The deadline is checked after a pair has been evaluated, so at least one pair is
            // always tried.
            if (System.currentTimeMillis() > deadline)
                break;
        }

        if (success) {
            // Recompute the selected pair
            connectSameNode(start, end);
            route.setSegmentIndices(bestPick1, bestPick2);
            route.setFromPoint((NWPoint)null);
        }
        return success;
    }

    /**
     *   Called by routeLink() to check whether a route with a single bend
     *   between the grid cells of a start and an end segment is possible.
     *   @return Is true if such a route was found.
     */
    private boolean tryStraightRoute(LongLinkRoute2 route) {
        // Self links should not be routed with a straight line.
        if (route.isSelfLink()) return false;

        // Iterate over segment pairs according to segment order
        boolean success = false;
        int pick1 = 0, pick2 = 0;
        int bestCost = INFINITY;

        int maxOrder = INFINITY;
        LinkSegment seg1, seg2, start = null, end = null;
        SegmentPairIterator segs = new SegmentPairIterator(this, route);
        while(segs.hasNext()) {
            // Consider next pair of line segments
            seg1 = segs.firstSegment();
            seg2 = segs.secondSegment();

            // Decide when to stop
            int order = Math.max(seg1.getOrder(), seg2.getOrder());
            if (order > maxOrder)
                break;
            maxOrder = order;

            // If traversal cost is better, prefer given path
            if (connectAcrossNodes(seg1, seg2)) {
                // A zero-cost pair is taken at once; computeRoute uses the single bend point left
                // by connectAcrossNodes.
                if (this.bestCost == 0) {
                    route.setSegmentIndices(segs.getFirstPick(), segs.getSecondPick());
                    route.computeRoute(getPathPoints());
                    return true;
                }

                if (this.bestCost < bestCost) {
                    // Remember result
                    bestCost = this.bestCost;

                    pick1 = segs.getFirstPick();
                    pick2 = segs.getSecondPick();
                    start = seg1;
                    end = seg2;
                    success = true;
                }
            }

            // Check the time limit
            segs.advance();
            if (System.currentTimeMillis() > deadline)
                break;
        }

        if (success) {
            // Recompute the selected pair
            connectAcrossNodes(start, end);
            route.setSegmentIndices(pick1, pick2);
            route.computeRoute(getPathPoints());
        }
        return success;
    }

    /**
     *   Computes the cost of moving from one segment to another
     *   within a single grid cell.
     */
    private boolean connectSameNode(LinkSegment start, LinkSegment end) {
        // Determine the grid element - if they are not on the same cell,
        // they cannot be connected.
        GridCell cell = start.getNext();
        if (cell != end.getNext() || cell == null)
            return false;

        pathPoints.removeAllElements();

        IntervalSet lane = cell.getLane();
        // Measured along the lane's axis (coordinate 0 for horizontal lanes, 1 otherwise).
        // pathPoints stays empty because no bend is needed.
        bestCost = lane.countFree(getGrid(),
                        start.getCoord(lane.isHorizontal() ? 0 : 1),
                        end.getCoord(lane.isHorizontal() ? 0 : 1));

        return true;
    }

    /**
     *   Connects the grid cells of two segments with a single bend. Stores
     *   traversal cost of path in 'this.bestCost' and the bend point in
     *   'this.pathPoints' if the cells cross and the segments do not block
     *   the connection. Otherwise, returns false.
     */
    private boolean connectAcrossNodes(LinkSegment start, LinkSegment end) {
        GridCell cell1, cell2;
        cell1 = start.getNext();
        cell2 = end.getNext();

        // Give up
        if (cell1 == null)
            return false;

        if (cell2 == null)
            return false;

        IntervalSet lane1 = cell1.getLane();
        IntervalSet lane2 = cell2.getLane();
        // Parallel lanes cannot meet with a single bend.
        if (lane1.isHorizontal() == lane2.isHorizontal())
            return false;

        // Check whether the orthogonal ray is within range
        int idx1 = lane2.getOffset();
        int idx2 = lane1.getOffset();
        if (cell1.getStart() > idx1 || cell1.getEnd() < idx1)
            return false;
        if (cell2.getStart() > idx2 || cell2.getEnd() < idx2)
            return false;

        // If the ray is blocked, give up - exclude direct connection.
        if (start.getLow() <= idx1 && start.getHigh() >= idx1)
            return false;

        if (end.getLow() <= idx2 && end.getHigh() >= idx2)
            return false;

        // Construct a connection: add the bending point.
        pathPoints.removeAllElements();
        // The coordinate order of the bend follows the orientation of cell1.
        if (cell1.hasEmptyLane())
            pathPoints.addElement(new NWPoint(idx1, idx2));
        else
            pathPoints.addElement(new NWPoint(idx2, idx1));

        // Sum up the costs of both legs.
        int coord = start.getCoord(lane1.isHorizontal() ? 0 : 1);
        // The cost is the sum of the leg on each lane up to the bend.
        bestCost = lane1.countFree(getGrid(), coord, idx1);

        coord = end.getCoord(lane2.isHorizontal() ? 0 : 1);
        bestCost += lane2.countFree(getGrid(), coord, idx2);

        return true;
    }

    /**
     *   Sorts the line segments by their side number (1, 2, 4 or 8).
     */
    private void partitionLinks(LinkSegment[] ls) {
        int i, j, k, l, m;

        // Counts first, then fills, so each array has exact size and keeps the input order. Sides
        // other than 1, 2, 4 and 8 are dropped.
        for (i = j = k = l = m = 0; m < ls.length; m ++) {
            switch (ls[m].getSide()) {
                case 1:
                    j++;
                    break;
                case 2:
                    k++;
                    break;
                case 4:
                    i++;
                    break;
                case 8:
                    l++;
                    break;
            }
        }

        // Each call replaces the previous partition.
        type4Links = new LinkSegment[i];
        type8Links = new LinkSegment[l];
        type1Links = new LinkSegment[j];
        type2Links = new LinkSegment[k];
        for (i = j = k = l = m = 0; m < ls.length; m ++) {
            switch (ls[m].getSide()) {
                case 1:
                    type1Links[j++] = ls[m];
                    break;
                case 2:
                    type2Links[k++] = ls[m];
                    break;
                case 4:
                    type4Links[i++] = ls[m];
                    break;
                case 8:
                    type8Links[l++] = ls[m];
                    break;
            }
        }
    }

    /**
     *   A reference to the master Layout object.
     */
    private NWLongLinkLayout layout;

    /**
     *   The grid that the search methods read and update.
     */
    private RoutingGrid grid;

    /**
     *   Stores the origin/target coordinates in a simple array
     */
    private int[] startCoords, endCoords;

    /**
     *   Temporary storage for the points of the path that has been
     *   selected.
     */
    private Vector pathPoints;

    /**
     *   The cost of the last evaluated path
     */
    private int bestCost;

    /**
     *   The link segments sorted by their side number.
     */
    private LinkSegment[] type4Links;
    private LinkSegment[] type8Links;
    private LinkSegment[] type1Links;
    private LinkSegment[] type2Links;

    /**
     *   Used by tryConnect() and expandSearch() to hold references
     *   to the grid elements that act as endpoints for the current
     *   search.
     */
    private GridCell startNode, endNode;

    /**
     *   Is set to true if exhaustive searching is enabled.
     */
    private boolean exhaustive = false;

    /**
     *   Iteration in which the first path was found, or -1.
     */
    private int bestIteration;

    /**
     *   Number of iterations in the current search.
     */
    private int iterations;

    /**
     *   Maximum number of backtracking iterations.
     */
    private int maxBacktrack;

    /**
     *   Number of further iterations to search after a path
     *   was found.
     */
    private int lookahead = 5;

    /**
     *   The time limit for the current link.
     */
    private long deadline;

    /**
     *   This is a synthetic end-of-chain marker that will
     *   be the only element on the open list when it is
     *   empty.
     */
    private GridCell sentinel;

    /**
     *   Start of the list of grid elements that were visited
     *   during the search, but not yet solved.
     */
    private GridCell openList;

    /**
     *   Bounds for coordinates where it is illegal to cross the
     *   intervals surrounding the startpoint/endpoint.
     */
    private int startMin, startMax, endMin, endMax;

    /**
     *   Largest possible number - marks unlimited costs and limits.
     */
    private static int INFINITY = Integer.MAX_VALUE;

}
