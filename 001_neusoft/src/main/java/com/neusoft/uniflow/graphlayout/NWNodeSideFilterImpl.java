/*
 * Filters the node sides a link end may attach to, accepting exactly one side for each direction
 * and rejecting the rest; NWProcLinkLayout installs it on its short-link layout.
 */
package com.neusoft.uniflow.graphlayout;

import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWNodeSideFilter;

public class NWNodeSideFilterImpl implements NWNodeSideFilter {

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWNodeSideFilter#accept(com.neusoft.views.graphlayout.NWGraphModel,
     * java.lang.Object, boolean, java.lang.Object, int)
     */
    public boolean accept(NWGraphModel gm, Object link, boolean isFrom, Object node, int side) {
        // The result starts false, so any side other than the one accepted for the end's direction
        // returns false.
        boolean isVisible = false;
        // outgoing links use side 8, incoming links side 4
        if (isFrom) {
            if (side == 8) {
                isVisible = true;
            }
        } else {
            if (side == 4) {
                isVisible = true;
            }
        }
        return isVisible;
    }

}
