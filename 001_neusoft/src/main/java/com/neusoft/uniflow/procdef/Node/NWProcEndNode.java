/*
 * Configures the route node that closes a process. On top of the NWProcRouteNode properties it
 * adds style node.end, type ENDNODE and nodetype 9, and it limits connections through canConnect.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

public class NWProcEndNode extends NWProcRouteNode {
	
    public NWProcEndNode() {
        this( new NWFigureProperties() );
    }
    
    public NWProcEndNode(PropertyInfo props) {
        super(props);
    }  
    
    public NWProcEndNode(NWPropertyInfo props) {
        super(props);
    }  
    
    /**
     * Answers with the source flag itself: true for the source role and false for the target role,
     * so any request for the target side is refused.
     */
    public boolean canConnect(boolean source) {
        if (source) {
        	return true;
        } else {
            return false;
        }
    }

    /**
     * super.initProperties() runs before the end-specific entries, so these are added after the
     * route node's properties.
     */
    public void initProperties() {
      super.initProperties();
      
      addNecessaryProperty(new NWProperty("style", ResourceHandler
        	.getResource("PROP_DISP_STYLE"), "node.end", 1, true, false, true,
        	"String", 1, -1));
      setAttribute("style", "node.end");
      addNecessaryProperty(new NWProperty("type", ResourceHandler
                .getResource("PROP_DISP_TYPE"), "ENDNODE", 1, true, true, true,
                "String", 1, -1));
        setAttribute("type", "ENDNODE");
        setStyleType("");
        //node type
        setAttribute("nodetype", "9");
    }

}
