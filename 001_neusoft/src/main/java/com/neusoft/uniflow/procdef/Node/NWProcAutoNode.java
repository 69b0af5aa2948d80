/*
 * Configures an automatic activity node. It inherits every activity property and the timeout and
 * message choice lists from NWProcActivityNode, then marks itself with style node.auto, type
 * AUTONODE and nodetype 0, and adds an application property.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

public class NWProcAutoNode extends NWProcActivityNode {
    public NWProcAutoNode() {
        this(new NWFigureProperties());
    }

    public NWProcAutoNode(PropertyInfo props) {
        super(props);
    }

    public NWProcAutoNode(NWPropertyInfo props) {
        super(props);
    }

    public void initProperties() {

        super.initProperties();

        // Each style or type property is followed by a setAttribute with the same value, so the
        // stored attribute matches the property default from the start.
        addNecessaryProperty(new NWProperty("style", ResourceHandler
            .getResource("PROP_DISP_STYLE"), "node.auto", 1, true, false, true,
            "String", 1, -1));
        //attributes in the format of schama.xml
        setAttribute("style", "node.auto");
        addNecessaryProperty(new NWProperty("type", ResourceHandler
            .getResource("PROP_DISP_TYPE"), "AUTONODE", 1, true, true, true,
            "String", 1, -1));
        setAttribute("type", "AUTONODE");
        setStyleType("");
        // nodetype is kept as a string code. The other node classes here use "1", "4", "5" and
        // "9", so each of these node classes carries its own code.
        setAttribute("nodetype", "0");
        //auto node application information
        addNecessaryProperty(new NWProperty("application", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_APP"), "", 1, false, true, true,
            "ButtonLabelProgram", 1, -1));
    }

}
