/*
 * Route slot with three points. It starts spacing past the start rect's y + height edge at its
 * horizontal centre, turns at a corner, then ends spacing left of the end rect's vertical centre.
 * spacer1 is the start spacer and spacer2 the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotThirtyTwo extends ThreePointRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotThirtyTwo();

  RouteSlotThirtyTwo() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer2;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[3];
    }
    points[0] = new NWPoint(start.x + 0.5f * start.width, start.y + start.height + spacing);
    points[2] = new NWPoint(end.x - spacing, end.y + 0.5f * end.height);
    // Start (0,0,20,10), end (40,30,20,10) and spacing 5 put the corner at (35,15).
    points[1] = new NWPoint(points[2].x, points[0].y);
    return points;
  }
}
