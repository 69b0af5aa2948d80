/*
 * Defines the property set shared by the activity-type process nodes that the auto, manual and
 * event nodes extend. initProperties first lets NWProcNode register its base properties, then
 * appends timing, timeout, message and condition properties. getNameValuePairs supplies the choice
 * lists for the timeout action and message receiver properties, but defers to the superclass
 * whenever that returns a non-null list. canConnect accepts links in either role. The display
 * names are read from ResourceHandler once, when the class loads, and shared by all instances.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.procdef.Config.NWProcConfigure;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;

public class NWProcActivityNode extends NWProcNode {

    /**
     * Localized labels for the six timeout actions. getNameValuePairs pairs them, in this order,
     * with the stored values "0" to "5".
     */
    private static final String timeoutContinueName = ResourceHandler
        .getResource("ACT_TIMEOUTACTION_CONTINUE_NAME");
    private static final String timeoutWaitName = ResourceHandler
        .getResource("ACT_TIMEOUTACTION_WAIT_NAME");
    private static final String timeoutTerminateName = ResourceHandler
        .getResource("ACT_TIMEOUTACTION_TERMINATE_NAME");
    private static final String timeoutSuspendName = ResourceHandler
        .getResource("ACT_TIMEOUTACTION_SUSPEND_NAME");
    private static final String timeoutRollbackName = ResourceHandler
        .getResource("ACT_TIMEOUTACTION_ROLLBACK_NAME");
    private static final String timeoutProgramName = ResourceHandler
        .getResource("ACT_TIMEOUTACTION_PROGRAM_NAME");

    private static final String operationLevelActName = ResourceHandler
        .getResource("ACT_OPERATIONLEVEL_ACT_NAME");
    private static final String operationLevelWorkitemName = ResourceHandler
        .getResource("ACT_OPERATIONLEVEL_WORKITEM_NAME");

    /**
     * Starts from a fresh NWFigureProperties so that a node built with no arguments still has a
     * property holder to pass to the superclass.
     */
    public NWProcActivityNode() {
        this(new NWFigureProperties());
    }

    public NWProcActivityNode(PropertyInfo props) {
        super(props);
    }

    /**
     * super.initProperties() runs first, so the base node properties are registered before the
     * activity ones. Each subclass calls this method in turn before adding its own style and type.
     */
    public void initProperties() {

        super.initProperties();

        String[] messageReceivers = StringUtil.split(
        		NWProcConfigure.getConfig("MessageReceivers"), ",");
        Object[] timeoutActs = { "0", "1", "2", "3", "4", "5" };
        String[] timeoutActNames = new String[6];
        timeoutActNames[0] = timeoutContinueName;
        timeoutActNames[1] = timeoutWaitName;
        timeoutActNames[2] = timeoutTerminateName;
        timeoutActNames[3] = timeoutSuspendName;
        timeoutActNames[4] = timeoutRollbackName;

        //activity category
        addNecessaryProperty(new NWProperty("customtype", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_CUSTOMTYPE"), "", 1, false, true,
            false, "String", 2, 32));
        //activity classifications
        addNecessaryProperty(new NWProperty("category", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_CATEGORY"), "", 1, false, true,
            false, "ComboBox", 2, 64));
        //activity limittime
        addNecessaryProperty(new NWProperty("limittime", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_LIMITTIME"), new Integer(0), 2,
            false, true, false, "String", 2, -1));
        //overtime operations
        addNecessaryProperty(new NWProperty("timeoutaction", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_TIMEOUTACTION"), "", 1, false,
            true, false, "ComboBox", 2, -1));
        //overtime operation applications
        addNecessaryProperty(new NWProperty("timeoutapp", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_TIMEOUTAPP"), "", 1, false, true,
            false, "ButtonLabelApplication", 2, -1));
        //message receiver
        addNecessaryProperty(new NWProperty("msgreceiver", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_MSGRECEIVER"), "", 1, false, true,
            false, "ComboBox", 2, 64));
        //msg custom writing
        addNecessaryProperty(new NWProperty("msgcustomize", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_MSGCUSTOM"), "", 1, false, true,
            false, "ButtonLabelOutputMsg", 2, -1));
        //precondition
        addNecessaryProperty(new NWProperty("precondition", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_PRECONDITION"), "", 1, false, true,
            false, "ButtonLabelCondition", 2, -1));
        //postcondition
        addNecessaryProperty(new NWProperty("postcondition", ResourceHandler
            .getResource("PROP_DISP_ACTNODE_POSTCONDITION"), "", 1, false,
            true, false, "ButtonLabelCondition", 2, -1));

   }

    /**
     * Answers true for both the source and the target role, so an activity node accepts links on
     * either side.
     */
    public boolean canConnect(boolean source) {
        if (source) {
            return true;
        } else {
            if (nExitCount < 1) {
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * Looks up the choice list for a property key. The superclass answer wins whenever it is
     * non-null. Only after that are timeoutaction and msgreceiver built here, and any other key
     * yields null.
     */
    public NWNameValuePair[] getNameValuePairs(String name) {
        NWNameValuePair[] pairs = super.getNameValuePairs(name);
        if (pairs == null) {
            if (name.equals("timeoutaction")) {
            	// The stored values are the strings "0" to "5", so a saved timeoutaction of "3" is
            	// shown with the suspend label.
            	pairs = new NWNameValuePair[6];
            	pairs[0] = new NWNameValuePair(timeoutContinueName, "0");
            	pairs[1] = new NWNameValuePair(timeoutWaitName, "1");
            	pairs[2] = new NWNameValuePair(timeoutTerminateName, "2");
            	pairs[3] = new NWNameValuePair(timeoutSuspendName, "3");
            	pairs[4] = new NWNameValuePair(timeoutRollbackName, "4");
            	pairs[5] = new NWNameValuePair(timeoutProgramName, "5");
            } else if (name.equals("msgreceiver")) {
                // The receivers are split from the comma-separated MessageReceivers setting on
                // every call. Each entry serves as both label and value, so a setting of
                // "mail,sms" gives the pairs (mail, mail) and (sms, sms).
                String[] messageReceivers = StringUtil.split(
                		NWProcConfigure.getConfig("MessageReceivers"), ",");
                int len = messageReceivers.length;
                NWNameValuePair[] tmp = new NWNameValuePair[len];
                for (int i = 0; i < len; i++) {
                    tmp[i] = new NWNameValuePair(messageReceivers[i],
                        messageReceivers[i]);
                }
                return tmp;
                
            }
        }
        return pairs;
    }

}
