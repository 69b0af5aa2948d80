/*
 * Adds only spacer choices to DirectSelectorBaseB and overrides nothing else; it differs from the
 * h-and-n variant only in that pickSecondary returns f, while pickPrimary returns h.
 */
package com.neusoft.views.graphlayout.link.shortlink;

final class DirectRouteC extends DirectSelectorBaseB
{
    static final RouteSlot INSTANCE = new DirectRouteC();

    @Override
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                   AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return h;
    }

    @Override
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer h, AbstractLinkSpacer b,
                                     AbstractLinkSpacer f, AbstractLinkSpacer n) {
        return f;
    }
}
