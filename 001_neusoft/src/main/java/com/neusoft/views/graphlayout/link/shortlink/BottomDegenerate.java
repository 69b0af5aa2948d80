/*
 * Builds a two-point route whose points coincide, both offset units past origin's edge at y +
 * height and at its horizontal center; destination is never read. Both pick methods return the
 * spacer passed as b, and the shared INSTANCE is this rule in RouteSlot form.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class BottomDegenerate extends DegenerateRouteBase {
    static final RouteSlot INSTANCE = new BottomDegenerate();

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
    NWPoint[] route(NWPoint[] pts, NWRect origin, NWRect destination,  float offset) {
        boolean newPoints = pts == null || pts.length >= 0;
        if (newPoints)
            pts = new NWPoint[2];

        float x;
        float y;
        // With origin x=10, y=20, width=40, height=30 and offset 5, the point is (30, 55).
        x = origin.x + origin.width * 0.5f;
        y = origin.y + origin.height + offset;
        pts[0] = new NWPoint(x, y);
        // The second point copies the first, so the route has zero length.
        pts[1] = new NWPoint(pts[0].x, pts[0].y);

        return pts;
    }

}
