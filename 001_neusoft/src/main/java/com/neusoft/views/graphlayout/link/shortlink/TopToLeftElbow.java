/*
 * Three-point elbow with the same end points as a top-to-left two-point route, plus a corner that
 * keeps each leg axis-aligned. The start is offset before origin's y edge at mid-width, and the
 * end is offset before destination's x edge at mid-height. pickPrimary returns f and pickSecondary
 * returns h.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class TopToLeftElbow extends ThreePointRouteBase {
    static final RouteSlot INSTANCE = new TopToLeftElbow();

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

        x = destination.x - offset;
        y = destination.y + destination.height * 0.5f;
        pts[2] = new NWPoint(x, y);

        // The corner takes x from the end and y from the start: origin (10,20,40,30), destination
        // (100,0,20,10) and offset 5 give (30,15), (95,15), (95,5).
        pts[1] = new NWPoint(pts[2].x, pts[0].y);

        return pts;
    }

}
