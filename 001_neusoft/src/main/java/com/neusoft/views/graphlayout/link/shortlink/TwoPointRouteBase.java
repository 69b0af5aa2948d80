package com.neusoft.views.graphlayout.link.shortlink;

/**
 * Shapes with two bend points, the direct link style.
 */
abstract class TwoPointRouteBase extends RouteSlot {}
