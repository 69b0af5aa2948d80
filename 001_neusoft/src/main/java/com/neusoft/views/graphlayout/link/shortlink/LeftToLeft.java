/*
 * Two-point route along one shared column offset left of whichever rectangle has the smaller x,
 * from origin's vertical center to destination's. Both pick methods return the spacer passed as f.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftToLeft extends AlignedRouteBase {
    static final RouteSlot INSTANCE = new LeftToLeft();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return f;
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
            pts = new NWPoint[2];

        // Taking the minimum x keeps the column clear of both boxes; origin x=10, destination x=60
        // and offset 5 give x=5 for both points, so the segment is vertical.
        float x = Math.min(origin.x, destination.x) - offset;

        pts[0] = new NWPoint(x, origin.y + origin.height * 0.5f);
        pts[1] = new NWPoint(x, destination.y + destination.height * 0.5f);

        return pts;
    }

}
