/*
 * Configures a routing node that branches the flow. It builds on the properties of
 * NWProcRouteNode, tags itself with style node.choice, type CHOICENODE and nodetype 5, and accepts
 * connections in any role.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

public class NWProcChoiceNode extends NWProcRouteNode {
    public NWProcChoiceNode() {
    	this(new NWFigureProperties());
    }
    
    public NWProcChoiceNode(PropertyInfo props) {
        super(props);
    }  
    
    public NWProcChoiceNode(NWPropertyInfo props) {
        super(props);
    }  
    
    /**
     * Returns true whether the node is asked about the source or the target role. The end node, by
     * contrast, refuses the target role.
     */
    public boolean canConnect(boolean source) {
        //Decide the exit count has no limitation.
        return true;
    }

    public void initProperties() {
        //Init the parent's properties.
        super.initProperties();
        //Attributes in the "name-value" format based on schama.xml.
        
        addNecessaryProperty(new NWProperty("style", ResourceHandler
                .getResource("PROP_DISP_STYLE"), "node.choice", 1, true, false, true,
                "String", 1, -1));
        // Sets the attribute to the same value as the default of the style property, so the two
        // agree before any edit.
        setAttribute("style", "node.choice");
        addNecessaryProperty(new NWProperty("type", ResourceHandler
                .getResource("PROP_DISP_TYPE"), "CHOICENODE", 1, true, true, true,
                "String", 1, -1));
        setAttribute("type", "CHOICENODE");
        setStyleType("");
        //node type
        setAttribute("nodetype", "5");
    }

}
