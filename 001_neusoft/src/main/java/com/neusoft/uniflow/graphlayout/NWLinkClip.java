/*
 * Attaches each link end at the horizontal centre of the given rectangle, placing from ends on its
 * bottom edge and to ends on its top edge; the other arguments are ignored.
 */
package com.neusoft.uniflow.graphlayout;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWLinkClipInterface;

public class NWLinkClip implements NWLinkClipInterface {

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWLinkClipInterface#getConnectionPoint(com.neusoft.views.graphlayout.NWGraphModel,
     *      java.lang.Object, com.neusoft.views.NWRect,
     *      java.lang.Object, com.neusoft.views.NWPoint,
     *      com.neusoft.views.NWPoint, boolean)
     */
    public NWPoint getConnectionPoint(NWGraphModel gm, Object link, NWRect nwrect, Object node,
            NWPoint nwpoint, NWPoint nwpoint1, boolean isFrom) {
        NWPoint pt = null;
        NWRect rc = nwrect;
        // For a rectangle at (10, 20) sized 100 by 40, x is 60, which gives (60, 60) for the from
        // end and (60, 20) for the to end.
        float x = rc.x + rc.width / 2.0f;

        if (isFrom) {
            pt = new NWPoint(x, rc.y + rc.height);
        } else {
            pt = new NWPoint(x, rc.y + 0);
        }

        return pt;
    }
}
