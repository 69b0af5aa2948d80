package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

/**
 * Orthogonal shapes with one bend that leave the from box by its left or right side and enter
 * the to box by its top or bottom side.
 */
abstract class DirectSelectorBaseB extends RouteSlot {

    @Override
    NWPoint[] route(NWPoint[] pts, NWRect from, NWRect to, float offset) {
        // The given array and offset are not read. The one bend lies at the x of the to center and
        // the y of the from center.
        pts = new NWPoint[1];
        // Example: from (0,0,40,20), to (100,100,40,20) gives the bend (120,10).
        pts[0] = new NWPoint(to.x + to.width * 0.5f, from.y + from.height * 0.5f);
        return pts;
    }
}
