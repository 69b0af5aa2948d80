/*
 * Gives the layout engine each node's box as its NWProcNode bounds copied into an NWRect, whereas
 * NWGraphModelAdapter.boundingBox reports the display box. Any other node type raises
 * ClassCastException.
 */
package com.neusoft.uniflow.graphlayout;

import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWNodeBoxInterface;

import java.awt.Rectangle;

public class NWNodeBox implements NWNodeBoxInterface {

    /*
     * (non-Javadoc)
     * 
     * @see com.neusoft.views.graphlayout.NWNodeBoxInterface#getBox(com.neusoft.views.graphlayout.NWGraphModel,
     * java.lang.Object)
     */
    public NWRect getBox(NWGraphModel model, Object node) {
        NWProcNode procNode = (NWProcNode) node;
        Rectangle fig = procNode.getBounds();
        return new NWRect(fig.x, fig.y, fig.width, fig.height);
    }

}
