package com.neusoft.views.graphlayout.link.shortlink;

/**
 * Self-link shapes that leave and enter the same side.
 */
abstract class DegenerateRouteBase extends RouteSlot {

    /**
     * The bend points next to the side must move together when the links on that side are spread.
     */
    @Override
    boolean isActive() {
        return true;
    }
}
