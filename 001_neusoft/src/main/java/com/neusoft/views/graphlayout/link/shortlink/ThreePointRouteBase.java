package com.neusoft.views.graphlayout.link.shortlink;

/**
 * Orthogonal shapes with three bend points.
 */
abstract class ThreePointRouteBase extends RouteSlot {

    @Override
    boolean isActive() {
        return true;
    }
}
