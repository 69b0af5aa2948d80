/*
 * Produces a three-point elbow that leaves origin at a row past both rectangles' y + height edges
 * and enters destination from a column left of both. pickPrimary returns f and pickSecondary
 * returns b.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class BottomToLeftOuter extends ThreePointRouteBase {
    static final RouteSlot INSTANCE = new BottomToLeftOuter();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return f;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                     AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return b;
    }

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination, float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[3];

        float x;
        float y;
        // x is offset left of whichever rectangle has the smaller x, and y is offset past
        // whichever y + height is larger, so the bends clear both boxes; origin (10,20,40,30),
        // destination (60,0,20,20) and offset 5 give x=5 and y=55.
        x = Math.min(origin.x, destination.x) - offset;
        y = Math.max(origin.y + origin.height, destination.y + destination.height) + offset;
        pts[0] = new NWPoint(origin.x + origin.width * 0.5f, y);
        pts[2] = new NWPoint(x, destination.y + destination.height * 0.5f);
        // pts[2] is filled first because the corner reads its x, and the corner takes y from the
        // start so both legs are axis-aligned: (30,55), (5,55), (5,10).
        pts[1] = new NWPoint(pts[2].x, pts[0].y);

        return pts;
    }

}
