package com.neusoft.views.graphlayout.link.longlink;

/**
 * An iterator over pairs of link segments from two lists.
 *
 */
final class SegmentPairIterator {
    /**
     * Creates an iterator over the start and end segments of a route.
     */
    SegmentPairIterator(LongLinkRouter3 router, LongLinkRoute2 route) {
        this(router, route.getStartSegments(), route.getEndSegments());
    }

    /**
     * Creates an iterator over two lists of segments.
     */
    SegmentPairIterator(LongLinkRouter3 router,
                        LinkSegment[] seg1, LinkSegment[] seg2) {
        this.router = router;
        routerSegment1 = seg1;
        routerSegment2 = seg2;
        length1 = routerSegment1.length;
        length2 = routerSegment2.length;

        // i and j mark how far each list has been entered, and k and l are the current pair. The
        // first pair is (0,0), and the first advance calls realign because k == i.
        i = j = 0;
        k = l = 0;
        firstPick = true;
    }

    /**
     * Returns true if there is a pair of link segments that can
     * be retrieved with a call to firstSegment() and secondSegment().
     */
    boolean hasNext() {
        // An empty list yields no pairs, and iteration ends once either list is entered past its
        // end.
        if (i < length1 && j < length2)
            return true;
        return false;
    }

    /**
     * Returns the current link segment from the first list.
     */
    LinkSegment firstSegment() {
        return routerSegment1[k];
    }

    /**
     * Returns the current link segment from the second list.
     */
    LinkSegment secondSegment() {
        return routerSegment2[l];
    }

    /**
     * Returns the position of the first link segment in the
     * current pair.
     */
    int getFirstPick() {
        return k;
    }

    /**
     * Returns the position of the second link segment in the
     * current pair.
     */
    int getSecondPick() {
        return l;
    }

    /**
     * Advances one step. The method realign() is invoked when
     * the current run is exhausted. The 'firstPick' flag indicates
     * whether the index in the first or in the second list advances.
     */
    void advance() {
        // With firstPick set, k runs from 0 to i against a fixed l; otherwise l runs from 0 to j
        // against a fixed k.
        if (firstPick) {
            if (k < i) {
                k ++;
            } else {
                realign();
            }
        } else {
            if (l < j) {
                l ++;
            } else {
                realign();
            }
        }
    }

    /**
     * Moves on to the next segment of the list whose segment comes
     * first by order and index, and restarts the run over the other list.
     */
    private void realign() {
        // Both lists are entered tentatively, and the one not chosen is stepped back, so one list
        // grows per call. The lower order wins; on equal orders the lower getIndex() wins, and
        // remaining ties go to the second list. Orders [1,2] and [1,3] give pairs (0,0), (1,0),
        // (0,1), (1,1).
        i ++;
        j ++;
        if (i < length1) {
            if (j < length2) {
                if (routerSegment1[i].getOrder() <
                    routerSegment2[j].getOrder()) {
                    k = i;
                    firstPick = false;
                    l = 0;
                    j --;
                } else if (routerSegment1[i].getOrder() >
                           routerSegment2[j].getOrder()) {
                    l = j;
                    firstPick = true;
                    k = 0;
                    i --;
                } else if (routerSegment1[i].getIndex() <
                           routerSegment2[j].getIndex()) {
                    k = i;
                    firstPick = false;
                    l = 0;
                    j --;
                } else {
                    l = j;
                    firstPick = true;
                    k = 0;
                    i --;
                }
            } else {
                // With the second list used up, only the first list keeps growing.
                k = i;
                firstPick = false;
                l = 0;
                j --;
            }
        } else if (j < length2) {
            // With the first list used up, only the second list keeps growing; when both are used
            // up, i and j stay past the ends and hasNext() returns false.
            l = j;
            firstPick = true;
            k = 0;
            i --;
        }
    }

    private final LongLinkRouter3 router;

    private LinkSegment[] routerSegment1;
    private LinkSegment[] routerSegment2;
    private int length1;
    private int length2;
    private int i;
    private int j;
    private int k;
    private int l;
    private boolean firstPick;
}
