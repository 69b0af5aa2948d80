/*
 * Route slot with three points. It starts spacing left of the start rect's vertical centre, turns
 * at a corner, then ends at the end rect's horizontal centre at y minus spacing. spacer2 is the
 * start spacer and startSpacer the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotThirtyFour extends ThreePointRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotThirtyFour();

  RouteSlotThirtyFour() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer2;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[3];
    }
    points[0] = new NWPoint(start.x - spacing, start.y + 0.5f * start.height);
    points[2] = new NWPoint(end.x + 0.5f * end.width, end.y - spacing);
    // The corner is set after both ends because it copies x from points[0] and y from points[2].
    points[1] = new NWPoint(points[0].x, points[2].y);
    return points;
  }
}
