package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

/**
 * One link shape: it picks the node sides at both ends and computes the bend points between them.
 * The spacers are always passed in the order top, bottom, left, right.
 */
abstract class RouteSlot {

    /**
     * The side at the from node. Shapes that name it the secondary side override pickSecondary.
     */
    AbstractLinkSpacer pickStart(AbstractLinkSpacer top, AbstractLinkSpacer bottom,
                                 AbstractLinkSpacer left, AbstractLinkSpacer right) {
        // By default the start side is the secondary side and the end side is the primary side.
        return pickSecondary(top, bottom, left, right);
    }

    /**
     * The side at the to node. Shapes that name it the primary side override pickPrimary.
     */
    AbstractLinkSpacer pickEnd(AbstractLinkSpacer top, AbstractLinkSpacer bottom,
                               AbstractLinkSpacer left, AbstractLinkSpacer right) {
        // A shape that overrides neither pickPrimary nor pickEnd returns null here.
        return pickPrimary(top, bottom, left, right);
    }

    /** The to side. */
    AbstractLinkSpacer pickPrimary(AbstractLinkSpacer top, AbstractLinkSpacer bottom,
                                   AbstractLinkSpacer left, AbstractLinkSpacer right) {
        // Null means this shape names no side.
        return null;
    }

    /** The from side. */
    AbstractLinkSpacer pickSecondary(AbstractLinkSpacer top, AbstractLinkSpacer bottom,
                                     AbstractLinkSpacer left, AbstractLinkSpacer right) {
        return null;
    }

    /**
     * Returns the bend points from the from box to the to box; offset is the length of the end
     * segments.
     */
    abstract NWPoint[] route(NWPoint[] pts, NWRect from, NWRect to, float offset);

    /**
     * The default is false; subclasses return true to mark a fixed shape.
     */
    boolean isFixed() {
        return false;
    }

    /**
     * True when the first two bend points seen from either end run parallel to the node side, so
     * that both must move together when the links on that side are spread.
     */
    boolean isActive() {
        // The default is false, so spreading may move each bend point on its own.
        return false;
    }
}
