/*
 * Start node that keeps the base node properties, replaces style and type with start values, and
 * refuses connections when asked as a source.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

public class NWProcStartNode extends NWProcRouteNode {
    public NWProcStartNode() {
        this(new NWFigureProperties());
    }

    public NWProcStartNode(PropertyInfo pi) {
        super(pi);
    }

    public NWProcStartNode(NWPropertyInfo pi) {
        super(pi);
    }

    /**
     * Returns false only when isSource is true, matching the base class's answer for type
     * STARTNODE.
     */
    public boolean canConnect(boolean isSource) {
        if (isSource) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each property is registered before its setAttribute call. Type changes here from NODE to
     * STARTNODE, and nodetype becomes the start code "8".
     */
    public void initProperties() {
        super.initProperties();

        addNecessaryProperty(new NWProperty("style",
                ResourceHandler.getResource("PROP_DISP_STYLE"), "node.start", 1, true,
                false, true, "String", 1, -1));
        setAttribute("style", "node.start");
        addNecessaryProperty(new NWProperty("type",
                ResourceHandler.getResource("PROP_DISP_TYPE"), "STARTNODE", 1, true,
                true, true, "String", 1, -1));
        setAttribute("type", "STARTNODE");

        setStyleType("");
        setAttribute("nodetype", ACT_TYPE_START_VAL);
    }
}
