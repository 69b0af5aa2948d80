/*
 * Route slot linking the start rect's min-x side to the end rect's x + width side, with each point
 * spacing out from its rect's vertical centre. The start spacer is bend2 and the end spacer is the
 * last argument, end.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftToRightLink extends TwoPointRouteBase {

  static final RouteSlot INSTANCE = new LeftToRightLink();

  LeftToRightLink() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer start, AbstractLinkSpacer bend1,
      AbstractLinkSpacer bend2, AbstractLinkSpacer end) {
    return end;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer start, AbstractLinkSpacer bend1,
      AbstractLinkSpacer bend2, AbstractLinkSpacer end) {
    return bend2;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[2];
    }
    points[0] = new NWPoint(start.x - spacing, start.y + 0.5f * start.height);
    // End (50,0,20,10) with spacing 5 gives the point (75,5).
    points[1] = new NWPoint(end.x + end.width + spacing, end.y + 0.5f * end.height);
    return points;
  }
}
