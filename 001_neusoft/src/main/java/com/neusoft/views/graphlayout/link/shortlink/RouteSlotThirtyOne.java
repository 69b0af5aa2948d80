/*
 * Route slot with three points. It starts spacing past the start rect's x + width edge at
 * mid-height, turns at a corner, then ends spacing past the end rect's y + height edge at its
 * horizontal centre. endSpacer is the start spacer and spacer1 the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotThirtyOne extends ThreePointRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotThirtyOne();

  RouteSlotThirtyOne() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return endSpacer;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[3];
    }
    points[0] = new NWPoint(start.x + start.width + spacing, start.y + 0.5f * start.height);
    points[2] = new NWPoint(end.x + 0.5f * end.width, end.y + end.height + spacing);
    // Start (0,0,20,10), end (40,30,20,10) and spacing 5 put the corner at (25,45).
    points[1] = new NWPoint(points[0].x, points[2].y);
    return points;
  }
}
