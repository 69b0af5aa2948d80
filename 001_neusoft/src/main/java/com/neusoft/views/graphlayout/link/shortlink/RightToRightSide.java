/*
 * Two-point route from offset past origin's x + width edge to offset past destination's x + width
 * edge, each at its own vertical center. Both pick methods return n. Unlike a shared-column route,
 * the two points keep separate x values.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightToRightSide extends TwoPointRouteBase {
    static final RouteSlot INSTANCE = new RightToRightSide();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return n;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                     AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return n;
    }

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination, float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[2];

        float x;
        float y;
        x = origin.x + origin.width + offset;
        y = origin.y + origin.height * 0.5f;
        pts[0] = new NWPoint(x, y);

        // Origin (10,20,40,30), destination (60,0,20,20) and offset 5 give (55,35) and (85,10).
        x = destination.x + destination.width + offset;
        y = destination.y + destination.height * 0.5f;
        pts[1] = new NWPoint(x, y);

        return pts;
    }

}
