package com.neusoft.views.graphlayout.link.shortlink;

/**
 * Self-link shapes that wrap one corner of the node.
 */
abstract class CornerRouteBase extends RouteSlot {

    /**
     * Both bend points round the corner must move together when the links on that side are spread.
     */
    @Override
    boolean isActive() {
        return true;
    }
}
