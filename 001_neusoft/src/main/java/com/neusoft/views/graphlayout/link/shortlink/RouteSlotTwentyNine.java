/*
 * Route slot with three points outside both rects. It starts at the start rect's vertical centre,
 * spacing past the larger x + width edge. It turns at a corner, then ends at the end rect's
 * horizontal centre, spacing before the smaller y. endSpacer is the start spacer and startSpacer
 * the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotTwentyNine extends ThreePointRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotTwentyNine();

  RouteSlotTwentyNine() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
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
    final float x1 = Math.max(start.x + start.width, end.x + end.width) + spacing;
    final float y1 = Math.min(start.y, end.y) - spacing;
    points[0] = new NWPoint(x1, start.y + 0.5f * start.height);
    points[2] = new NWPoint(end.x + 0.5f * end.width, y1);
    // The corner takes x1 from points[0] and y1 from points[2], so it is set after both.
    points[1] = new NWPoint(points[0].x, points[2].y);
    return points;
  }
}
