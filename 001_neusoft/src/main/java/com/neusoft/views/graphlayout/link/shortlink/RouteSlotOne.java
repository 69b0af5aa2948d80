/*
 * Route slot with a three-point path. It starts at the start rect's horizontal centre at y minus
 * spacing, crosses to spacing past the end rect's x + width edge, then drops to the end rect's
 * vertical centre. startSpacer and endSpacer are returned as they are.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotOne extends ThreePointRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotOne();

  RouteSlotOne() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return endSpacer;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[3];
    }
    points[0] = new NWPoint(start.x + 0.5f * start.width, start.y - spacing);
    points[2] = new NWPoint(end.x + end.width + spacing, end.y + 0.5f * end.height);
    // The corner is built last because it takes x from points[2] and y from points[0], so both
    // must already be set.
    points[1] = new NWPoint(points[2].x, points[0].y);
    return points;
  }
}
