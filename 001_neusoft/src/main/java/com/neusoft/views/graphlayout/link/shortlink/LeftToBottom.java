/*
 * Three-point elbow from a point offset left of origin's x edge at its vertical center, along that
 * column, to a point offset past destination's y + height edge at its horizontal center.
 * pickPrimary returns b and pickSecondary returns f.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftToBottom extends ThreePointRouteBase {
    static final RouteSlot INSTANCE = new LeftToBottom();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return b;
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
        x = origin.x - offset;
        y = origin.y + origin.height * 0.5f;
        pts[0] = new NWPoint(x, y);

        x = destination.x + destination.width * 0.5f;
        y = destination.y + destination.height + offset;
        pts[2] = new NWPoint(x, y);
        // The corner shares x with the start and y with the end, so each leg is axis-aligned;
        // origin (10,20,40,30), destination (60,0,20,20) and offset 5 give (5,35), (5,25),
        // (70,25).
        pts[1] = new NWPoint(pts[0].x, pts[2].y);

        return pts;
    }

}
