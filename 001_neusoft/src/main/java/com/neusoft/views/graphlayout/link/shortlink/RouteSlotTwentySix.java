/*
 * Route slot with a horizontal segment at the y midway between the end rect's y + height edge and
 * the start rect's y. Each point sits at its rect's horizontal centre. startSpacer is the start
 * spacer and spacer1 the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotTwentySix extends AlignedRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotTwentySix();

  RouteSlotTwentySix() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[2];
    }
    // End y 0 with height 20 and start y 60 give y1 = 20 + (60 - 0 - 20) * 0.5 = 40.
    final float y1 = end.y + end.height + (start.y - end.y - end.height) * 0.5f;
    points[0] = new NWPoint(start.x + 0.5f * start.width, y1);
    points[1] = new NWPoint(end.x + 0.5f * end.width, y1);
    return points;
  }
}
