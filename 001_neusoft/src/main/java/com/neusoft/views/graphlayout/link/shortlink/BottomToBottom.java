/*
 * Routes from a point offset units past origin's y + height edge, at its horizontal center, to the
 * matching point on destination, giving a two-point route. Both pick methods return the spacer
 * passed as b, and the shared INSTANCE is this rule in RouteSlot form.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class BottomToBottom extends TwoPointRouteBase {
    static final RouteSlot INSTANCE = new BottomToBottom();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return b;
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
        x = origin.x + origin.width * 0.5f;
        y = origin.y + origin.height + offset;
        pts[0] = new NWPoint(x, y);

        // Destination follows the same edge rule as origin, so destination x=100, width=20, y=0,
        // height=10 with offset 5 gives the end point (110, 15).
        x = destination.x + destination.width * 0.5f;
        y = destination.y + destination.height + offset;
        pts[1] = new NWPoint(x, y);

        return pts;
    }

}
