/*
 * Three-point elbow from a row offset before the smaller y of both rectangles, starting at
 * origin's horizontal center, to a column offset left of the smaller x, ending at destination's
 * vertical center. pickPrimary returns f and pickSecondary returns h.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class TopLeftOuterElbow extends ThreePointRouteBase {
    static final RouteSlot INSTANCE = new TopLeftOuterElbow();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return f;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                     AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return h;
    }

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination, float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[3];

        float x;
        float y;
        // Origin (10,20,40,30), destination (60,0,20,20) and offset 5 give x=5 and y=-5, so the
        // points are (30,-5), (5,-5), (5,10).
        x = Math.min(origin.x, destination.x) - offset;
        y = Math.min(origin.y, destination.y) - offset;
        pts[0] = new NWPoint((origin.x + origin.width * 0.5f), y);
        pts[2] = new NWPoint(x, (destination.y + destination.height * 0.5f));
        pts[1] = new NWPoint(pts[2].x, pts[0].y);

        return pts;
    }

}
