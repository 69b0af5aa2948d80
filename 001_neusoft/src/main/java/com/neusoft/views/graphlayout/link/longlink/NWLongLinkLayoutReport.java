package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.graphlayout.NWGraphLayoutReport;

/**
 * This class stores result information of the NWLongLinkLayout algorithm after
 * completion of the layout.
 *
 */
public class NWLongLinkLayoutReport extends NWGraphLayoutReport {
    /**
     * Number of links that were drawn using the fallback method.
     */
    private int fallbackLinks = 0;

    /**
     * The layout class calls this constructor to create a new report.
     */
    protected NWLongLinkLayoutReport() {}

    /**
     * Called by the long link layout method to report the number of links that
     * were not routed correctly.
     */
    final  void setFallbackLinks(int links) {
        // Overwrites any count built up by countFallbackLink(), so earlier increments are lost if
        // this is called after counting.
        fallbackLinks = links;
    }

    /**
     * Called by the long link layout method to report that a link
     * was not routed correctly.
     */
    final void countFallbackLink() {
        // Each call adds one, so a link reported twice is counted twice.
        fallbackLinks ++;
    }

    /**
     * Returns the number of links in the graph that could not be routed
     * using a preferred path through the routing grid and were drawn using
     * the fallback method.
     */
    public int getNumberOfFallbackLinks() {
        return fallbackLinks;
    }
}
