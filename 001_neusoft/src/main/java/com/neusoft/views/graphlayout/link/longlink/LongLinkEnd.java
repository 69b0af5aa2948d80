/*
 * Collects where routes end at one node so that, in incremental layout, those end points can
 * follow the node when its box changes. addAnchor files each route end under one of four sides
 * using the box captured by the constructor or captureBounds. layoutAnchors then reads the current
 * box once and, if connection preservation is on and the box moved, sorts each side, spreads its
 * anchors over the new side and writes the new end points into the routes. captureBounds clears
 * currentBounds, which allows one more placement pass.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.internalutil.QuickSort;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

final class LongLinkEnd implements Serializable {
    private Object node;
    /**
     * Box at capture time; addAnchor classifies points against it and applyAnchor maps old points
     * out of it.
     */
    private NWRect bounds;
    /**
     * Box read at layout time; null means layoutAnchors has not yet run since the last capture.
     */
    private NWRect currentBounds;
    private Vector topSlots;
    private Vector bottomSlots;
    private Vector leftSlots;
    private Vector rightSlots;

    LongLinkEnd(NWLongLinkLayout longlinklayout, Object obj) {
        super();
        node = obj;
        topSlots = new Vector(2, 2);
        bottomSlots = new Vector(2, 2);
        leftSlots = new Vector(2, 2);
        rightSlots = new Vector(2, 2);
        captureBounds(longlinklayout);
    }

    void captureBounds(NWLongLinkLayout longlinklayout) {
        bounds = longlinklayout.getLinkNodeBox(node);
        currentBounds = null;
    }

    /**
     * flag1 true files the point under right or left by its x against the box's horizontal centre
     * and stores y as the position. Otherwise it goes under bottom or top by y, storing x. A point
     * exactly on the centre goes right or bottom. flag is stored as reversed.
     */
    void addAnchor(LongLinkRoute longlinkroute, NWPoint point, boolean flag, boolean flag1) {
        if (flag1) {
            if (point.x >= bounds.x + 0.5F * bounds.width)
                rightSlots.addElement(new Anchor(this, longlinkroute, point.y, flag));
            else
                leftSlots.addElement(new Anchor(this, longlinkroute, point.y, flag));
        } else if (point.y >= bounds.y + 0.5F * bounds.height)
            bottomSlots.addElement(new Anchor(this, longlinkroute, point.x, flag));
        else
            topSlots.addElement(new Anchor(this, longlinkroute, point.x, flag));
    }

    /**
     * Sorts ascending by position through QuickSort callbacks; compare is a strict less-than, and
     * vectors with fewer than two anchors are left alone.
     */
    private void sortSlots(final Vector slots) {
        if (slots.size() > 1) {
            QuickSort quicksort = new QuickSort() {

                public final void release() {
                }

                protected final boolean compare(int i, int j) {
                    Anchor anchor = (Anchor) slots.elementAt(i);
                    Anchor anchor1 = (Anchor) slots.elementAt(j);
                    if (anchor.position < anchor1.position)
                        return true;
                    else
                        return false;
                }

                protected final void swap(int i, int j) {
                    Object obj = slots.elementAt(i);
                    Object obj1 = slots.elementAt(j);
                    slots.setElementAt(obj, j);
                    slots.setElementAt(obj1, i);
                }

            };
            quicksort.sort(slots.size());
            quicksort.release();
        }
    }

    // Places the anchors on grid lines if they fit between them, otherwise spreads them evenly over the side.
    private void spreadSlots(Vector vector, float f, float f1, float f2, float f3, float f4) {
        int i = vector.size();
        if (i == 0)
            return;
        float f5;
        float f6;
        // The grid case applies when the n-1 gaps of cell size f4 fit between the first and last
        // grid lines f2..f3; otherwise the anchors run evenly from f to f1.
        if ((float) (i - 1) * f4 <= f3 - f2) {
            // j counts the spare grid steps, and half of them go before the group to centre it.
            // Example: f2=10, f3=50, f4=10, three anchors: 4 steps, j=2, start 20, giving
            // positions 20, 30 and 40.
            int j = (int) Math.floor((f3 - f2) / f4 + 0.5F) - (i - 1);
            f5 = f2 + (float) (j / 2) * f4;
            f6 = f4;
        } else {
            f5 = f;
            f6 = (f1 - f) / (float) (i - 1);
        }
        Enumeration enumeration = vector.elements();
        while (enumeration.hasMoreElements()) {
            Anchor anchor = (Anchor) enumeration.nextElement();
            anchor.position = f5;
            f5 += f6;
        }
    }

    /**
     * Takes the route's end at this node (the first point when reversed, else the last). The
     * coordinate along the side comes from the spread position. The other coordinate keeps its
     * offset from the box centre relative to box size. Example: old y=0, height 100, point y=100
     * gives 0.5; new y=200, height 50 gives 225+25=250. flag true means a top or bottom anchor.
     */
    private void applyAnchor(Anchor anchor, boolean flag) {
        LongLinkRoute longlinkroute = anchor.terminal;
        float f = 0.0F;
        float f1 = 0.0F;
        if (anchor.reversed) {
            f = longlinkroute.getFirstPoint().x;
            f1 = longlinkroute.getFirstPoint().y;
        } else {
            f = longlinkroute.getLastPoint().x;
            f1 = longlinkroute.getLastPoint().y;
        }
        float f2;
        float f3;
        if (flag) {
            f3 = (f1 - bounds.y - 0.5F * bounds.height) / bounds.height;
            f3 = (currentBounds.y + 0.5F * currentBounds.height) + f3 * currentBounds.height;
            f2 = anchor.position;
        } else {
            f2 = (f - bounds.x - 0.5F * bounds.width) / bounds.width;
            f2 = (currentBounds.x + 0.5F * currentBounds.width) + f2 * currentBounds.width;
            f3 = anchor.position;
        }
        if (anchor.reversed)
            longlinkroute.setIncrementalFrom(new NWPoint(f2, f3));
        else
            longlinkroute.setIncrementalTo(new NWPoint(f2, f3));
    }

    private void applySlots(Vector vector, boolean flag) {
        Enumeration enumeration = vector.elements();
        while (enumeration.hasMoreElements()) {
            Anchor anchor = (Anchor) enumeration.nextElement();
            applyAnchor(anchor, flag);
        }

    }

    /**
     * Works only on the first call after a capture. Sorting comes before spreading because
     * spreadSlots assigns positions in vector order, so the anchors keep their order along each
     * side. Left and right sides use axis 1 and the y range inset by the minimum corner offset;
     * top and bottom use axis 0 and x.
     */
    void layoutAnchors(NWLongLinkLayout longlinklayout, RoutingGrid routinggrid) {
        if (currentBounds == null) {
            currentBounds = longlinklayout.getLinkNodeBox(node);
            if (longlinklayout.isIncrementalConnectionPreserving() && hasMoved()) {
                sortSlots(rightSlots);
                sortSlots(leftSlots);
                sortSlots(topSlots);
                sortSlots(bottomSlots);
                float f = longlinklayout.getMinNodeCornerOffset();
                float f1 = currentBounds.y + f;
                float f2 = (currentBounds.y + currentBounds.height) - f;
                int i = routinggrid.firstCellWithin(currentBounds, 1, f);
                int j = routinggrid.lastCellWithin(currentBounds, 1, f);
                float f3 = routinggrid.coordinateAt(1, i);
                float f4 = routinggrid.coordinateAt(1, j);
                float f5 = routinggrid.getCellSize(1);
                spreadSlots(rightSlots, f1, f2, f3, f4, f5);
                spreadSlots(leftSlots, f1, f2, f3, f4, f5);
                float f6 = currentBounds.x + f;
                float f7 = (currentBounds.x + currentBounds.width) - f;
                int k = routinggrid.firstCellWithin(currentBounds, 0, f);
                int l = routinggrid.lastCellWithin(currentBounds, 0, f);
                float f8 = routinggrid.coordinateAt(0, k);
                float f9 = routinggrid.coordinateAt(0, l);
                float f10 = routinggrid.getCellSize(0);
                spreadSlots(topSlots, f6, f7, f8, f9, f10);
                spreadSlots(bottomSlots, f6, f7, f8, f9, f10);
                applySlots(rightSlots, false);
                applySlots(leftSlots, false);
                applySlots(topSlots, true);
                applySlots(bottomSlots, true);
            }
        }
    }

    // True when the node bounds changed by more than a small tolerance since they were captured.
    boolean hasMoved() {
        // Requires currentBounds to be set, as layoutAnchors does first; missing captured bounds
        // count as moved, and each of x, y, width and height is compared against a 1e-05
        // tolerance.
        if (bounds == null)
            return true;
        float f = currentBounds.x - bounds.x;
        if (f < 0.0F)
            f = -f;
        if (f > 1e-05)
            return true;
        f = currentBounds.y - bounds.y;
        if (f < 0.0F)
            f = -f;
        if (f > 1e-05)
            return true;
        f = currentBounds.width - bounds.width;
        if (f < 0.0F)
            f = -f;
        if (f > 1e-05)
            return true;
        f = currentBounds.height - bounds.height;
        if (f < 0.0F)
            f = -f;
        if (f > 1e-05)
            return true;
        else
            return false;
    }

    Object getNode() {
        return node;
    }

    NWRect getBounds() {
        return bounds;
    }
}
