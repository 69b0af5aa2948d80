/*
 * Three-point elbow from a column left of both rectangles to a row before both of their y edges,
 * ending at destination's horizontal center. pickPrimary returns h and pickSecondary returns f.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftToTopOuter extends ThreePointRouteBase {
    static final RouteSlot INSTANCE = new LeftToTopOuter();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return h;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                     AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return f;
    }

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination, float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[3];

        float x;
        float y;
        // x and y are the smaller of the two x and y values minus offset; origin (10,20,40,30),
        // destination (60,0,20,20) and offset 5 give (5,35), corner (5,-5) and end (70,-5), so
        // coordinates can go negative.
        x = Math.min(origin.x, destination.x) - offset;
        y = Math.min(origin.y, destination.y) - offset;
        pts[0] = new NWPoint(x, origin.y + origin.height * 0.5f);
        pts[2] = new NWPoint(destination.x + destination.width * 0.5f, y);
        pts[1] = new NWPoint(pts[0].x, pts[2].y);

        return pts;
    }

}
