/*
 * Route slot running a horizontal segment at the y midway across the gap between the start rect's
 * y + height edge and the end rect's y. Each point sits at its rect's horizontal centre. spacer1
 * is the start spacer and startSpacer the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotTwenty extends AlignedRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotTwenty();

  RouteSlotTwenty() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[2];
    }
    // Start y 0 with height 20 and end y 60 give y1 = 20 + (60 - 0 - 20) * 0.5 = 40.
    final float y1 = start.y + start.height + (end.y - start.y - start.height) * 0.5f;
    points[0] = new NWPoint(start.x + 0.5f * start.width, y1);
    points[1] = new NWPoint(end.x + 0.5f * end.width, y1);
    return points;
  }
}
