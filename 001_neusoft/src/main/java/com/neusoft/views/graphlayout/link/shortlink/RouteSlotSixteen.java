/*
 * Route slot running a shared horizontal line at spacing before the smaller of the two rects' y
 * values. Each point sits at its own rect's horizontal centre. startSpacer is returned for both
 * picks.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotSixteen extends AlignedRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotSixteen();

  RouteSlotSixteen() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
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
    // Start y 20, end y 35 and spacing 5 give y1 = 15.
    final float y1 = Math.min(start.y, end.y) - spacing;
    points[0] = new NWPoint(start.x + 0.5f * start.width, y1);
    points[1] = new NWPoint(end.x + 0.5f * end.width, y1);
    return points;
  }
}
