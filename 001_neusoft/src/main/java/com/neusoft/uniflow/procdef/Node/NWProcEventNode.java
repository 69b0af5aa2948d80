/*
 * Configures an activity node that sends or receives a process event. On top of the activity
 * properties it adds style node.event, type EVENTNODE, nodetype 4, and the event and eventparams
 * properties. The event attribute packs an event id and a direction separated by a comma. getEvent
 * resolves the id through the NWProcMain instance, and getEventDirection reads the direction,
 * falling back to send. The public constants pair each stored value "0" or "1" with a localized
 * label.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.procdef.NWProcMain;
import com.neusoft.uniflow.procdef.Res.NWProcEvent;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

public class NWProcEventNode extends NWProcActivityNode {

    /**
     * Direction values as stored in the second field of the event attribute. The matching _NAME
     * constants hold their display labels.
     */
    public static final String EVENTNODE_TRANSDIRECTION_SEND_VAL = "0";
    public static final String EVENTNODE_TRANSDIRECTION_RECEIVE_VAL = "1";
    public static final String EVENTNODE_TRANSDIRECTION_SEND_NAME = ResourceHandler
        .getResource("EVENTNODE_TRANSDIRECTION_SEND_NAME");
    public static final String EVENTNODE_TRANSDIRECTION_RECEIVE_NAME = ResourceHandler
        .getResource("EVENTNODE_TRANSDIRECTION_RECEIVE_NAME");

    /**
     * The need-response choices follow the same scheme: "0" for no and "1" for yes, each with a
     * label from ResourceHandler.
     */
    public static final String EVNTNODE_NEEDRESPONSE_NO_VAL = "0";
    public static final String EVNTNODE_NEEDRESPONSE_YES_VAL = "1";
    public static final String EVNTNODE_NEEDRESPONSE_NO_NAME = ResourceHandler
        .getResource("EVNTNODE_NEEDRESPONSE_NO_NAME");
    public static final String EVNTNODE_NEEDRESPONSE_YES_NAME = ResourceHandler
        .getResource("EVNTNODE_NEEDRESPONSE_YES_NAME");

    public NWProcEventNode() {
    	this(new NWFigureProperties());
    }

    public NWProcEventNode(PropertyInfo props) {
        super(props);
    }  
    
    public NWProcEventNode(NWPropertyInfo props) {
        super(props);
    }  
    
    public void initProperties() {

        super.initProperties();

        //event node style
        addNecessaryProperty(new NWProperty("style", ResourceHandler
            .getResource("PROP_DISP_STYLE"), "node.event", 1, true, false,
            true, "String", 1, -1));
        //attribute in thd format of schema.xml
        setAttribute("style", "node.event");
        //event node type
        addNecessaryProperty(new NWProperty("type", ResourceHandler
            .getResource("PROP_DISP_TYPE"), "EVENTNODE", 1, true, true, true,
            "String", 1, -1));
        setAttribute("type", "EVENTNODE");
        setStyleType("");
        setAttribute("nodetype", "4");
        //event node event
        addNecessaryProperty(new NWProperty("event", ResourceHandler
            .getResource("PROP_DISP_EVENTNODE_EVENT"), "", 1, false, true,
            true, "ButtonLabelEvent", 1, -1));
        //event node event params
        addNecessaryProperty(new NWProperty("eventparams", ResourceHandler
            .getResource("PROP_DISP_EVENTNODE_EVENTPARAM"), "", 1, false, true,
            false, "ButtonLabelEventParams", 1, -1));
    }

    /**
     * Uses only the part before the first comma, so an event attribute of "ev7,1" is looked up as
     * "ev7" through the shared NWProcMain instance.
     */
    public NWProcEvent getEvent() {
        String val = (String) getAttribute("event");
        String eventId = StringUtil.split(val, ",")[0];
        return NWProcMain.getInstance().getEvent(eventId);
    }

    /**
     * Returns the event direction.
     * @return the event direction
     */
    public String getEventDirection() {
        // Defaults to the send value "0". This default stands when the attribute is null or empty,
        // or holds only an id.
        String ret = NWProcEventNode.EVENTNODE_TRANSDIRECTION_SEND_VAL;
        String val = (String) getAttribute("event");
        if (val != null && !val.equals("")) {
            String[] tmp = StringUtil.split(val, ",");
            // Only a second field overrides the default: "ev7,1" yields "1" (receive), while "ev7"
            // keeps "0".
            if (tmp != null && tmp.length > 1) {
                ret = tmp[1];
            }
        }
        return ret;
    }
}
