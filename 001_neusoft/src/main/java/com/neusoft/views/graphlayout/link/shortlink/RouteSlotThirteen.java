/*
 * Route slot with three points outside both rects. It starts at the start rect's horizontal
 * centre, spacing before the smaller y. It crosses to spacing past the larger x + width edge, then
 * ends level with the end rect's vertical centre. startSpacer is picked as the start spacer and
 * endSpacer as the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotThirteen extends ThreePointRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotThirteen();

  RouteSlotThirteen() {}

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
    float x1 = Math.max(start.x + start.width, end.x + end.width) + spacing;
    float y1 = Math.min(start.y, end.y) - spacing;
    points[0] = new NWPoint(start.x + 0.5f * start.width, y1);
    points[2] = new NWPoint(x1, end.y + 0.5f * end.height);
    // points[1] is filled last because it reads points[2].x and points[0].y.
    points[1] = new NWPoint(points[2].x, points[0].y);
    return points;
  }
}
