/*
 * Untangles two orthogonal link routes on a routing grid by reshaping them where they cross or
 * meet. route first tries a priced move when one route is a single straight run and the other
 * shares an end node with it: setupSegment records the geometry, and tryBestMove prices three
 * moves with costOf and applies the cheapest. Otherwise countCrossings collects crossing
 * candidates into a Segment chain, findCrossingPair picks two that can be swapped, and
 * resolveCrossing rebuilds both length arrays through buildPath and the append helpers, which
 * share the gaps and flag fields as write state. Remaining crossings at a shared end node are
 * removed by reconnect and matchEnds, which swap the routes' end segments.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWRect;

/**
 * Keeps per-call working state in fields, so one instance serves one pair of routes at a time;
 * segA, segB, the scratch points and the output arrays are overwritten by each step.
 */
final class LongLinkRouter {
    private NWLongLinkLayout layout;
    private RoutingGrid grid;
    /**
     * Head of the crossing candidates found by the last countCrossings, chained through getParent
     * with the most recently found first; null before the first count.
     */
    private Segment segments;
    /**
     * Candidates chosen by findCrossingPair or findSegment; resolveCrossing and reconnect read
     * them and then reset them.
     */
    private Segment segA;
    private Segment segB;
    /**
     * Corner points of segA and segB, filled in resolveCrossing and reconnect and passed on to
     * appendBridge as bridge points.
     */
    int[] scratchA;
    int[] scratchB;
    /**
     * Output arrays that buildPath or matchEnds is filling; the append helpers write through these
     * fields. A zero in gaps at the write index marks a slot not yet started, and a nonzero value
     * is an open gap that the next append extends.
     */
    int[] gaps;
    boolean[] startFlags;
    boolean[] endFlags;
    /**
     * getForwardClearFlags and getForwardClearFlagsCopy of the route being written and of the
     * other route; appendRun reads them as start and end flags when walking forward and exchanges
     * their roles when walking backward.
     */
    boolean[] u1Flags;
    boolean[] u1OtherFlags;
    boolean[] u2Flags;
    boolean[] u2OtherFlags;
    /**
     * The route with exactly one length and the route with more than one, as sorted by
     * setupSegment for the single-run moves.
     */
    private LongLinkRoute2 singleEdge;
    private LongLinkRoute2 multiEdge;
    /**
     * True when the single run's from node is the shared node, so its start segment is the one
     * shared with the bent route.
     */
    private boolean sameEnd;
    /**
     * True when the shared node is the bent route's from node; its first points are then read
     * forward, otherwise its last ones backward.
     */
    private boolean useFirstEnd;
    /**
     * True when midPos lies below farPos on the cross axis; findBestStart and findBestEnd use it
     * to choose which side of the current line they search.
     */
    private boolean reversed;
    /**
     * Start and end points of the single run, as given by fillPoint 0 and 1.
     */
    private int[] startPos;
    private int[] endPos;
    /**
     * First three points of the bent route counted from the shared end: the end point, the first
     * bend and the next bend.
     */
    private int[] pStart;
    private int[] midPos;
    private int[] farPos;
    /**
     * Absolute positions along the single run's orientation: fRange spans the single run between
     * its end segments, and pRange spans the bent route's first segment from its end segment to
     * its first bend.
     */
    private int[] fRange;
    private int[] pRange;
    /**
     * Route offsets, added to end segment coordinates to get absolute grid values and subtracted
     * again when a new coordinate is written back.
     */
    private int[] fOffset;
    private int[] pOffset;

    /**
     * Allocates the two-element point buffers once; segments stays null until countCrossings
     * builds the candidate chain.
     */
    LongLinkRouter(final NWLongLinkLayout _layout, final RoutingGrid _grid) {
        this.startPos = new int[2];
        this.endPos = new int[2];
        this.pStart = new int[2];
        this.midPos = new int[2];
        this.farPos = new int[2];
        this.fRange = new int[2];
        this.pRange = new int[2];
        this.fOffset = new int[2];
        this.pOffset = new int[2];
        this.layout = _layout;
        this.grid = _grid;
        this.segments = null;
        this.scratchA = new int[2];
        this.scratchB = new int[2];
    }

    /**
     * Drops the grid and the scratch buffers; route and the move methods read both, so no routing
     * call may follow.
     */
    void release() {
        this.grid = null;
        this.scratchA = null;
        this.scratchB = null;
    }

    private NWLongLinkLayout getLayout() {
        return this.layout;
    }

    private RoutingGrid getGrid() {
        return this.grid;
    }

    /**
     * Returns true when some move was applied, after clearing both routes' bounds through
     * commitEdges; false when no move was made.
     */
    boolean route(final LongLinkRoute2 route1, final LongLinkRoute2 route2) {
        // Routes whose bounds do not overlap are left alone.
        if (!route1.boundsOverlap(route2)) {
            return false;
        }
        // A single straight run sharing an end node with a bent route gets the priced move first;
        // if no move is cheaper than the current layout, the general crossing search follows.
        if (this.setupSegment(route1, route2) && this.tryBestMove()) {
            this.commitEdges(route1, route2);
            return true;
        }
        int limit = 0;
        boolean moved = false;
        boolean changed = true;
        // Each count rebuilds the candidate chain from the current routes, so it is repeated after
        // every change before segA or segB are chosen again.
        int crossings = this.countCrossings(route1, route2);
        // The outer pass repeats only after a reconnect. The limit counter is shared with the
        // inner loop, so the whole call stops after about a hundred steps even if moves keep
        // producing crossings.
        while (changed) {
            changed = false;
            // A swap needs two candidates, hence more than one crossing.
            while (crossings > 1 && this.findCrossingPair()) {
                this.resolveCrossing(route1, route2);
                moved = true;
                crossings = this.countCrossings(route1, route2);
                if (++limit > 100) {
                    break;
                }
            }
            // With no crossings left, changed is still false here, so continue ends the outer
            // loop.
            if (crossings <= 0) {
                continue;
            }
            else if (route1.getFromNode() == route2.getFromNode()
                    && this.canAttach(route1, route2.getStartSegment(), true)
                    && this.canAttach(route2, route1.getStartSegment(), true)
                    && this.findSegment(true)) {
                // Both routes leave the same node: their start segments are exchanged when each
                // can take the other's attachment and a candidate segment exists.
                this.reconnect(route1, route2, true, true);
                moved = true;
                changed = true;
                crossings = this.countCrossings(route1, route2);
            }
            else if (route1.getToNode() == route2.getToNode()
                    && this.canAttach(route1, route2.getEndSegment(), false)
                    && this.canAttach(route2, route1.getEndSegment(), false)
                    && this.findSegment(true)) {
                // Both routes enter the same node: their end segments are exchanged.
                this.reconnect(route1, route2, false, false);
                moved = true;
                changed = true;
                crossings = this.countCrossings(route1, route2);
            }
            else if (route1.getFromNode() == route2.getToNode()
                    && this.canAttach(route1, route2.getEndSegment(), true)
                    && this.canAttach(route2, route1.getStartSegment(), false)
                    && this.findSegment(false)) {
                // route1 leaves the node that route2 enters, so route1's start is paired with
                // route2's end.
                this.reconnect(route1, route2, true, false);
                moved = true;
                changed = true;
                crossings = this.countCrossings(route1, route2);
            }
            else if (route1.getToNode() == route2.getFromNode()
                    && this.canAttach(route1, route2.getStartSegment(), false)
                    && this.canAttach(route2, route1.getEndSegment(), true)
                    && this.findSegment(false)) {
                // route1 enters the node that route2 leaves, so route1's end is paired with
                // route2's start.
                this.reconnect(route1, route2, false, true);
                moved = true;
                changed = true;
                crossings = this.countCrossings(route1, route2);
            }
            // One step is counted per outer pass, so reconnects that never remove a crossing still
            // stop.
            if (++limit > 100) {
                break;
            }
        }
        // Bounds are cleared only when a route changed.
        if (moved) {
            this.commitEdges(route1, route2);
        }
        return moved;
    }

    /**
     * Clears both routes' stored bounds; route calls it on each path that changed a route.
     */
    void commitEdges(final LongLinkRoute2 route1, final LongLinkRoute2 route2) {
        route1.clearBounds();
        route2.clearBounds();
    }

    /**
     * Looks for two candidates in the chain that differ in their first or second point, are not
     * clear of each other in either direction, and share the same isFinal value. Final ones
     * qualify when their order by getLength disagrees with their order by getOffset; the others
     * qualify when the two orders agree. Stores the first such pair in chain order in segA and
     * segB and returns true.
     */
    private boolean findCrossingPair() {
        for (Segment seg = this.segments; seg != null; seg = seg.getParent()) {
            if (seg.getShape() != -1) {
                for (Segment cur = seg.getParent(); cur != null; cur = cur.getParent()) {
                    if (cur.getShape() != -1) {
                        boolean cross = false;
                        if (seg.getPoint(0) != cur.getPoint(0) || seg.getPoint(1) != cur.getPoint(1)) {
                            cross = true;
                        }
                        // A candidate that is clear of the other in either direction does not form
                        // a pair with it.
                        cross &= !seg.isClearOf(cur);
                        cross &= !cur.isClearOf(seg);
                        if (cross) {
                            // getLength and getOffset are the values buildPath uses to order the
                            // two candidates along the first and the second route.
                            final boolean startsBefore = seg.getLength() < cur.getLength();
                            final boolean endsBefore = seg.getOffset() < cur.getOffset();
                            if (seg.isFinal() != cur.isFinal()) {
                                continue;
                            }
                            if (seg.isFinal() && startsBefore != endsBefore) {
                                this.segA = seg;
                                this.segB = cur;
                                return true;
                            }
                            if (!seg.isFinal() && startsBefore == endsBefore) {
                                this.segA = seg;
                                this.segB = cur;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Exchanges the stretch between the two crossings: route1 keeps its lengths outside segA and
     * segB and takes route2's middle, and route2 does the reverse. New arrays are sized first, the
     * grid is updated for the old spans, both paths are built and set, and the lanes at both
     * candidates are occupied.
     */
    private void resolveCrossing(final LongLinkRoute2 route1, final LongLinkRoute2 route2) {
        final int[] r1 = route1.getLengths();
        final int[] r2 = route2.getLengths();
        this.segA.fillCorner(this.scratchA);
        this.segB.fillCorner(this.scratchB);
        final int ai = this.segA.getHorizontalBends();
        final int bi = this.segB.getHorizontalBends();
        final int aj = this.segA.getVerticalBends();
        final int bj = this.segB.getVerticalBends();
        // rev1 and rev2 say whether each crossing is written as a bridge on route1's path; both
        // flip when segA lies further along route1 than segB, and route2's path uses their
        // negations.
        boolean rev1 = this.segA.isBlocking(route1, ai);
        boolean rev2 = !this.segB.isBlocking(route1, bi);
        if (this.segA.getLength() > this.segB.getLength()) {
            rev1 = !rev1;
            rev2 = !rev2;
        }
        int fa = 0;
        int fb = 0;
        int ba = 0;
        int bb = 0;
        // fa counts route1 lengths from the first to the second candidate inclusive, fb those
        // outside. With five lengths, ai 1 and bi 3: fa is 3 (indices 1 to 3) and fb is 2 (indices
        // 0 and 4).
        if (ai <= bi) {
            fa = bi - ai + 1;
            fb = ai + r1.length - bi - 1;
        }
        else {
            fa = ai - bi + 1;
            fb = bi + r1.length - ai - 1;
        }
        // Same split for route2, using the candidates' route2 indices.
        if (aj <= bj) {
            ba = bj - aj + 1;
            bb = aj + r2.length - bj - 1;
        }
        else {
            ba = aj - bj + 1;
            bb = bj + r2.length - aj - 1;
        }
        // Each bridge end takes one entry from the kept count and each plain end adds one. The
        // extra 2 covers the two slots buildPath skips when both ends are bridges and the route2
        // indices are adjacent (ba of 2). route2's size mirrors this with the flags negated.
        final int dirLen1 = fb + ba + (rev1 ? -1 : 1) + (rev2 ? -1 : 1)
                + ((rev1 && rev2 && ba == 2) ? 2 : 0);
        final int[] path1 = new int[dirLen1];
        final boolean[] startFlags1 = new boolean[dirLen1];
        final boolean[] endFlags1 = new boolean[dirLen1];
        final int dirLen2 = bb + fa + (rev1 ? 1 : -1) + (rev2 ? 1 : -1)
                + ((!rev1 && !rev2 && fa == 2) ? 2 : 0);
        final int[] path2 = new int[dirLen2];
        final boolean[] startFlags2 = new boolean[dirLen2];
        final boolean[] endFlags2 = new boolean[dirLen2];
        final int[] tmp = new int[2];
        final RoutingGrid grid = this.getGrid();
        // The grid is updated for each candidate's x and y spans on both routes, using their
        // current indices, before the length arrays are replaced.
        int c = this.segA.fillXPoint(tmp);
        grid.connectSegment(0, c, tmp, route1, this.segA.getHorizontalBends());
        grid.connectSegment(0, c, tmp, route2, this.segA.getVerticalBends());
        c = this.segA.fillYPoint(tmp);
        grid.connectSegment(1, c, tmp, route1, this.segA.getHorizontalBends());
        grid.connectSegment(1, c, tmp, route2, this.segA.getVerticalBends());
        c = this.segB.fillXPoint(tmp);
        grid.connectSegment(0, c, tmp, route1, this.segB.getHorizontalBends());
        grid.connectSegment(0, c, tmp, route2, this.segB.getVerticalBends());
        c = this.segB.fillYPoint(tmp);
        grid.connectSegment(1, c, tmp, route1, this.segB.getHorizontalBends());
        grid.connectSegment(1, c, tmp, route2, this.segB.getVerticalBends());
        // route2's path is built with the roles swapped, so forward false makes buildPath read the
        // route2 indices and getOffset.
        this.buildPath(path1, startFlags1, endFlags1, route1, route2, true, rev1, rev2);
        this.buildPath(path2, startFlags2, endFlags2, route2, route1, false, !rev1, !rev2);
        route1.setRoute(path1, startFlags1, endFlags1);
        route2.setRoute(path2, startFlags2, endFlags2);
        // After both routes are set, the lanes at both candidates are occupied and the candidates
        // are reset so they are not reused.
        grid.occupyLane(true, this.segA.nextXPoint(tmp), tmp);
        grid.occupyLane(false, this.segA.nextYPoint(tmp), tmp);
        grid.occupyLane(true, this.segB.nextXPoint(tmp), tmp);
        grid.occupyLane(false, this.segB.nextYPoint(tmp), tmp);
        this.segA.reset();
        this.segB.reset();
        // Runs rerouteIfNeeded on the route whose array received the two extra slots.
        if (rev1 && rev2 && ba == 2) {
            route1.rerouteIfNeeded();
        }
        if (!rev1 && !rev2 && fa == 2) {
            route2.rerouteIfNeeded();
        }
        return;
    }

    /**
     * Writes one route's new length array: its lengths up to the earlier candidate, the turn at
     * that candidate, the other route's lengths between the two, the turn at the later candidate,
     * then its own remaining lengths. The arrays must have the size resolveCrossing computed,
     * since every helper writes at consecutive indices.
     */
    private void buildPath(final int[] path, final boolean[] startFlags, final boolean[] endFlags,
            final LongLinkRoute2 route1, final LongLinkRoute2 route2, final boolean forward, final boolean bf,
            final boolean df) {
        // Publishes the output arrays to the shared fields that appendRun, appendEnd, appendEndAlt
        // and appendBridge write into.
        this.gaps = path;
        this.startFlags = startFlags;
        this.endFlags = endFlags;
        final int ai = forward ? this.segA.getHorizontalBends() : this.segA.getVerticalBends();
        final int bi = forward ? this.segB.getHorizontalBends() : this.segB.getVerticalBends();
        final int ar = forward ? this.segA.getLength() : this.segA.getOffset();
        final int br = forward ? this.segB.getLength() : this.segB.getOffset();
        int li = 0;
        int ri = 0;
        boolean swapped = false;
        // li and ri are this route's indices of the earlier and later candidate. On equal indices
        // both are the same, and only swapped, decided by ar and br, chooses which candidate's
        // flag, corner and segment go first.
        if (ai < bi) {
            li = ai;
            ri = bi;
        }
        else if (ai == bi) {
            if (ar <= br) {
                li = ai;
                ri = bi;
            }
            else {
                swapped = true;
                li = ai;
                ri = bi;
            }
        }
        else {
            swapped = true;
            li = bi;
            ri = ai;
        }
        // the segment met first along route1 comes first
        final boolean firstFlag = swapped ? df : bf;
        final boolean secondFlag = swapped ? bf : df;
        final int[] firstScratch = swapped ? this.scratchB : this.scratchA;
        final int[] secondScratch = swapped ? this.scratchA : this.scratchB;
        final Segment first = swapped ? this.segB : this.segA;
        final Segment second = swapped ? this.segA : this.segB;
        final int firstOther = forward ? first.getVerticalBends() : first.getHorizontalBends();
        final int secondOther = forward ? second.getVerticalBends() : second.getHorizontalBends();
        final int[] r1 = route1.getLengths();
        final int[] r2 = route2.getLengths();
        this.u1Flags = route1.getForwardClearFlags();
        this.u1OtherFlags = route1.getForwardClearFlagsCopy();
        this.u2Flags = route2.getForwardClearFlags();
        this.u2OtherFlags = route2.getForwardClearFlagsCopy();
        this.gaps[0] = 0;
        // Copies this route's lengths before the earlier candidate; afterHead is the next write
        // index.
        final int afterHead = this.appendRun(r1, this.u1Flags, this.u1OtherFlags, 0, 0, li);
        final int afterFirst = this.appendEnd(route1.orientedIndex(li), first, second, firstOther, secondOther,
                firstFlag, firstScratch, afterHead);
        final int next;
        // next is the other route's first index to copy: one step from the first candidate's index
        // toward the second, or the same index when both share one. firstOther 4 and secondOther 2
        // give next 3, so appendRun copies r[3] alone, negated.
        if (firstOther == secondOther) {
            next = firstOther;
        }
        else if (firstOther < secondOther) {
            next = firstOther + 1;
        }
        else {
            next = firstOther - 1;
        }
        int afterMiddle = this.appendRun(r2, this.u2Flags, this.u2OtherFlags, afterFirst, next, secondOther);
        // When both ends are bridges and no middle lengths were copied, two slots are stepped over
        // with their inner end and start flags cleared.
        if (firstFlag && secondFlag && next == secondOther) {
            this.endFlags[afterMiddle] = false;
            this.startFlags[afterMiddle + 1] = false;
            afterMiddle += 2;
        }
        final int afterSecond = this.appendEndAlt(route1.orientedIndex(ri), second, ri, firstOther, secondOther,
                secondFlag, secondScratch, afterMiddle);
        // Tail: this route's lengths after the later candidate up to its end.
        this.appendRun(r1, this.u1Flags, this.u1OtherFlags, afterSecond, ri + 1, r1.length);
        // The route's first start flag and last end flag are set true whatever the copied flags
        // said.
        startFlags[0] = true;
        endFlags[endFlags.length - 1] = true;
    }

    /**
     * Copies r[start..end) in order, or, when start is greater than end, r[start] down to r[end+1]
     * with signs flipped and the flag arrays exchanged. If the slot at p2 holds an open gap, the
     * first length is added to it and its start flag is kept. Returns the next write index; equal
     * start and end write nothing. With r {4, -2, 3}, start 2, end 0 and an empty slot it writes
     * -3 then 2 and returns p2 + 2.
     */
    private int appendRun(final int[] r, final boolean[] p, final boolean[] q, final int p2, final int start,
            final int end) {
        int po = p2;
        if (start < end) {
            if (this.gaps[po] == 0) {
                this.startFlags[po] = p[start];
                this.endFlags[po] = q[start];
                this.gaps[po++] = r[start];
            }
            else {
                this.endFlags[po] = q[start];
                this.gaps[po++] += r[start];
            }
            for (int i = start + 1; i < end; ++i) {
                this.startFlags[po] = p[i];
                this.endFlags[po] = q[i];
                this.gaps[po++] = r[i];
            }
            // Marks the following slot as not started, unless the array is full.
            if (po < this.gaps.length) {
                this.gaps[po] = 0;
            }
        }
        else if (start > end) {
            if (this.gaps[po] == 0) {
                this.startFlags[po] = q[start];
                this.endFlags[po] = p[start];
                this.gaps[po++] = -r[start];
            }
            else {
                this.endFlags[po] = p[start];
                this.gaps[po++] += -r[start];
            }
            for (int i = start - 1; i > end; --i) {
                this.startFlags[po] = q[i];
                this.endFlags[po] = p[i];
                this.gaps[po++] = -r[i];
            }
            if (po < this.gaps.length) {
                this.gaps[po] = 0;
            }
        }
        return po;
    }

    /**
     * Writes the turn at the first candidate. As a bridge it delegates to appendBridge with the
     * candidate's corner. Otherwise it adds two entries: along orientation from the candidate's
     * edge to its point, then on the other axis either straight to the second candidate's point,
     * when both share one index on the other route, or from the first candidate's point to its
     * edge. second is read only in the shared-index case.
     */
    private int appendEnd(final int orientation, final Segment first, final Segment second, final int firstOther,
            final int secondOther, final boolean bridge, final int[] point, final int pos) {
        int index = pos;
        if (bridge) {
            index = this.appendBridge(orientation, first, point, index);
        }
        else {
            final int other = 1 - orientation;
            this.startFlags[index] = this.u1Flags[index];
            this.endFlags[index] = false;
            this.gaps[index++] = first.getPoint(orientation) - first.getEdge(orientation);
            if (firstOther == secondOther) {
                this.startFlags[index] = false;
                this.endFlags[index] = false;
                this.gaps[index++] = second.getPoint(other) - first.getPoint(other);
            }
            else {
                this.startFlags[index] = false;
                // The end flag comes from the other route's flags at firstOther: the copy array
                // when walking forward, the primary one when walking backward, matching how
                // appendRun assigns end flags.
                if (firstOther < secondOther) {
                    this.endFlags[index] = this.u2OtherFlags[firstOther];
                }
                else {
                    this.endFlags[index] = this.u2Flags[firstOther];
                }
                this.gaps[index++] = first.getEdge(other) - first.getPoint(other);
            }
            if (index < this.gaps.length) {
                this.gaps[index] = 0;
            }
        }
        return index;
    }

    /**
     * Writes the turn at the later candidate, mirroring appendEnd: as a bridge it calls
     * appendBridge on the other axis. Otherwise, when the indices differ, it finishes the open or
     * new slot with the stretch from the candidate's edge to its point on the other axis, then
     * adds the stretch from the point to the edge along orientation, whose end flag is taken from
     * this route's flags at routeIndex.
     */
    private int appendEndAlt(final int orientation, final Segment segment, final int routeIndex,
            final int firstOther, final int secondOther, final boolean bridge, final int[] point, final int pos) {
        int index = pos;
        if (bridge) {
            index = this.appendBridge(1 - orientation, segment, point, index);
        }
        else {
            final int other = 1 - orientation;
            if (firstOther != secondOther) {
                // Only an empty slot takes a new start flag; an open gap keeps the one it has.
                if (this.gaps[index] == 0) {
                    if (firstOther < secondOther) {
                        this.startFlags[index] = this.u2Flags[secondOther];
                    }
                    else {
                        this.startFlags[index] = this.u2OtherFlags[secondOther];
                    }
                }
                this.endFlags[index] = false;
                this.gaps[index++] += segment.getPoint(other) - segment.getEdge(other);
            }
            this.startFlags[index] = false;
            this.endFlags[index] = this.u1OtherFlags[routeIndex];
            this.gaps[index++] = segment.getEdge(orientation) - segment.getPoint(orientation);
            if (index < this.gaps.length) {
                this.gaps[index] = 0;
            }
        }
        return index;
    }

    // extends the previous gap to the crossing point and adds the gap leading on to the segment
    private int appendBridge(final int orientation, final Segment segment, final int[] point, final int pos) {
        final int other = 1 - orientation;
        // Works on the slot before pos, so pos must be at least 1: callers pass the index after an
        // entry already written.
        int index = pos - 1;
        // The extended gap's end flag stays set unless the grid lane through the corner has a cell
        // containing the corner that continues past it in the direction of travel: a negative gap
        // with the cell starting before the corner, or a positive gap with it ending after.
        this.endFlags[index] = true;
        this.gaps[index] += point[other] - segment.getPoint(other);
        final IntervalSet set1 = this.getGrid().getLane(orientation, point[orientation]);
        if (set1 != null) {
            final GridCell cell1 = set1.findContaining(point[other]);
            if (cell1 != null) {
                if (this.gaps[index] < 0 && cell1.getStart() < point[other]) {
                    this.endFlags[index] = false;
                }
                else if (this.gaps[index] > 0 && cell1.getEnd() > point[other]) {
                    this.endFlags[index] = false;
                }
            }
        }
        // The next slot starts at the corner and runs along orientation to the candidate's point;
        // its start flag is cleared by the same test on the crossing lane.
        index++;
        this.startFlags[index] = true;
        this.gaps[index] = segment.getPoint(orientation) - point[orientation];
        final IntervalSet set2 = this.getGrid().getLane(other, point[other]);
        if (set2 != null) {
            final GridCell cell2 = set2.findContaining(point[orientation]);
            if (cell2 != null) {
                if (this.gaps[index] > 0 && cell2.getStart() < point[orientation]) {
                    this.startFlags[index] = false;
                }
                else if (this.gaps[index] < 0 && cell2.getEnd() > point[orientation]) {
                    this.startFlags[index] = false;
                }
            }
        }
        // Returns this slot's index rather than the one after it, so the following appendRun or
        // appendEndAlt adds its first length into this open gap.
        return index;
    }

    /**
     * Uses linkSegment's own grid coordinates, read as column then row.
     */
    private boolean canAttach(final LongLinkRoute2 route, final LinkSegment linkSegment, final boolean from) {
        return this.canAttachAt(route, linkSegment, from, linkSegment.getCoord(0), linkSegment.getCoord(1), 0);
    }

    /**
     * Tests whether the route's start (from true) or end could attach at the given grid position
     * with linkSegment's side and order. A route with a fixed point at that end is refused. first
     * and second are grid indices, read as column and row for orientation 0 and as row and column
     * otherwise, then converted to coordinates; getFilterPenalty must equal the order of the
     * route's current segment at that end.
     */
    private boolean canAttachAt(final LongLinkRoute2 route, final LinkSegment linkSegment, final boolean from,
            final int first, final int second, final int orientation) {
        final RoutingGrid grid = this.getGrid();
        final int depth = from ? route.getStartSegment().getOrder() : route.getEndSegment().getOrder();
        if (from) {
            if (route.getFromPoint() != null) {
                return false;
            }
        }
        else if (route.getToPoint() != null) {
            return false;
        }
        float x;
        float y;
        if (orientation == 0) {
            x = grid.coordinateAt(0, first);
            y = grid.coordinateAt(1, second);
        }
        else {
            x = grid.coordinateAt(0, second);
            y = grid.coordinateAt(1, first);
        }
        if (this.getLayout().getFilterPenalty(route.getLink(), from ? route.getFromNode() : route.getToNode(), from, x, y,
                linkSegment.getSide(), linkSegment.getOrder()) == depth) {
            return true;
        }
        return false;
    }

    /**
     * Takes the first candidate in chain order that has a shape and whose isFinal differs from
     * flag; route passes true for start-start and end-end meetings and false for mixed ones.
     */
    private boolean findSegment(final boolean flag) {
        for (Segment seg = this.segments; seg != null; seg = seg.getParent()) {
            if (seg.getShape() != -1 && seg.isFinal() == !flag) {
                this.segA = seg;
                return true;
            }
        }
        return false;
    }

    /**
     * Exchanges one end of route1 with one end of route2 around the candidate segA; flag1 and
     * flag2 say whether each route's start (true) or end is involved. Both length arrays are
     * rebuilt by matchEnds, the end segments are swapped between the routes, and orientations
     * follow swapped start segments. Returns without change when segA has no shape.
     */
    private void reconnect(final LongLinkRoute2 route1, final LongLinkRoute2 route2, boolean flag1, final boolean flag2) {
        if (this.segA.getShape() == -1) {
            return;
        }
        // sb is true when both starts or both ends meet, so the other route's part is read in its
        // own direction; otherwise it is read backward.
        final boolean sb = flag1 == flag2;
        final int[] r1 = route1.getLengths();
        final int[] r2 = route2.getLengths();
        this.segA.fillCorner(this.scratchA);
        final int si = this.segA.getHorizontalBends();
        final int sj = this.segA.getVerticalBends();
        // sf says whether segA is a bridge on route1's new path; route2's path takes the opposite.
        boolean sf = this.segA.isBlocking(route1, si);
        if (flag1) {
            sf = !sf;
        }
        int fa = 0;
        int fb = 0;
        int ba = 0;
        int bb = 0;
        // fa counts route1 lengths on the side given up and fb those kept. With flag1 the si
        // lengths before segA are replaced: five lengths and si 1 give fa 1 and fb 3.
        if (flag1) {
            fa = si;
            fb = r1.length - si - 1;
        }
        else {
            fb = si;
            fa = r1.length - si - 1;
        }
        // ba and bb add the route2 lengths each new path receives to the route1 lengths it keeps.
        if (flag2) {
            ba = fb + sj;
            bb = fa + (r2.length - sj - 1);
        }
        else {
            bb = fa + sj;
            ba = fb + (r2.length - sj - 1);
        }
        // The path where segA is a plain turn gets two more entries than its counted lengths; the
        // bridge path gets none.
        final int dirLen1 = ba + (sf ? 0 : 2);
        final int[] path1 = new int[dirLen1];
        final boolean[] startFlags1 = new boolean[dirLen1];
        final boolean[] endFlags1 = new boolean[dirLen1];
        final int dirLen2 = bb + (sf ? 2 : 0);
        final int[] path2 = new int[dirLen2];
        final boolean[] startFlags2 = new boolean[dirLen2];
        final boolean[] endFlags2 = new boolean[dirLen2];
        final int[] tmp = new int[2];
        final RoutingGrid grid = this.getGrid();
        int c = this.segA.fillXPoint(tmp);
        grid.connectSegment(0, c, tmp, route1, this.segA.getHorizontalBends());
        grid.connectSegment(0, c, tmp, route2, this.segA.getVerticalBends());
        c = this.segA.fillYPoint(tmp);
        grid.connectSegment(1, c, tmp, route1, this.segA.getHorizontalBends());
        grid.connectSegment(1, c, tmp, route2, this.segA.getVerticalBends());
        // Each path comes from its own route's kept side and the other route's lengths; route2's
        // call swaps the indices and negates sf.
        this.matchEnds(path1, startFlags1, endFlags1, route1, route2, si, sj, sf, flag1, sb);
        this.matchEnds(path2, startFlags2, endFlags2, route2, route1, sj, si, !sf, flag2, sb);
        final LinkSegment joint = new LinkSegment();
        // dx and dy convert between the routes' offsets: a segment copied from route2 to route1 is
        // shifted by minus dx, so with offsets 10 and 4 a coordinate 7 on route2 becomes 1 on
        // route1, and both mean grid position 11.
        final int dx = route1.getOffset(0) - route2.getOffset(0);
        final int dy = route1.getOffset(1) - route2.getOffset(1);
        int orientation1 = route1.getOrientation();
        int orientation2 = route2.getOrientation();
        LinkSegment firstEnd;
        LinkSegment secondEnd;
        // A route whose start segment is replaced takes its orientation from the other route: the
        // other's first orientation when both starts meet, its last one otherwise.
        if (flag1) {
            firstEnd = route1.getStartSegment();
            if (sb) {
                orientation1 = route2.getOrientation();
            }
            else {
                orientation1 = route2.lastOrientedIndex();
            }
        }
        else {
            firstEnd = route1.getEndSegment();
        }
        if (flag2) {
            secondEnd = route2.getStartSegment();
            if (sb) {
                orientation2 = route1.getOrientation();
            }
            else {
                orientation2 = route1.lastOrientedIndex();
            }
        }
        else {
            secondEnd = route2.getEndSegment();
        }
        // Swaps the two end segments through a temporary copy, shifting by the offset difference
        // each way; the temporary is released once both copies are made.
        joint.copyShifted(firstEnd, 0, 0);
        firstEnd.copyShifted(secondEnd, -dx, -dy);
        secondEnd.copyShifted(joint, dx, dy);
        joint.release();
        route1.setRoute(path1, startFlags1, endFlags1);
        route2.setRoute(path2, startFlags2, endFlags2);
        route1.setOrientation(orientation1);
        route2.setOrientation(orientation2);
        grid.occupyLane(true, this.segA.nextXPoint(tmp), tmp);
        grid.occupyLane(false, this.segA.nextYPoint(tmp), tmp);
        this.segA.reset();
    }

    /**
     * Fills one path for reconnect. flag1 makes segA a bridge, flag2 says this route's start is
     * replaced, flag3 says both routes meet with the same kind of end. With flag2 the path is the
     * other route's lengths up to index2, then the turn at segA, then this route after index1;
     * without flag2 it is this route up to index1, the turn, then the other route after index2,
     * forward or backward to its first length.
     */
    private void matchEnds(final int[] path, final boolean[] startFlags, final boolean[] endFlags,
            final LongLinkRoute2 route1, final LongLinkRoute2 route2, final int index1, final int index2,
            final boolean flag1, final boolean flag2, final boolean flag3) {
        this.gaps = path;
        this.startFlags = startFlags;
        this.endFlags = endFlags;
        final int[] r1 = route1.getLengths();
        final int[] r2 = route2.getLengths();
        this.u1Flags = route1.getForwardClearFlags();
        this.u1OtherFlags = route1.getForwardClearFlagsCopy();
        this.u2Flags = route2.getForwardClearFlags();
        this.u2OtherFlags = route2.getForwardClearFlagsCopy();
        this.gaps[0] = 0;
        int n = 0;
        if (flag2) {
            if (flag3) {
                n = this.appendRun(r2, this.u2Flags, this.u2OtherFlags, 0, 0, index2);
            }
            else {
                n = this.appendRun(r2, this.u2Flags, this.u2OtherFlags, 0, r2.length - 1, index2);
            }
        }
        else {
            n = this.appendRun(r1, this.u1Flags, this.u1OtherFlags, 0, 0, index1);
        }
        int n2;
        // n2 is the step direction through the other route; it makes the two indices given to
        // appendEnd or appendEndAlt always differ, so appendEnd never reads its null second
        // segment.
        if (flag3) {
            n2 = +1;
        }
        else {
            n2 = -1;
        }
        if (flag2) {
            n = this.appendEndAlt(route1.orientedIndex(index1), this.segA, index1, index2 - n2, index2, flag1,
                    this.scratchA, n);
        }
        else {
            n = this.appendEnd(route1.orientedIndex(index1), this.segA, null, index2, index2 + n2, flag1,
                    this.scratchA, n);
        }
        if (flag2) {
            n = this.appendRun(r1, this.u1Flags, this.u1OtherFlags, n, index1 + 1, r1.length);
        }
        else if (flag3) {
            n = this.appendRun(r2, this.u2Flags, this.u2OtherFlags, n, index2 + 1, r2.length);
        }
        else {
            n = this.appendRun(r2, this.u2Flags, this.u2OtherFlags, n, index2 - 1, -1);
        }
        startFlags[0] = true;
        endFlags[endFlags.length - 1] = true;
    }

    /**
     * Rebuilds the candidate chain and returns how many crossing candidates the two routes have.
     * It walks route1's points in triples, each step covering the segment from p1 to p2 with the
     * bend at p2, and tests it against every such step of route2. The previous chain is released
     * first.
     */
    private int countCrossings(final LongLinkRoute2 route1, final LongLinkRoute2 route2) {
        int count = 0;
        if (this.segments != null) {
            this.segments.release();
        }
        this.segments = null;
        int s1 = 0;
        int s2 = 0;
        final int[] points = new int[2];
        final int[] p1 = new int[2];
        final int[] p2 = new int[2];
        final int[] p3 = new int[2];
        int k = 2;
        route1.fillPoint(points, 0);
        p1[0] = points[0];
        p1[1] = points[1];
        route1.fillPoint(points, 1);
        p2[0] = points[0];
        p2[1] = points[1];
        // The loop runs while fillPoint finds a third point, so a route with fewer points yields
        // no steps and a count of zero.
        while (route1.fillPoint(points, k++)) {
            p3[0] = points[0];
            p3[1] = points[1];
            count += this.countSegmentCrossings(route1, s1, s2, p1, p2, p3, route2);
            ++s1;
            // s2 accumulates the distance walked along route1; for an axis-aligned segment this
            // sum is its length, as from (3, 5) to (3, 9), where -4 adds 4.
            int n2 = p1[0] - p2[0] + p1[1] - p2[1];
            if (n2 < 0) {
                n2 = -n2;
            }
            s2 += n2;
            p1[0] = p2[0];
            p1[1] = p2[1];
            p2[0] = p3[0];
            p2[1] = p3[1];
        }
        return count;
    }

    /**
     * Counts route2 segments that form a crossing candidate with the given route1 segment and
     * pushes each one onto the chain. A candidate counts only if tryRoute accepts it,
     * grid.containsSpan holds for both its spans, and neither span is blocked by the start or end
     * segment of either route.
     */
    private int countSegmentCrossings(final LongLinkRoute2 route1, final int segIndex, final int segOffset,
            final int[] point1, final int[] point2, final int[] point3, final LongLinkRoute2 route2) {
        int count = 0;
        int otherIndex = 0;
        int otherOffset = 0;
        final int[] points = new int[2];
        final int[] p1 = new int[2];
        final int[] p2 = new int[2];
        final int[] p3 = new int[2];
        int k = 2;
        Segment candidate = new Segment();
        final int[] range = new int[2];
        final RoutingGrid grid = this.getGrid();
        route2.fillPoint(points, 0);
        p1[0] = points[0];
        p1[1] = points[1];
        route2.fillPoint(points, 1);
        p2[0] = points[0];
        p2[1] = points[1];
        while (route2.fillPoint(points, k++)) {
            p3[0] = points[0];
            p3[1] = points[1];
            boolean found = false;
            if (candidate.tryRoute(segIndex, segOffset, point1, point2, point3, otherIndex, otherOffset, p1, p2, p3)) {
                found = true;
                if (found) {
                    found = grid.containsSpan(0, candidate.nextXPoint(range), range);
                }
                if (found) {
                    found = grid.containsSpan(1, candidate.nextYPoint(range), range);
                }
                if (found) {
                    final int column = candidate.fillXPoint(range);
                    // A span touching either route's start or end segment on the same line
                    // disqualifies the candidate.
                    if (this.isBlocked(column, range, 0, route1) || this.isBlocked(column, range, 0, route2)) {
                        found = false;
                    }
                }
                if (found) {
                    final int row = candidate.fillYPoint(range);
                    if (this.isBlocked(row, range, 1, route1) || this.isBlocked(row, range, 1, route2)) {
                        found = false;
                    }
                }
            }
            if (found) {
                ++count;
                // Found candidates stay in the chain and a fresh Segment is used for the next
                // test; the last unused one is released at the end.
                candidate.setParent(this.segments);
                this.segments = candidate;
                candidate = new Segment();
            }
            ++otherIndex;
            int step = p1[0] - p2[0] + p1[1] - p2[1];
            if (step < 0) {
                step = -step;
            }
            otherOffset += step;
            p1[0] = p2[0];
            p1[1] = p2[1];
            p2[0] = p3[0];
            p2[1] = p3[1];
        }
        candidate.release();
        return count;
    }

    /**
     * True when the route's start or end segment lies on grid line c in this orientation and its
     * extent, shifted by the route's offset and widened by one cell each side, overlaps range. Low
     * 3, high 5 and offset 10 cover 12 to 16, so range 16 to 20 is blocked.
     */
    private boolean isBlocked(final int c, final int[] range, final int orientation, final LongLinkRoute2 route2) {
        final int offset = route2.getOffset(orientation);
        final LinkSegment start = route2.getStartSegment();
        if (route2.getOrientation() == orientation
                && start.getCoord(1 - orientation) + route2.getOffset(1 - orientation) == c) {
            final int m = start.getLow() + offset - 1;
            final int n = start.getHigh() + offset + 1;
            if (range[0] <= n && range[1] >= m) {
                return true;
            }
        }
        final LinkSegment end = route2.getEndSegment();
        if (route2.lastOrientedIndex() == orientation
                && end.getCoord(1 - orientation) + route2.getOffset(1 - orientation) == c) {
            final int m = end.getLow() + offset - 1;
            final int n = end.getHigh() + offset + 1;
            if (range[0] <= n && range[1] >= m) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the single-run move and must run before tryBestMove, whose helpers read what it
     * stores. It succeeds only when one route has one length and the other more, they share an end
     * node, the bent route's orientation at the shared end equals the single run's, and its first
     * bend lies strictly inside the run while the run lies strictly between that bend and the
     * next.
     */
    boolean setupSegment(final LongLinkRoute2 route1, final LongLinkRoute2 route2) {
        if (route1.getLengths().length == 1) {
            if (route2.getLengths().length <= 1) {
                return false;
            }
            this.singleEdge = route1;
            this.multiEdge = route2;
        }
        else {
            if (route2.getLengths().length != 1) {
                return false;
            }
            if (route1.getLengths().length <= 1) {
                return false;
            }
            this.singleEdge = route2;
            this.multiEdge = route1;
        }
        // Which node is shared sets both flags; a pair with no common node is rejected.
        if (this.singleEdge.getFromNode() == this.multiEdge.getFromNode()) {
            this.sameEnd = true;
            this.useFirstEnd = true;
        }
        else if (this.singleEdge.getToNode() == this.multiEdge.getFromNode()) {
            this.sameEnd = false;
            this.useFirstEnd = true;
        }
        else if (this.singleEdge.getFromNode() == this.multiEdge.getToNode()) {
            this.sameEnd = true;
            this.useFirstEnd = false;
        }
        else {
            if (this.singleEdge.getToNode() != this.multiEdge.getToNode()) {
                return false;
            }
            this.sameEnd = false;
            this.useFirstEnd = false;
        }
        final int orientation = this.singleEdge.getOrientation();
        this.singleEdge.fillPoint(this.startPos, 0);
        this.endPos[0] = this.startPos[0];
        this.endPos[1] = this.startPos[1];
        this.singleEdge.fillPoint(this.endPos, 1);
        if (this.useFirstEnd) {
            // The bent route's segment at the shared end must not run across the single run's
            // orientation.
            if (orientation == 1 - this.multiEdge.getOrientation()) {
                return false;
            }
            this.multiEdge.fillPoint(this.pStart, 0);
            this.midPos[0] = this.pStart[0];
            this.midPos[1] = this.pStart[1];
            this.multiEdge.fillPoint(this.midPos, 1);
            this.farPos[0] = this.midPos[0];
            this.farPos[1] = this.midPos[1];
            this.multiEdge.fillPoint(this.farPos, 2);
        }
        else {
            if (orientation == 1 - this.multiEdge.lastOrientedIndex()) {
                return false;
            }
            final int n = this.multiEdge.getLengths().length;
            // Read backward from the last point when the shared node is the bent route's to node,
            // so pStart, midPos and farPos start at the shared end either way.
            this.multiEdge.fillPointBackward(this.pStart, n);
            this.midPos[0] = this.pStart[0];
            this.midPos[1] = this.pStart[1];
            this.multiEdge.fillPointBackward(this.midPos, n - 1);
            this.farPos[0] = this.midPos[0];
            this.farPos[1] = this.midPos[1];
            this.multiEdge.fillPointBackward(this.farPos, n - 2);
        }
        final int n2 = 1 - orientation;
        // With orientation 0, a run from (2, 5) to (10, 5) and bends at (6, 3) and (6, 8) pass,
        // since 6 lies between 2 and 10 and 5 between 3 and 8; reversed is then true.
        if (this.midPos[orientation] <= Math.min(this.startPos[orientation], this.endPos[orientation])) {
            return false;
        }
        if (this.midPos[orientation] >= Math.max(this.startPos[orientation], this.endPos[orientation])) {
            return false;
        }
        if (this.startPos[n2] <= Math.min(this.midPos[n2], this.farPos[n2])) {
            return false;
        }
        if (this.startPos[n2] >= Math.max(this.midPos[n2], this.farPos[n2])) {
            return false;
        }
        this.reversed = (this.midPos[n2] < this.farPos[n2]);
        this.fOffset[0] = this.singleEdge.getOffset(0);
        this.fOffset[1] = this.singleEdge.getOffset(1);
        this.pOffset[0] = this.multiEdge.getOffset(0);
        this.pOffset[1] = this.multiEdge.getOffset(1);
        // fRange and pRange are made absolute by adding each route's offset along the run's
        // orientation.
        this.fRange[0] = this.singleEdge.getStartSegment().getCoord(orientation);
        this.fRange[1] = this.singleEdge.getEndSegment().getCoord(orientation);
        this.fRange[0] += this.fOffset[orientation];
        this.fRange[1] += this.fOffset[orientation];
        if (this.useFirstEnd) {
            this.pRange[0] = this.multiEdge.getStartSegment().getCoord(orientation);
        }
        else {
            this.pRange[0] = this.multiEdge.getEndSegment().getCoord(orientation);
        }
        this.pRange[0] += this.pOffset[orientation];
        this.pRange[1] = this.midPos[orientation];
        return true;
    }

    /**
     * Prices three moves, slideBoth, shiftStart and shiftEnd, and applies the cheapest. Ties go to
     * the earlier move because only a strictly lower cost replaces the choice: costs 5, 3 and 3
     * pick shiftStart. Returns false and changes nothing when every estimate is Integer.MAX_VALUE.
     */
    boolean tryBestMove() {
        int n = Integer.MAX_VALUE;
        int n2 = -1;
        final int[] array = new int[1];
        final int[] array2 = new int[1];
        final int evaluateShift = this.evaluateShift();
        if (evaluateShift < n) {
            n2 = 0;
            n = evaluateShift;
        }
        final int findBestStart = this.findBestStart(array);
        if (findBestStart < n) {
            n2 = 1;
            n = findBestStart;
        }
        // The end cost is stored in n as well, so the result below reflects the chosen move.
        final int findBestEnd = this.findBestEnd(array2);
        if (findBestEnd < n) {
            n2 = 2;
            n = findBestEnd;
        }
        switch (n2) {
            case 0: {
                this.slideBoth();
                break;
            }
            case 1: {
                this.shiftStart(array[0]);
                break;
            }
            case 2: {
                this.shiftEnd(array2[0]);
                break;
            }
            default:
                break;
        }
        if (n < Integer.MAX_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Sums IntervalSet.countFree over three lanes: the single run's cross-axis lane n over fRange,
     * lane n2 of the bent route's first segment over pRange, and lane n3 along orientation from n4
     * to n5. Lanes the grid does not have add nothing.
     */
    private int costOf(final int n, final int n2, final int n3, final int n4, final int n5) {
        final RoutingGrid grid = this.getGrid();
        final int orientation = this.singleEdge.getOrientation();
        final int n6 = 1 - orientation;
        int n7 = 0;
        final IntervalSet set = grid.getLane(n6, n);
        if (set != null) {
            n7 += set.countFree(grid, this.fRange[0], this.fRange[1]);
        }
        final IntervalSet set2 = grid.getLane(n6, n2);
        if (set2 != null) {
            n7 += set2.countFree(grid, this.pRange[0], this.pRange[1]);
        }
        final IntervalSet set3 = grid.getLane(orientation, n3);
        if (set3 != null) {
            n7 += set3.countFree(grid, n4, n5);
        }
        return n7;
    }

    /**
     * Searches cross-axis lines for the single run inside both end nodes' cell ranges, only below
     * its current line when reversed and above it otherwise. A line must suit both ends, pass
     * isInFromRange and isInToRange, and satisfy grid.containsSpan over fRange. Returns the lowest
     * cost under the current line's cost and stores that line in array[0]; returns
     * Integer.MAX_VALUE and 0 when nothing qualifies.
     */
    int findBestStart(final int[] array) {
        final int orientation = this.singleEdge.getOrientation();
        final int other = 1 - orientation;
        final int oldVal = this.startPos[other];
        int baseCost = -1;
        final RoutingGrid grid = this.getGrid();
        final NWRect fromRect = this.singleEdge.getFromRect();
        final NWRect toRect = this.singleEdge.getToRect();
        final LinkSegment startSegment = this.singleEdge.getStartSegment();
        final LinkSegment endSegment = this.singleEdge.getEndSegment();
        float minTie = 0;
        int minCost = Integer.MAX_VALUE;
        int minPos = 0;

        final float minNodeCornerOffset = this.getLayout().getMinNodeCornerOffset();
        // The bounds intersect the two nodes' cell ranges, so an empty intersection skips the
        // search.
        final int max = Math.max(grid.firstCellWithin(fromRect, other, minNodeCornerOffset), grid.firstCellWithin(toRect, other, minNodeCornerOffset));
        final int min = Math.min(grid.lastCellWithin(fromRect, other, minNodeCornerOffset), grid.lastCellWithin(toRect, other, minNodeCornerOffset));
        final int coord = startSegment.getCoord(orientation);
        final int coord2 = endSegment.getCoord(orientation);

        for (int val = max; val <= min; ++val) {
            if (((val < oldVal && this.reversed) || (val > oldVal && !this.reversed))
                    && this.singleEdge.isInFromRange(other, val, minNodeCornerOffset)
                    && this.singleEdge.isInToRange(other, val, minNodeCornerOffset)
                    && this.canAttachAt(this.singleEdge, startSegment, true, val, coord, other)
                    && this.canAttachAt(this.singleEdge, endSegment, false, val, coord2, other)
                    && grid.containsSpan(orientation, val, this.fRange)) {
                // The current line's cost is computed once, on the first qualifying line.
                if (baseCost == -1) {
                    baseCost = this.costOf(oldVal, this.pStart[other], this.midPos[orientation], this.midPos[other], this.farPos[other]);
                }
                final int cost = this.costOf(val, this.pStart[other], this.midPos[orientation], this.midPos[other], this.farPos[other]);
                final float tie = Math.max(LinkSegment.deviationPercent(grid, fromRect, val, other), LinkSegment.deviationPercent(grid, toRect, val, other));
                // A line is kept only if it beats the current line's cost; equal costs prefer the
                // smaller deviation from the node rectangles.
                if (cost < baseCost && (cost < minCost || (cost == minCost && tie < minTie))) {
                    minCost = cost;
                    minTie = tie;
                    minPos = val;
                }
            }
        }
        array[0] = minPos;
        return minCost;
    }

    /**
     * Searches lines for the bent route's shared-end segment strictly between its current line and
     * farPos, within the shared node's cell range. The stretch given up between the current and
     * the new line must not be blocked on the first bend's line. The result follows the same rules
     * as findBestStart.
     */
    int findBestEnd(final int[] array) {
        final int orientation = this.singleEdge.getOrientation();
        final int other = 1 - orientation;
        final int pStartVal = this.pStart[other];
        int baseCost = -1;
        final RoutingGrid grid = this.getGrid();
        final LinkSegment endSegment;
        final NWRect rect;
        if (this.useFirstEnd) {
            endSegment = this.multiEdge.getStartSegment();
            rect = this.multiEdge.getFromRect();
        }
        else {
            endSegment = this.multiEdge.getEndSegment();
            rect = this.multiEdge.getToRect();
        }
        float minTie = 0;
        int minCost = Integer.MAX_VALUE;
        int minPos = 0;
        final int[] range = new int[2];
        final int coord = endSegment.getCoord(orientation);

        final float minNodeCornerOffset = this.getLayout().getMinNodeCornerOffset();
        final int max = Math.max(grid.firstCellWithin(rect, other, minNodeCornerOffset), grid.firstCellWithin(rect, other, minNodeCornerOffset));
        final int min = Math.min(grid.lastCellWithin(rect, other, minNodeCornerOffset), grid.lastCellWithin(rect, other, minNodeCornerOffset));
        for (int val = max; val <= min; ++val) {
            if (((this.reversed && pStartVal < val && val < this.farPos[other]) || (!this.reversed && pStartVal > val && val > this.farPos[other]))
                    && this.multiEdge.isInRange(rect, other, val, minNodeCornerOffset)
                    && this.canAttachAt(this.multiEdge, endSegment, this.useFirstEnd, val, coord, other)
                    && grid.containsSpan(orientation, val, this.pRange)) {
                // range covers the cells the shortened second segment gives up, excluding the new
                // line: pStartVal 2 and val 5 give 2 to 4.
                if (val < pStartVal) {
                    range[0] = val + 1;
                    range[1] = pStartVal;
                }
                else {
                    range[0] = pStartVal;
                    range[1] = val - 1;
                }
                if (!this.isBlocked(this.midPos[orientation], range, other, this.multiEdge)) {
                    if (baseCost == -1) {
                        baseCost = this.costOf(this.startPos[other], pStartVal, this.midPos[orientation], this.midPos[other], this.farPos[other]);
                    }
                    // The new line serves both as the first segment's lane and as the start of the
                    // second segment's span.
                    final int cost = this.costOf(this.startPos[other], val, this.midPos[orientation], val, this.farPos[other]);
                    final float tie = LinkSegment.deviationPercent(grid, rect, val, other);
                    if (cost < baseCost && (cost < minCost || (cost == minCost && tie < minTie))) {
                        minCost = cost;
                        minTie = tie;
                        minPos = val;
                    }
                }
            }
        }
        array[0] = minPos;
        return minCost;
    }

    /**
     * Prices slideBoth, which moves the single run's free end onto the bent route's first line at
     * pStart. Returns Integer.MAX_VALUE when the free end cannot lie or attach there, either end
     * of the single run cannot attach on that line, the grid lacks the needed span, or the first
     * bend's line is blocked between startPos and pStart.
     */
    int evaluateShift() {
        final int orientation = this.singleEdge.getOrientation();
        final int other = 1 - orientation;
        final int line = this.pStart[other];
        final float minNodeCornerOffset = this.getLayout().getMinNodeCornerOffset();
        int limit;
        // With sameEnd the single run's start is shared, so its end must lie in the to node's
        // range on the new line and the bent route must accept the start segment; otherwise start
        // and end swap roles.
        if (this.sameEnd) {
            limit = this.fRange[1];
            if (!this.singleEdge.isInToRange(other, line, minNodeCornerOffset)) {
                return Integer.MAX_VALUE;
            }
            if (!this.canAttach(this.multiEdge, this.singleEdge.getStartSegment(), this.useFirstEnd)) {
                return Integer.MAX_VALUE;
            }
        }
        else {
            limit = this.fRange[0];
            if (!this.singleEdge.isInFromRange(other, line, minNodeCornerOffset)) {
                return Integer.MAX_VALUE;
            }
            if (!this.canAttach(this.multiEdge, this.singleEdge.getEndSegment(), this.useFirstEnd)) {
                return Integer.MAX_VALUE;
            }
        }
        if (!this.canAttachAt(this.singleEdge, this.singleEdge.getStartSegment(), true, line,
                this.fRange[0], other)) {
            return Integer.MAX_VALUE;
        }
        if (!this.canAttachAt(this.singleEdge, this.singleEdge.getEndSegment(), false, line,
                this.fRange[1], other)) {
            return Integer.MAX_VALUE;
        }
        final RoutingGrid grid = this.getGrid();
        final int[] r = new int[2];
        // r runs from just past the first bend, on the side away from pStart, to the free end's
        // coordinate limit.
        if (this.pStart[orientation] < this.midPos[orientation]) {
            r[1] = this.midPos[orientation] + 1;
            r[0] = Math.max(r[1], limit);
        }
        else {
            r[1] = this.midPos[orientation] - 1;
            r[0] = Math.min(r[1], limit);
        }
        if (!grid.containsSpan(orientation, line, r)) {
            return Integer.MAX_VALUE;
        }
        // The stretch between the single run and pStart must be free of the bent route's end
        // segments on the first bend's line.
        if (this.startPos[other] < this.pStart[other]) {
            r[0] = this.startPos[other] + 1;
            r[1] = this.pStart[other];
        }
        else {
            r[0] = this.pStart[other];
            r[1] = this.startPos[other] - 1;
        }
        if (this.isBlocked(this.midPos[orientation], r, other, this.multiEdge)) {
            return Integer.MAX_VALUE;
        }
        // Cost of the arrangement after the slide, with the second segment's lane taken from
        // startPos to farPos.
        return this.costOf(this.midPos[other], this.startPos[other], this.midPos[orientation], this.startPos[other],
                this.farPos[other]);
    }

    /**
     * Moves the single run to absolute line n: the grid is updated for its old span, both end
     * segments take n minus the route offset, the route is rerouted and both node rectangles are
     * occupied again.
     */
    void shiftStart(final int n) {
        final RoutingGrid grid = this.getGrid();
        final int orientation = this.singleEdge.getOrientation();
        final int other = 1 - orientation;
        final int[] r = new int[2];
        r[0] = this.startPos[orientation];
        r[1] = this.endPos[orientation];
        // The grid is updated for the run's old span before its coordinates change.
        grid.connectSegment(orientation, this.startPos[other], r, this.singleEdge, 0);
        final int line = n - this.fOffset[other];
        this.singleEdge.getStartSegment().setCoord(other, line);
        this.singleEdge.getEndSegment().setCoord(other, line);
        this.singleEdge.rerouteIfNeeded();
        grid.occupyRect(this.singleEdge.getFromRect());
        grid.occupyRect(this.singleEdge.getToRect());
    }

    /**
     * Moves the bent route's shared-end segment to absolute line n and shortens the next segment
     * by the same amount. With useFirstEnd it works on lengths 0 and 1 read forward; otherwise on
     * the last two, with the sign flipped because that end is read backward.
     */
    void shiftEnd(final int n) {
        LinkSegment linkSegment;
        int n2;
        int n3;
        boolean[] array;
        int n4;
        if (this.useFirstEnd) {
            linkSegment = this.multiEdge.getStartSegment();
            n2 = 0;
            n3 = 1;
            array = this.multiEdge.getForwardClearFlags();
            n4 = 1;
        }
        else {
            linkSegment = this.multiEdge.getEndSegment();
            n2 = this.multiEdge.getLengths().length - 1;
            n3 = this.multiEdge.getLengths().length - 2;
            array = this.multiEdge.getForwardClearFlagsCopy();
            n4 = -1;
        }
        final RoutingGrid grid = this.getGrid();
        final int orientation = this.singleEdge.getOrientation();
        final int other = 1 - orientation;
        final int[] r = new int[2];
        r[0] = this.pStart[orientation];
        r[1] = this.midPos[orientation];
        // The old first segment and the part of the second segment being removed are handed to the
        // grid before the lengths change.
        grid.connectSegment(orientation, this.pStart[other], r, this.multiEdge, n2);
        r[0] = this.midPos[other];
        r[1] = n;
        grid.connectSegment(other, this.midPos[orientation], r, this.multiEdge, n3);
        final int[] lengths = this.multiEdge.getLengths();
        // midPos at 3, n at 6 and lengths[1] of 5 give 5 + (3 - 6) = 2; the changed length's flag
        // is then cleared.
        lengths[n3] += n4 * (r[0] - r[1]);
        array[n3] = false;

        // The new line is stored relative to the route offset.
        linkSegment.setCoord(other, n - this.pOffset[other]);
        this.multiEdge.rerouteIfNeeded();
        grid.occupyRect(this.multiEdge.getFromRect());
        grid.occupyRect(this.multiEdge.getToRect());
    }

    /**
     * Carries out the slide priced by evaluateShift: the grid is updated for the single run and
     * for the bent route's second segment up to startPos, that segment is shortened, the free end
     * moves to pStart's line and to its own far coordinate, and the shared end segments are
     * swapped between the routes. Both routes are rerouted and all four node rectangles are
     * occupied again.
     */
    void slideBoth() {
        final LinkSegment joint = new LinkSegment();
        final LinkSegment sharedEnd;
        final LinkSegment freeEnd;
        final int freeCoord;
        if (this.sameEnd) {
            sharedEnd = this.singleEdge.getStartSegment();
            freeEnd = this.singleEdge.getEndSegment();
            freeCoord = this.fRange[1];
        }
        else {
            sharedEnd = this.singleEdge.getEndSegment();
            freeEnd = this.singleEdge.getStartSegment();
            freeCoord = this.fRange[0];
        }
        final LinkSegment multiEnd;
        final int index;
        final boolean[] flags;
        final int sign;
        if (this.useFirstEnd) {
            multiEnd = this.multiEdge.getStartSegment();
            index = 1;
            flags = this.multiEdge.getForwardClearFlags();
            sign = 1;
        }
        else {
            multiEnd = this.multiEdge.getEndSegment();
            index = this.multiEdge.getLengths().length - 2;
            flags = this.multiEdge.getForwardClearFlagsCopy();
            sign = -1;
        }
        final RoutingGrid grid = this.getGrid();
        final int orientation = this.singleEdge.getOrientation();
        final int other = 1 - orientation;
        final int[] r = new int[2];
        r[0] = this.startPos[orientation];
        r[1] = this.endPos[orientation];
        grid.connectSegment(orientation, this.startPos[other], r, this.singleEdge, 0);
        r[0] = this.midPos[other];
        r[1] = this.startPos[other];
        grid.connectSegment(other, this.midPos[orientation], r, this.multiEdge, index);
        final int[] lengths = this.multiEdge.getLengths();
        // Same shortening as in shiftEnd, with the sign following the direction the lengths are
        // read.
        lengths[index] += sign * (r[0] - r[1]);
        flags[index] = false;
        freeEnd.setCoord(other, this.pStart[other] - this.fOffset[other]);
        freeEnd.setCoord(orientation, freeCoord - this.fOffset[orientation]);
        final int dx = this.fOffset[0] - this.pOffset[0];
        final int dy = this.fOffset[1] - this.pOffset[1];
        // The shared ends are exchanged as in reconnect, with dx and dy moving a segment from the
        // bent route's offsets to the single run's.
        joint.copyShifted(sharedEnd, 0, 0);
        sharedEnd.copyShifted(multiEnd, -dx, -dy);
        multiEnd.copyShifted(joint, dx, dy);
        this.singleEdge.rerouteIfNeeded();
        this.multiEdge.rerouteIfNeeded();
        grid.occupyRect(this.singleEdge.getFromRect());
        grid.occupyRect(this.singleEdge.getToRect());
        grid.occupyRect(this.multiEdge.getFromRect());
        grid.occupyRect(this.multiEdge.getToRect());
        // The joint is released last, after both reroutes have used the swapped ends.
        joint.release();
    }
}
