/*
 * Route slot building a three-point path outside both rects. It starts at the start rect's
 * horizontal centre, spacing past the larger y + height edge. It crosses to spacing past the
 * larger x + width edge, then goes to the end rect's vertical centre. spacer1 is the start spacer
 * and endSpacer the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotTen extends ThreePointRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotTen();

  RouteSlotTen() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return endSpacer;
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
    // x1 and y1 each take the maximum over both rects, so the path lies outside both of them;
    // right edges 60 and 80 with spacing 5 give x1 = 85.
    float x1 = Math.max(start.x + start.width, end.x + end.width) + spacing;
    float y1 = Math.max(start.y + start.height, end.y + end.height) + spacing;
    points[0] = new NWPoint(start.x + 0.5f * start.width, y1);
    points[2] = new NWPoint(x1, end.y + 0.5f * end.height);
    points[1] = new NWPoint(points[2].x, points[0].y);
    return points;
  }
}
