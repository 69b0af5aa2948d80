/*
 * Two-point route joining points offset before the y edges of origin and destination, each at its
 * own horizontal center. Both pick methods return the spacer passed as h.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class TopToTop extends TwoPointRouteBase {
    static final RouteSlot INSTANCE = new TopToTop();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return h;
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
            pts = new NWPoint[2];

        float x;
        float y;
        x = origin.x + origin.width * 0.5f;
        y = origin.y - offset;
        pts[0] = new NWPoint(x, y);

        // Origin (10,20,40,30), destination (60,0,20,10) and offset 5 give (30,15) and (70,-5);
        // the two points keep separate y values, unlike a shared-row route.
        x = destination.x + destination.width * 0.5f;
        y = destination.y - offset;
        pts[1] = new NWPoint(x, y);

        return pts;
    }

}
