/*
 * Route slot with no route override, extending DirectSelectorBaseA, that picks startSpacer as the
 * start spacer and spacer2 as the end spacer.
 */
package com.neusoft.views.graphlayout.link.shortlink;

final class RouteSlotSeventeen extends DirectSelectorBaseA {

  static final RouteSlot INSTANCE = new RouteSlotSeventeen();

  RouteSlotSeventeen() {}

  @Override
  AbstractLinkSpacer pickEnd(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return spacer2;
  }

  @Override
  AbstractLinkSpacer pickStart(AbstractLinkSpacer startSpacer,
      AbstractLinkSpacer spacer1, AbstractLinkSpacer spacer2, AbstractLinkSpacer endSpacer) {
    return startSpacer;
  }
}
