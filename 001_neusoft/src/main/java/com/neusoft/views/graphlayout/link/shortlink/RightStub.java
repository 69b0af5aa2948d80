/*
 * Route slot producing a zero-length route: one spot, spacing past the start rect's x + width edge
 * at its vertical centre, is stored twice and the end rect is unused. endSpacer serves as both the
 * start and the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightStub extends DegenerateRouteBase {

  static final RouteSlot INSTANCE = new RightStub();

  RightStub() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return endSpacer;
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
    // Start (0,0,30,10) with spacing 4 makes both points (34,5).
    points[0] = new NWPoint(start.x + start.width + spacing, start.y + 0.5f * start.height);
    points[1] = new NWPoint(points[0].x, points[0].y);
    return points;
  }
}
