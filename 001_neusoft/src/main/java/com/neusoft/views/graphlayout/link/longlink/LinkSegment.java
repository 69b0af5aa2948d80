/*
 * Models one end of a link as a point on two axes, with a side code, an order and index pair used
 * as a sort key, a bound pair kept in ascending order and an optional grid cell, and also ranks
 * arrays of such segments in place. Both sort methods pass the array to a QuickSort subclass whose
 * compare and swap work on it directly, then release that sorter. Releasing a segment drops its
 * coordinate array and cell, so its coordinate accessors and copyShifted must not be used after
 * that.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.internalutil.QuickSort;

final class LinkSegment {

    /**
     * Slot 0 holds the coordinate on axis 0 and slot 1 the one on axis 1; the router fills them
     * with grid cell indices from cellIndex.
     */
    private int[] coords;
    private int order;
    private int index;
    /**
     * Cleared lazily by getNext once the cell reports no lane.
     */
    private GridCell cell;
    /**
     * low never exceeds high, because the constructor stores the two bounds in ascending order.
     */
    private int low;
    private int high;
    /**
     * Side code; the sorting and routing code test it against 1, 2, 4 and 8.
     */
    private int side;

    /**
     * Leaves both coordinates at zero and every other field at its default, ready for copyShifted
     * to fill.
     */
    LinkSegment() {
        coords = new int[2];
    }

    LinkSegment(int along, int across, int bound1, int bound2, int axis, int order, int index, int side, GridCell cell) {
        coords = new int[2];
        // axis must be 0 or 1: it picks the slot for along, and slot 1 - axis takes across, so
        // axis 1 puts along in coords[1] and across in coords[0].
        coords[axis] = along;
        coords[(1 - axis)] = across;
        this.order = order;
        this.index = index;
        this.side = side;
        this.cell = cell;
        // The bounds may arrive in either order; bound1 7 and bound2 3 give low 3 and high 7.
        if (bound1 <= bound2) {
            low = bound1;
            high = bound2;
        } else {
            low = bound2;
            high = bound1;
        }
    }

    void release() {
        coords = null;
        cell = null;
    }

    /**
     * Takes every field from other but shifts the two coordinates by dx and dy; neither segment
     * may have been released, since both coordinate arrays are read or written.
     */
    void copyShifted(LinkSegment other, int dx, int dy) {
        coords[0] = (other.coords[0] + dx);
        coords[1] = (other.coords[1] + dy);
        order = other.order;
        index = other.index;
        side = other.side;
        cell = other.cell;
        low = other.low;
        high = other.high;
    }

    int getCoord(int axis) {
        return coords[axis];
    }

    void setCoord(int axis, int value) {
        coords[axis] = value;
    }

    int getOrder() {
        return order;
    }

    int getIndex() {
        return index;
    }

    int getSide() {
        return side;
    }

    // Distance of the grid cell from the rectangle's centre, in percent of half the rectangle's extent
    static float deviationPercent(RoutingGrid grid, NWRect rect, int cellIndex, int axis) {
        // Axis 0 compares the cell's axis-1 coordinate with the vertical centre and height, while
        // any other axis compares the axis-0 coordinate with the horizontal centre and width. A
        // zero extent returns 0 instead of dividing by zero. For y 0, height 100 and a coordinate
        // of 75, the distance is 25 and the result is 200 * 25 / 100 = 50.
        if (axis == 0) {
            if (rect.height == 0.0F) return 0.0F;
            float distance = grid.coordinateAt(1, cellIndex) - rect.y - 0.5F * rect.height;
            if (distance < 0.0) distance = -distance;
            return 200.0F * distance / rect.height;
        }
        if (rect.width == 0.0F) return 0.0F;
        float distance = grid.coordinateAt(0, cellIndex) - rect.x - 0.5F * rect.width;
        if (distance < 0.0) distance = -distance;
        return 200.0F * distance / rect.width;
    }

    GridCell getNext() {
        // Side effect: once the cell has no lane, the reference is dropped, so this call and every
        // later one return null.
        if ((cell != null) && (cell.getLane() == null)) cell = null;
        return cell;
    }

    int getLow() {
        return low;
    }

    int getHigh() {
        return high;
    }

    /**
     * Sorts the given array in place and reads none of this segment's own fields; arrays of zero
     * or one element are left untouched.
     */
    void sortByOrder(final LinkSegment[] segments) {
        if (segments.length > 1) {
            QuickSort sorter = new QuickSort() {

                LinkSegment[] items = segments;

                // Ranks the slot at first ahead of the one at second when it is non-null and the
                // other is null, then by lower order, then by lower index; equal order and index
                // give false both ways, and two nulls give false.
                protected final boolean compare(int first, int second) {
                    if (items[first] == null) return false;
                    if (items[second] == null) {
                        return true;
                    }
                    if (items[first].getOrder() == items[second].getOrder()) {
                        if (items[first].getIndex() < items[second].getIndex()) {
                            return true;
                        }
                        return false;
                    }
                    if (items[first].getOrder() < items[second].getOrder()) {
                        return true;
                    }

                    return false;
                }

                protected final void swap(int first, int second) {
                    LinkSegment segment = items[first];
                    items[first] = items[second];
                    items[second] = segment;
                }

                public final void release() {
                }
            };
            sorter.sort(segments.length);
            sorter.release();
        }
    }

    /**
     * Sorts the given array in place like sortByOrder, with a side rank as the leading key;
     * sideRanks needs at least four entries.
     */
    void sortBySide(final LinkSegment[] segments, final int[] sideRanks) {
        if (segments.length > 1) {
            QuickSort sorter = new QuickSort() {
                LinkSegment[] items = segments;
                int[] ranks = sideRanks;

                protected final boolean compare(int first, int second) {
                    if (items[first] == null) return false;
                    if (items[second] == null) {
                        return true;
                    }
                    // A side code other than 1, 2, 4 or 8 keeps rank 0; side 1 reads sideRanks[1],
                    // side 2 reads sideRanks[3], side 4 reads sideRanks[0] and side 8 reads
                    // sideRanks[2].
                    int firstRank = 0;
                    int secondRank = 0;
                    switch (items[first].getSide()) {
                        case 1:
                            firstRank = ranks[1];
                            break;
                        case 2:
                            firstRank = ranks[3];
                            break;
                        case 4:
                            firstRank = ranks[0];
                            break;
                        case 8:
                            firstRank = ranks[2];
                    }

                    switch (items[second].getSide()) {
                        case 1:
                            secondRank = ranks[1];
                            break;
                        case 2:
                            secondRank = ranks[3];
                            break;
                        case 4:
                            secondRank = ranks[0];
                            break;
                        case 8:
                            secondRank = ranks[2];
                    }

                    // Here the higher rank leads, unlike order and index, where the lower value
                    // leads; ranks 3 and 1 put the first segment ahead whatever its order.
                    if (firstRank != secondRank) {
                        if (firstRank > secondRank) return true;
                        return false;
                    }
                    if (items[first].getOrder() != items[second].getOrder()) {
                        if (items[first].getOrder() < items[second].getOrder()) {
                            return true;
                        }
                        return false;
                    }
                    if (items[first].getIndex() < items[second].getIndex()) {
                        return true;
                    }

                    return false;
                }

                protected final void swap(int first, int second) {
                    LinkSegment segment = items[first];
                    items[first] = items[second];
                    items[second] = segment;
                }

                public final void release() {
                    // Drops the rank array reference; sortBySide calls this right after sort.
                    ranks = null;
                }
            };
            sorter.sort(segments.length);
            sorter.release();
        }
    }
}
