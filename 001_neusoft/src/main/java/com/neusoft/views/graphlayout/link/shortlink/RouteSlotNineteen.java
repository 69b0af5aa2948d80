/*
 * Route slot giving a vertical segment at the x midway across the gap between the start rect's x +
 * width edge and the end rect's x. Each point sits at its rect's vertical centre. The start spacer
 * is endSpacer and the end spacer is spacer2.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotNineteen extends AlignedRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotNineteen();

  RouteSlotNineteen() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer2;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return endSpacer;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[2];
    }
    // Start x 0 with width 20 and end x 60 give x1 = 20 + (60 - 0 - 20) * 0.5 = 40.
    final float x1 = start.x + start.width + (end.x - start.x - start.width) * 0.5f;
    points[0] =  new NWPoint(x1, start.y + 0.5f * start.height);
    points[1] = new NWPoint(x1, end.y + 0.5f * end.height);
    return points;
  }
}
