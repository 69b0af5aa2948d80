/*
 * Route slot without a route override, extending DirectSelectorBaseB, that picks endSpacer as the
 * start spacer and spacer1 as the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

final class RouteSlotTwentyTwo extends DirectSelectorBaseB {

  static final RouteSlot INSTANCE = new RouteSlotTwentyTwo();

  RouteSlotTwentyTwo() {}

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
}
