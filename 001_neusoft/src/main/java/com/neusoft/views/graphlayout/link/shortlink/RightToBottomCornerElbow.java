/*
 * Route slot that wraps one corner of the start rect in three points and ignores the end rect. The
 * path goes out past its x + width edge at mid-height, then to the corner offset by spacing on
 * both axes, then back in to its horizontal centre. endSpacer is the start spacer and spacer1 the
 * end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RightToBottomCornerElbow extends CornerRouteBase {

  static final RouteSlot INSTANCE = new RightToBottomCornerElbow();

  RightToBottomCornerElbow() {}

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
      points = new NWPoint[3];
    }
    points[0] = new NWPoint(start.x + start.width + spacing, start.y + 0.5f * start.height);
    // Start (0,0,20,10) with spacing 2 gives (22,5), (22,12), (10,12).
    points[1] = new NWPoint(start.x + start.width + spacing, start.y + start.height + spacing);
    points[2] = new NWPoint(start.x + 0.5f * start.width, start.y + start.height + spacing);
    return points;
  }
}
