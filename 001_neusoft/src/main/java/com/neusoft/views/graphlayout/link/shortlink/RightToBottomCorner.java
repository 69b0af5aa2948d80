/*
 * Route slot with two points. The first sits spacing past the start rect's x + width edge at its
 * vertical centre. The second sits spacing past the end rect's y + height edge at its horizontal
 * centre. The start spacer is endSpacer and the end spacer is spacer1.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightToBottomCorner extends TwoPointRouteBase {

  static final RouteSlot INSTANCE = new RightToBottomCorner();

  RightToBottomCorner() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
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
    points[0] = new NWPoint(start.x + start.width + spacing, start.y + 0.5f * start.height);
    // End (10,50,20,10) with spacing 5 gives (20,65).
    points[1] = new NWPoint(end.x + 0.5f * end.width, end.y + end.height + spacing);
    return points;
  }
}
