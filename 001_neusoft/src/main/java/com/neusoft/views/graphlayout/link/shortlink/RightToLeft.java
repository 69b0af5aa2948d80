/*
 * Two-point route from offset past origin's x + width edge at mid-height to offset before
 * destination's x edge at mid-height. pickPrimary returns f and pickSecondary returns n.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightToLeft extends TwoPointRouteBase {
    static final RouteSlot INSTANCE = new RightToLeft();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return f;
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

        // Origin (10,20,40,30), destination (100,0,20,10) and offset 5 give (55,35) and (95,5);
        // the points need not share x or y, so the segment between them can be diagonal.
        pts[0] = new NWPoint(origin.x + origin.width + offset, origin.y + origin.height * 0.5f);
        pts[1] = new NWPoint(destination.x - offset, destination.y + destination.height * 0.5f);

        return pts;
    }

}
