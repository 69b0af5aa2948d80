/*
 * Subprocess activity node that adds invoke-mode, subprocess, parameter and coupling properties.
 * It resolves the subproc attribute, a comma-separated string, into a process graphic through
 * NWProcMain. The resolved graphic is cached, and setAttribute drops the cache whenever the
 * subproc value changes. getSubprocLocation compares the string's first item with the server ID to
 * tell local from remote. getNameValuePairs adds the choices for the two combo-box properties.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.NWProcMain;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

public class NWProcSubprocNode extends NWProcActivityNode {
    /**
     * Display names for the invoke-mode and coupling choices, read once when the class loads.
     */
    private final static String synchInvokeModeName = ResourceHandler.getResource("SUBPROC_INVOKEMODE_SYNCH_NAME");
    private final static String asynchInvokeModeName = ResourceHandler.getResource("SUBPROC_INVOKEMODE_ASYNCH_NAME");
    public final static String SUBPROC_COUPLETYPE_LOOSELY_VAL = "0";
    public final static String SUBPROC_COUPLETYPE_TIGHTLY_VAL = "1";
    private final static String looselyCoupledName = ResourceHandler.getResource("SUBPROC_COUPLETYPE_LOOSELY_NAME");
    private final static String tightlyCoupledName = ResourceHandler.getResource("SUBPROC_COUPLETYPE_TIGHTLY_NAME");
    /**
     * Return values of getSubprocLocation; NOTSPECIFIED means the subproc attribute is null or
     * empty.
     */
    public static final int SUBPROC_LOCAL = 0;
    public static final int SUBPROC_REMOTE = 1;
    public static final int SUBPROC_NOTSPECIFIED = -1;
    /**
     * Graphic resolved by getSubproc; null means it has not been resolved yet or was cleared by a
     * subproc change.
     */
    NWProcGraphic cachedSubproc = null;

    public NWProcSubprocNode() {
        this(new NWFigureProperties());
    }

    public NWProcSubprocNode(PropertyInfo pi) {
        super(pi);
    }

    public NWProcSubprocNode(NWPropertyInfo pi) {
        super(pi);
    }

    /**
     * Base properties are registered first, then style, type and nodetype "2" (the SUBPROC code)
     * override them. invokemode defaults to "0", the synchronous choice, and subproccoupletype
     * defaults to "0", loosely coupled.
     */
    public void initProperties() {
        super.initProperties();

        Object[] invokeModeVal = new Object[2];
        String[] invokeModeName = new String[2];
        invokeModeVal[0] = "0";
        invokeModeVal[1] = "1";
        invokeModeName[0] = synchInvokeModeName;
        invokeModeName[1] = asynchInvokeModeName;

        Object[] coupleTypeVal = new Object[2];
        String[] coupleTypeName = new String[2];
        coupleTypeVal[0] = SUBPROC_COUPLETYPE_LOOSELY_VAL;
        coupleTypeVal[1] = SUBPROC_COUPLETYPE_TIGHTLY_VAL;
        coupleTypeName[0] = looselyCoupledName;
        coupleTypeName[1] = tightlyCoupledName;

        addNecessaryProperty(new NWProperty("style",
                ResourceHandler.getResource("PROP_DISP_STYLE"), "node.subproc", 1, true, false,
                true, "String", 1, -1));
        setAttribute("style", "node.subproc");
        addNecessaryProperty(new NWProperty("type",
                ResourceHandler.getResource("PROP_DISP_TYPE"), "SUBPROCNODE", 1, true, true,
                true, "String", 1, -1));
        setAttribute("type", "SUBPROCNODE");
        setStyleType("");
        setAttribute("nodetype", "2");

        addNecessaryProperty(new NWProperty("invokemode",
                ResourceHandler.getResource("PROP_DISP_SUBPROCNODE_INVOKEMODE"), "0", 1, false,
                true, true, "ComboBox", 1, -1));
        addNecessaryProperty(new NWProperty("subproc",
                ResourceHandler.getResource("PROP_DISP_SUBPROCNODE_SUBPROC"), "", 1, false,
                true, true, "ButtonLabelSubproc", 1, -1));
        addNecessaryProperty(new NWProperty("subprocparams",
                ResourceHandler.getResource("PROP_DISP_SUBPROCNODE_SUBPROCPARAM"), "", 1, false,
                true, false, "ButtonLabelSubprocParam", 1, -1));
        addNecessaryProperty(new NWProperty("subproccoupletype",
                ResourceHandler.getResource("PROP_DISP_SUBPROCNODE_COUPLETYPE"), "0", 1, false,
                true, true, "ComboBox", 1, -1));
    }

    /**
     * Parses subproc as id,name[,version]; for "P1,Orders,3" the id is P1, the name Orders and the
     * version 3. A loosely coupled node calls getProcess(id, name) and ignores the version.
     * Otherwise getProcVersion receives all three, with an empty version when only two items are
     * given. A null result leaves the cache empty, so the lookup repeats on the next call.
     */
    public NWProcGraphic getSubproc() {
        if (cachedSubproc == null) {
            String subprocStr = (String) getAttribute("subproc");

            // An empty or null value returns null without touching the cache.
            if ((subprocStr == null) || subprocStr.equals("")) {
                return null;
            }

            String[] strItems = StringUtil.split(subprocStr, ",");
            int len = strItems.length;
            String subProcID = strItems[0];
            String subProcName = strItems[1];
            String subProcVersion = "";

            if (len > 2) {
                subProcVersion = strItems[2];
            }

            if (((String) getAttribute("subproccoupletype")).equals(
                        SUBPROC_COUPLETYPE_LOOSELY_VAL)) {
                cachedSubproc = NWProcMain.getInstance()
                               .getProcess(subProcID, subProcName);
            } else {
                cachedSubproc = NWProcMain.getInstance()
                               .getProcVersion(subProcID, subProcName,
                        subProcVersion);
            }
        }

        return cachedSubproc;
    }

    /**
     * Recomputed on every call: the first comma-separated item is compared with NWProcMain's
     * server ID.
     */
    public int getSubprocLocation() {
        String subprocStr = (String) getAttribute("subproc");

        if ((subprocStr == null) || subprocStr.equals("")) {
            return SUBPROC_NOTSPECIFIED;
        }

        String[] strItems = StringUtil.split(subprocStr, ",");
        String subprocServerID = strItems[0];

        if (subprocServerID.equals(NWProcMain.getInstance().getServerID())) {
            return SUBPROC_LOCAL;
        } else {
            return SUBPROC_REMOTE;
        }
    }

    /**
     * Base pairs take precedence, so nodetype still gets the nine node-type choices. Only when the
     * base returns null are invokemode and subproccoupletype filled; any other name stays null.
     */
    public NWNameValuePair[] getNameValuePairs(String propName) {
        NWNameValuePair[] pairs = super.getNameValuePairs(propName);

        if (pairs == null) {
            if (propName.equals("invokemode")) {
                pairs = new NWNameValuePair[2];

                pairs[0] = new NWNameValuePair(synchInvokeModeName,
                        "0");
                pairs[1] = new NWNameValuePair(asynchInvokeModeName,
                        "1");
            } else if (propName.equals("subproccoupletype")) {
                pairs = new NWNameValuePair[2];

                pairs[0] = new NWNameValuePair(looselyCoupledName,
                        SUBPROC_COUPLETYPE_LOOSELY_VAL);
                pairs[1] = new NWNameValuePair(tightlyCoupledName,
                        SUBPROC_COUPLETYPE_TIGHTLY_VAL);
            }
        }

        return pairs;
    }

    /**
     * Drops the cached graphic when the stored subproc is null or differs from the new value,
     * before the base setAttribute stores it.
     */
    public void setAttribute(String attr, Object value) {
        String oldStyle = "";

        if (attr.equals("subproc")) {
            String str = (String) getAttribute(attr);

            if ((str == null) || ((str != null) && !(str.equals(value)))) {
                cachedSubproc = null;
            }
        }
        super.setAttribute(attr, value);
    }
}
