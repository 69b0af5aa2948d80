/*
 * Route slot for a link that leaves and enters on the min-x side, so each point sits spacing to
 * the left of its own rect's vertical centre. Both spacer picks return spacer2.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftToLeftLink extends TwoPointRouteBase {

  static final RouteSlot INSTANCE = new LeftToLeftLink();

  LeftToLeftLink() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer2;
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
    // Start (10,0,20,40), end (30,60,20,20) and spacing 5 give (5,20) and (25,70).
    points[0] = new NWPoint(start.x - spacing, start.y + 0.5f * start.height);
    points[1] = new NWPoint(end.x - spacing, end.y + 0.5f * end.height);
    return points;
  }
}
