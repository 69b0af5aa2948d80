/*
 * Route slot whose route builds a three-point path around the start rect alone and ignores the end
 * rect. The path leaves spacing past the start rect's y + height edge at its horizontal centre,
 * crosses to spacing left of its x, then returns to its vertical centre. spacer1 is picked as the
 * start spacer and spacer2 as the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class BottomToLeftCorner extends CornerRouteBase {

  static final RouteSlot INSTANCE = new BottomToLeftCorner();

  BottomToLeftCorner() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer2;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer1;
  }

  @Override
  NWPoint[] route(NWPoint[] points, NWRect start, NWRect end, float spacing) {
    if (points == null || points.length >= 0) {
      points = new NWPoint[3];
    }
    // Start (10,20,40,30) with spacing 5 gives (30,55), (5,55), (5,35).
    points[0] = new NWPoint(start.x + 0.5f * start.width, start.y + start.height + spacing);
    points[1] = new NWPoint(start.x - spacing, start.y + start.height + spacing);
    points[2] =  new NWPoint(start.x - spacing, start.y + 0.5f * start.height);
    return points;
  }
}
