/*
 * Two-point route from offset past origin's y + height edge at its horizontal center to offset
 * past destination's x + width edge at its vertical center. pickPrimary returns n and
 * pickSecondary returns b.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class BottomToRight extends TwoPointRouteBase {
    static final RouteSlot INSTANCE = new BottomToRight();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return n;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                     AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return b;
    }

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination,
                    float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[2];

        float x;
        float y;
        // Origin (10,20,40,30) with offset 5 gives the start point (30, 55).
        x = origin.x + origin.width * 0.5f;
        y = origin.y + origin.height + offset;
        pts[0] = new NWPoint(x, y);

        // Destination x=100, width=20, y=0, height=10 with offset 5 gives the end point (125, 5);
        // the two points need not share x or y.
        x = destination.x + destination.width + offset;
        y = destination.y + destination.height * 0.5f;
        pts[1] = new NWPoint(x, y);

        return pts;
    }

}
