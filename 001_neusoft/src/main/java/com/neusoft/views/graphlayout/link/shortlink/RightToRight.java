/*
 * Two-point route along one column offset past whichever rectangle reaches the larger x + width,
 * joining origin's and destination's vertical centers. Both pick methods return the spacer passed
 * as n.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightToRight extends AlignedRouteBase {
    static final RouteSlot INSTANCE = new RightToRight();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return n;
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

        // Origin (10,20,40,30), destination (60,0,20,20) and offset 5 give x=max(50,80)+5=85, so
        // the points are (85,35) and (85,10) and the segment is vertical.
        float x = Math.max(origin.x + origin.width, destination.x + destination.width) + offset;

        pts[0] = new NWPoint(x, origin.y + origin.height * 0.5f);
        pts[1] = new NWPoint(x, destination.y + destination.height * 0.5f);

        return pts;
    }

}
