/*
 * Keeps one long link's route as read from the graph model and decides whether that route can
 * still be used. Building the object reads the link's points and count, resolves both end nodes
 * through the layout's incremental state, and registers the first and last points as anchors on
 * those ends. isOutdated later reads the points again and compares them with the stored copy. It
 * also checks them against the routing grid: each segment must be axis-parallel, sit on a grid
 * line and cross only free cells. markInvalid flags the route by negating pointCount, and
 * getLastPoint reads the magnitude so it still works after that.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.lang.reflect.Method;

final class LongLinkRoute implements Serializable {
    private Object owner;
    private NWPoint[] points;
    private int pointCount;
    private LongLinkEnd fromEnd;
    private LongLinkEnd toEnd;
    private boolean fromPointFixed;
    private boolean toPointFixed;
    private NWPoint incrementalFrom;
    private NWPoint incrementalTo;
    static Class transformerClass;

    /**
     * The owner is stored before initialize runs, because initialize reads the link back through
     * getOwner.
     */
    LongLinkRoute(NWLongLinkLayout layout, Object owner) {
        this.owner = owner;
        initialize(layout);
    }

    /**
     * Reads the link's points and count, resolves both end nodes through the layout's incremental
     * state, and copies the layout's fixed-point flags. Ends that the lookup cannot resolve stay
     * null, and isOutdated then treats the route as outdated.
     */
    void initialize(NWLongLinkLayout layout) {
        NWGraphModel model = layout.getGraphModel();
        EndpointLookup lookup = layout.getIncrementalState();
        Object link = getOwner();
        this.points = fetchLinkPoints(model, link);
        this.pointCount = countLinkPoints(model, link);
        this.fromEnd = lookup.nodeFor(model.getFrom(link));
        this.toEnd = lookup.nodeFor(model.getTo(link));
        this.fromPointFixed = layout.isFromPointFixed();
        this.toPointFixed = layout.isToPointFixed();
        // In connection-preserving mode the current first and last points are kept as the
        // incremental endpoints; otherwise both are cleared.
        if (layout.isIncrementalConnectionPreserving()) {
            this.incrementalFrom = getFirstPoint();
            this.incrementalTo = getLastPoint();
        } else {
            this.incrementalFrom = null;
            this.incrementalTo = null;
        }
        // An anchor needs its neighbouring point to tell the direction, so routes with fewer than
        // two points register none. The from end gets the first point with flag true, and the to
        // end gets the last point with flag false.
        if (this.pointCount >= 2) {
            if (this.fromEnd != null) {
                this.fromEnd.addAnchor(this, this.points[0], true, isMostlyHorizontal(this.points[0], this.points[1]));
            }
            if (this.toEnd != null) {
                this.toEnd.addAnchor(this, this.points[this.pointCount - 1], false, isMostlyHorizontal(this.points[this.pointCount - 1], this.points[this.pointCount - 2]));
            }
        }
    }

    /**
     * The count's magnitude is kept for getLastPoint. isOutdated compares the stored count with
     * the fresh count from the model, so a negated count makes the route outdated. A count of
     * zero, or one that is already negative, is left unchanged.
     */
    void markInvalid() {
        if (this.pointCount > 0) {
            this.pointCount = -this.pointCount;
        }
    }

    /**
     * Ties count as horizontal: (0,0) to (3,3) gives dx = dy = 3 and returns true, while (0,0) to
     * (1,4) returns false.
     */
    private boolean isMostlyHorizontal(NWPoint pointA, NWPoint pointB) {
        float dx = pointA.x - pointB.x;
        float dy = pointA.y - pointB.y;
        if (dx < 0.0f) {
            dx = -dx;
        }
        if (dy < 0.0f) {
            dy = -dy;
        }
        return dx >= dy;
    }

    /**
     * Returns true at the first reason found: a missing end, a changed end node, a moved end,
     * changed points, fewer than two points, or a segment that fails the grid checks. It returns
     * false only when every segment passes.
     */
    boolean isOutdated(NWGraphModel model, RoutingGrid grid) {
        LongLinkEnd fromEnd = getFromEnd();
        LongLinkEnd toEnd = getToEnd();
        Object link = getOwner();
        if (fromEnd == null || toEnd == null) {
            return true;
        }
        if (fromEnd.getNode() != model.getFrom(link) || toEnd.getNode() != model.getTo(link)) {
            return true;
        }
        if (fromEnd.hasMoved() || toEnd.hasMoved()) {
            return true;
        }
        NWPoint[] newPoints = fetchLinkPoints(model, link);
        int newPointCount = countLinkPoints(model, link);
        if (newPointCount != this.pointCount) {
            return true;
        }
        // Points are compared pairwise in order with equals, so the same points in a different
        // order also make the route outdated.
        for (int i = 0; i < newPointCount; i++) {
            if (!newPoints[i].equals(this.points[i])) {
                return true;
            }
        }
        if (newPointCount < 2) {
            return true;
        }
        int gridNum = 0;
        // every segment must be orthogonal, lie on a grid line and run over free cells only
        for (int i2 = 0; i2 < newPointCount - 1; i2++) {
            Point2D.Float fpt1 = newPoints[i2];
            Point2D.Float fpt2 = newPoints[i2 + 1];
            float dx = fpt1.x - fpt2.x;
            float dy = fpt1.y - fpt2.y;
            if (dx < 0.0f) {
                dx = -dx;
            }
            if (dy < 0.0f) {
                dy = -dy;
            }
            // A segment counts as vertical when dx is exactly zero, or below 5.0E-4 while dy is
            // larger. It counts as horizontal when dy is below 5.0E-4, and any other segment is
            // diagonal and outdated. A zero-length segment is taken as vertical.
            if (dx == 0.0f || (dx < 5.0E-4f && dy > 5.0E-4f)) {
                gridNum = grid.nearestCell(0, fpt1.x);
                float gridError = grid.coordinateAt(0, gridNum) - fpt1.x;
                // Interior segments must lie within 0.5 of the nearest vertical grid line; the
                // first segment is exempt when the from point is fixed, and the last when the to
                // point is fixed. For example, with the line at 100, x = 100.3 gives an error of
                // -0.3 and passes, while x = 100.7 gives -0.7 and is outdated.
                if (((i2 > 0 && i2 < newPointCount - 2) || ((i2 == 0 && !isFromPointFixed()) || (i2 == newPointCount - 2 && !isToPointFixed()))) && (gridError > 0.5f || gridError < -0.5f)) {
                    return true;
                }
                int[] cellCoords = new int[2];
                cellCoords[0] = grid.nearestCell(1, fpt1.y);
                cellCoords[1] = grid.nearestCell(1, fpt2.y);
                byte direction = cellCoords[0] > cellCoords[1] ? (byte) -1 : (byte) 1;
                // On the first segment the start cell steps along direction until it leaves the
                // from node's bounds, so cells covered by the node are not tested as free. The
                // last segment steps backwards out of the to node's bounds in the same way.
                if (i2 == 0) {
                    NWRect bounds = fromEnd.getBounds();
                    while (grid.isInside(gridNum, cellCoords[0], bounds)) {
                        cellCoords[0] = cellCoords[0] + direction;
                    }
                }
                if (i2 == newPointCount - 2) {
                    NWRect bounds2 = toEnd.getBounds();
                    while (grid.isInside(gridNum, cellCoords[1], bounds2)) {
                        cellCoords[1] = cellCoords[1] - direction;
                    }
                }
                if (!grid.containsSpan(1, gridNum, cellCoords)) {
                    return true;
                }
            } else if (dy < 5.0E-4f) {
                gridNum = grid.nearestCell(1, fpt1.y);
                float gridError2 = grid.coordinateAt(1, gridNum) - fpt1.y;
                if (((i2 > 0 && i2 < newPointCount - 2) || ((i2 == 0 && !isFromPointFixed()) || (i2 == newPointCount - 2 && !isToPointFixed()))) && (gridError2 > 0.5f || gridError2 < -0.5f)) {
                    return true;
                }
                int[] cellCoords2 = new int[2];
                cellCoords2[0] = grid.nearestCell(0, fpt1.x);
                cellCoords2[1] = grid.nearestCell(0, fpt2.x);
                byte direction2 = cellCoords2[0] > cellCoords2[1] ? (byte) -1 : (byte) 1;
                if (i2 == 0) {
                    NWRect bounds3 = fromEnd.getBounds();
                    while (grid.isInside(cellCoords2[0], gridNum, bounds3)) {
                        cellCoords2[0] = cellCoords2[0] + direction2;
                    }
                }
                if (i2 == newPointCount - 2) {
                    NWRect bounds4 = toEnd.getBounds();
                    while (grid.isInside(cellCoords2[1], gridNum, bounds4)) {
                        cellCoords2[1] = cellCoords2[1] - direction2;
                    }
                }
                if (!grid.containsSpan(0, gridNum, cellCoords2)) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    Object getOwner() {
        return this.owner;
    }

    LongLinkEnd getFromEnd() {
        return this.fromEnd;
    }

    LongLinkEnd getToEnd() {
        return this.toEnd;
    }

    NWPoint getFirstPoint() {
        return this.points[0];
    }

    NWPoint getLastPoint() {
        int n = this.pointCount > 0 ? this.pointCount : -this.pointCount;
        return this.points[n - 1];
    }

    boolean isFromPointFixed() {
        return this.fromPointFixed;
    }

    boolean isToPointFixed() {
        return this.toPointFixed;
    }

    void setIncrementalFrom(NWPoint fpt) {
        this.incrementalFrom = fpt;
    }

    void setIncrementalTo(NWPoint fpt) {
        this.incrementalTo = fpt;
    }

    NWPoint getIncrementalFrom() {
        return this.incrementalFrom;
    }

    NWPoint getIncrementalTo() {
        return this.incrementalTo;
    }

    /**
     * The transformer class is looked up by name once and then cached in the static field. A
     * missing class is rethrown as NoClassDefFoundError, which is an Error rather than an
     * Exception, so the catch below does not handle it.
     */
    private NWPoint[] fetchLinkPoints(NWGraphModel model, Object link) {
        NWPoint[] result;
        try {
            // links of the grapher adapter are asked for their points with a null transformer
            if (model.getClass().getName().equals("com.neusoft.views.graphlayout.NWGrapherAdapter")) {
                Class c = transformerClass;
                if (c == null) {
                    try {
                        c = Class.forName("com.neusoft.views.NWTransformer");
                        transformerClass = c;
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                }
                Class[] c2 = {c};
                Object[] o = new Object[1];
                Method m = link.getClass().getMethod("getLinkPoints", c2);
                result = (NWPoint[]) m.invoke(link, o);
            } else {
                result = model.getLinkPoints(link);
            }
        } catch (Exception exe) {
            result = model.getLinkPoints(link);
        }
        return result;
    }

    private int countLinkPoints(NWGraphModel model, Object link) {
        return model.getLinkPointsCount(link);
    }
}
