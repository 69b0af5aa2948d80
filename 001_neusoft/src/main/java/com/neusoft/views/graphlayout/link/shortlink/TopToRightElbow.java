/*
 * Three-point path around origin's corner at x + width, y: from offset before its y edge at
 * mid-width to offset past its x + width edge at mid-height. destination is never read.
 * pickPrimary returns n and pickSecondary returns h.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class TopToRightElbow extends CornerRouteBase {
    static final RouteSlot INSTANCE = new TopToRightElbow();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return n;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return h;
    }

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination,
                    float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[3];

        float x;
        float y;
        x = origin.x + origin.width * 0.5f;
        y = origin.y - offset;
        pts[0] = new NWPoint(x, y);

        x = origin.x + origin.width + offset;
        y = origin.y + origin.height * 0.5f;
        pts[2] = new NWPoint(x, y);

        // The corner pairs the end's x with the start's y; origin (10,20,40,30) and offset 5 give
        // (30,15), (55,15), (55,35).
        pts[1] = new NWPoint(pts[2].x, pts[0].y);

        return pts;
    }

}
