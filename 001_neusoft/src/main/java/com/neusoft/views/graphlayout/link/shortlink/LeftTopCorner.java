/*
 * Builds a three-point path around origin's own x, y corner: from offset left of its x edge at
 * mid-height, to the corner point pushed out by offset on both axes, to offset before its y edge
 * at mid-width. destination is never read. pickPrimary returns h and pickSecondary returns f.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftTopCorner extends CornerRouteBase {
    static final RouteSlot INSTANCE = new LeftTopCorner();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return h;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                             AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return f;
    }


    @Override
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination,
                    float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[3];

        float x;
        float y;
        // Origin (10,20,40,30) with offset 5 gives (5,35), then (5,15), then (30,15); consecutive
        // points share x or y, so each leg is axis-aligned.
        x = origin.x - offset;
        y = origin.y + origin.height * 0.5f;
        pts[0] = new NWPoint(x, y);

        x = origin.x - offset;
        y = origin.y - offset;
        pts[1] = new NWPoint(x, y);

        x = origin.x + origin.width * 0.5f;
        y = origin.y - offset;
        pts[2] = new NWPoint(x, y);

        return pts;
    }

}
