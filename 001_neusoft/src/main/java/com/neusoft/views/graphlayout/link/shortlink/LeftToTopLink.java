/*
 * Route slot with two points. The first sits spacing left of the start rect's vertical centre. The
 * second sits at the end rect's horizontal centre, at y minus spacing. The start spacer is spacer2
 * and the end spacer is startSpacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftToTopLink extends TwoPointRouteBase {

  static final RouteSlot INSTANCE = new LeftToTopLink();

  LeftToTopLink() {}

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
      points = new NWPoint[2];
    }
    points[0] = new NWPoint(start.x - spacing, start.y + 0.5f * start.height);
    // End (40,30,20,10) with spacing 5 gives (50,25).
    points[1] = new NWPoint(end.x + 0.5f * end.width, end.y - spacing);
    return points;
  }
}
