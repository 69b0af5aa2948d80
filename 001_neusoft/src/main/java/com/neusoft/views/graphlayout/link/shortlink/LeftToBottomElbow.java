/*
 * Route slot giving two points. The first sits spacing left of the start rect at its vertical
 * centre. The second sits spacing past the end rect's y + height edge at its horizontal centre.
 * The start spacer comes from spacer2 and the end spacer from spacer1.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class LeftToBottomElbow extends TwoPointRouteBase {

  static final RouteSlot INSTANCE = new LeftToBottomElbow();

  LeftToBottomElbow() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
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
    // Start (10,10,20,20) with spacing 5 gives (5,20).
    points[0] = new NWPoint(start.x - spacing, start.y + 0.5f * start.height);
    points[1] = new NWPoint(end.x + 0.5f * end.width, end.y + end.height + spacing);
    return points;
  }
}
