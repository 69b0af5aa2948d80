/*
 * Route slot with no route override, extending DirectSelectorBaseA, that returns startSpacer as
 * the start spacer and endSpacer as the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

final class RouteSlotTwelve extends DirectSelectorBaseA {

  static final RouteSlot INSTANCE = new RouteSlotTwelve();

  RouteSlotTwelve() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return endSpacer;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
  }
}
