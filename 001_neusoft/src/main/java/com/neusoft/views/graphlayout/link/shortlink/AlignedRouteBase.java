package com.neusoft.views.graphlayout.link.shortlink;

/**
 * Orthogonal shapes whose two bend points share one line beyond both boxes.
 */
abstract class AlignedRouteBase extends RouteSlot {

    /**
     * The two bend points on the shared line must move together when the links on a side are
     * spread.
     */
    @Override
    boolean isActive() {
        return true;
    }
}
