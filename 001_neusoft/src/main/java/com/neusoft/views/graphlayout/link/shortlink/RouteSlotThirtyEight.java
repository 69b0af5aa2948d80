/*
 * Route slot placing a vertical segment at the x midway between the end rect's x + width edge and
 * the start rect's x. Each point sits at its rect's vertical centre. spacer2 is the start spacer
 * and endSpacer the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotThirtyEight extends AlignedRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotThirtyEight();

  RouteSlotThirtyEight() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return endSpacer;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer2;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[2];
    }
    // End x 0 with width 20 and start x 60 give x1 = 20 + (60 - 0 - 20) * 0.5 = 40.
    final float x1 = end.x + end.width + (start.x - end.x - end.width) * 0.5f;
    points[0] = new NWPoint(x1, start.y + 0.5f * start.height);
    points[1] = new NWPoint(x1, end.y + 0.5f * end.height);
    return points;
  }
}
