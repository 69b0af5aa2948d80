package com.neusoft.views.graphlayout.link.shortlink;

/**
 * Route slot without a route override, extending DirectSelectorBaseB, that picks spacer2 as the
 * start spacer and spacer1 as the end spacer.
 */
final class RouteSlotTwentyOne extends DirectSelectorBaseB {

  static final RouteSlot INSTANCE = new RouteSlotTwentyOne();

  RouteSlotTwentyOne() {}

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
}
