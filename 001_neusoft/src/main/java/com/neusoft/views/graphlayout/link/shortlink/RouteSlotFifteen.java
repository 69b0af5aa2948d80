/*
 * Route slot that runs a shared horizontal line, with each point at its own rect's horizontal
 * centre. The common y lies spacing past whichever rect's y + height edge is greater. spacer1
 * serves as both the start and the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RouteSlotFifteen extends AlignedRouteBase {

  static final RouteSlot INSTANCE = new RouteSlotFifteen();

  RouteSlotFifteen() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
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
    // Start y + height 50, end y + height 70 and spacing 5 give y1 = 75.
    final float y1 = Math.max(start.y + start.height, end.y + end.height) + spacing;
    points[0] = new NWPoint(start.x + 0.5f * start.width, y1);
    points[1] = new NWPoint(end.x + 0.5f * end.width, y1);
    return points;
  }
}
