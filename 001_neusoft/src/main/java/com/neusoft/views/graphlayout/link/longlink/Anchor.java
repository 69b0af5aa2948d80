/*
 * Holds one route end attached to a LongLinkEnd: its position along a node side, and whether that
 * end is the route's first point.
 */
package com.neusoft.views.graphlayout.link.longlink;

final class Anchor {
    LongLinkRoute terminal;
    float position;
    boolean reversed;
    final LongLinkEnd owner;

    Anchor(LongLinkEnd longlinkend, LongLinkRoute longlinkroute, float f, boolean flag) {
        super();
        owner = longlinkend;
        terminal = longlinkroute;
        position = f;
        reversed = flag;
    }
}
