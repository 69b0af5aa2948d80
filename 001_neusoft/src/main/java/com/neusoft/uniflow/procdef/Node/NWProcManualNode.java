/*
 * Configures a manual activity node. After the inherited activity properties it sets style
 * node.manual, type MANUALNODE and nodetype 1. It adds a participant property only when
 * NWProcMain.orgSupport is set, then adds the application, operation level, assignment rule and
 * work item message properties. getNameValuePairs extends the activity node's choice lists with
 * three assignment rules and two operation levels, keeping the superclass answer whenever it is
 * non-null. All labels are read from ResourceHandler once, when the class loads.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.procdef.NWProcMain;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

public class NWProcManualNode extends NWProcActivityNode {
	/**
	 * Labels for the three assignment rules, which getNameValuePairs matches to the stored values
	 * "0", "1" and "2".
	 */
	private static final String assignRuleSingleName = ResourceHandler.getResource("MANUAL_ASSIGNRULE_SINGLE_NAME");
	private static final String assignRuleMultiName = ResourceHandler.getResource("MANUAL_ASSIGNRULE_MULTI_NAME");
	private static final String assignRuleConditionName = ResourceHandler.getResource("MANUAL_ASSIGNRULE_CONDITION_NAME");
    
    /**
     * Labels for the two operation levels, which getNameValuePairs matches to the stored values
     * "0" and "1".
     */
    private static final String manualOperationLevelActName = ResourceHandler.getResource("MANUAL_OPERATIONLEVEL_ACT_NAME");
    private static final String manualOperationLevelWorkitemName = ResourceHandler.getResource("MANUAL_OPERATIONLEVEL_WORKITEM_NAME");

    public NWProcManualNode() {
        this(new NWFigureProperties());
    }    	

    public NWProcManualNode(PropertyInfo props) {
        super(props);
    }    	

    public NWProcManualNode(NWPropertyInfo props) {
        super(props);
    }  
    
    /**
     * Runs the activity node setup first, which in turn runs NWProcNode's, so a manual node also
     * carries the timeout, message and condition properties.
     */
    public void initProperties() {

        super.initProperties();

        //Assign Rule.
        Object[] assignRules = { "0", "1", "2" };
        String[] assignRuleNames = { assignRuleSingleName, assignRuleMultiName,
            assignRuleConditionName };

        //Operation Level.
        Object[] opLevelVals = { "0", "1" };
        String[] opLevelNames = { manualOperationLevelActName,
            manualOperationLevelWorkitemName };

        //manual node style.
        addNecessaryProperty(new NWProperty("style", ResourceHandler
            .getResource("PROP_DISP_STYLE"), "node.manual", 1, true, false,
            true, "String", 1, -1));
        //involved attributes in schama.xml.
        setAttribute("style", "node.manual");
        //manual node type
        addNecessaryProperty(new NWProperty("type", ResourceHandler
            .getResource("PROP_DISP_TYPE"), "MANUALNODE", 1, true, true, true,
            "String", 1, -1));
        setAttribute("type", "MANUALNODE");
        setStyleType("");
        setAttribute("nodetype", "1");

        //manual node participant.
        if(NWProcMain.orgSupport)  {
	        // orgSupport is read at the moment each node initializes. A node built while the flag
	        // is false gets no participant property at all.
	        addNecessaryProperty(new NWProperty("participant", ResourceHandler
	            .getResource("PROP_DISP_MANUALNODE_PARTICIPANT"), "", 1, false,
	            true, true, "ButtonLabelParticipant", 1, -1));
        }

        //manual node application information
        addNecessaryProperty(new NWProperty("application", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_APP"), "", 1, false, true, true,
            "ButtonLabelProgram", 1, -1));

        // The default of "0" for both operationlevel and assignrule selects the first entry of
        // each list built in getNameValuePairs.
        addNecessaryProperty(new NWProperty("operationlevel", ResourceHandler
            .getResource("PROP_DISP_MANUALNODE_OPLEVEL"), "0", 1,
            false, true, false, "ComboBox", 2, -1));
        //manual node assignrule
        addNecessaryProperty(new NWProperty("assignrule", ResourceHandler
                .getResource("PROP_DISP_MANUALNODE_ASSIGNRULE"), "0", 1,
                false, true, false, "ComboBox", 2, -1));
        addNecessaryProperty(new NWProperty("workitemmsgcust", ResourceHandler
            .getResource("PROP_DISP_MANUALNODE_WIMSGCUSTOM"), "", 1, false,
            true, false, "ButtonLabelOutputMsg", 2, -1));
    }

    /**
     * Asks NWProcActivityNode first, so timeoutaction and msgreceiver still resolve here. Only
     * when that returns null are the manual-only keys handled, and any other key still gives null.
     */
    public NWNameValuePair[] getNameValuePairs(String key) {
        NWNameValuePair[] ret = super.getNameValuePairs(key);
        if (ret == null) {
            if (key.equals("assignrule")) {
                // The array order matches the stored values, so an assignrule of "2" is shown with
                // the condition label.
                ret = new NWNameValuePair[3];
                ret[0] = new NWNameValuePair(assignRuleSingleName, "0");
                ret[1] = new NWNameValuePair(assignRuleMultiName, "1");
                ret[2] = new NWNameValuePair(assignRuleConditionName, "2");
            } else if (key.equals("operationlevel")) {
                // An operationlevel of "1" maps to the work item label and "0" to the activity
                // label.
                ret = new NWNameValuePair[2];
                ret[0] = new NWNameValuePair(manualOperationLevelActName, "0");
                ret[1] = new NWNameValuePair(manualOperationLevelWorkitemName,
                    "1");
            }
        }
        return ret;
    }

}
