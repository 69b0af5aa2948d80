/*
 * Two-point route from offset past origin's x + width edge at mid-height to offset before
 * destination's y edge at mid-width. pickPrimary returns h and pickSecondary returns n.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightToTop extends TwoPointRouteBase {
    static final RouteSlot INSTANCE = new RightToTop();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return h;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                     AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return n;
    }

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination,
                    float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[2];

        float x;
        float y;
        x = origin.x + origin.width + offset;
        y = origin.y + origin.height * 0.5f;
        pts[0] = new NWPoint(x, y);

        // Origin (10,20,40,30), destination (100,80,20,10) and offset 5 give the start (55,35) and
        // the end (110,75).
        x = destination.x + destination.width * 0.5f;
        y = destination.y - offset;
        pts[1] = new NWPoint(x, y);

        return pts;
    }

}
