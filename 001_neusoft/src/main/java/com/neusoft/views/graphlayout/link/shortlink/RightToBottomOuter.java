/*
 * Three-point elbow from a column offset past the larger x + width of the two rectangles to a row
 * offset past the larger y + height, ending at destination's horizontal center. pickPrimary
 * returns b and pickSecondary returns n.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightToBottomOuter extends ThreePointRouteBase {
    static final RouteSlot INSTANCE = new RightToBottomOuter();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return b;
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
            pts = new NWPoint[3];

        float x;
        float y;
        // Taking maxima places both the column and the row outside both boxes; origin
        // (10,20,40,30), destination (60,0,20,20) and offset 5 give x=max(50,80)+5=85 and
        // y=max(50,20)+5=55.
        x = Math.max(origin.x + origin.width, destination.x + destination.width) + offset;
        y = Math.max(origin.y + origin.height, destination.y + destination.height) + offset;
        pts[0] = new NWPoint(x, origin.y + origin.height * 0.5f);
        pts[2] = new NWPoint(destination.x + destination.width * 0.5f, y);
        // The corner has the start's x and the end's y, so the points are (85,35), (85,55),
        // (70,55).
        pts[1] = new NWPoint(pts[0].x, pts[2].y);

        return pts;
    }

}
