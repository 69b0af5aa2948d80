/*
 * Process-definition node figure built on IconTextNode. Its constructors register a fixed set of
 * properties (id, type, name, description, nodetype), and every attribute write re-runs a
 * required-field check. The result of that check decides whether getStyleInfo picks the normal
 * style or the ".uncompleted" variant. Renaming resizes the bounding box and shifts the figure so
 * its horizontal center stays put. Entry and exit counters are raised and lowered by callers, and
 * canConnect restricts start and end nodes. The node also hands itself out as Transferable data
 * for AWT data transfer; initProperties is overridable and runs from the constructors.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.figures.IconTextNode;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class NWProcNode extends IconTextNode implements NWProcNodeFigure, Transferable {
    /**
     * Changed only through the increment and decrement methods below; the decrements stop at zero,
     * while the increments have no upper bound.
     */
    protected int nEntryCount = 0;
    protected int nExitCount = 0;
    /**
     * Codes stored in the nodetype attribute. SUBPROC and SYNCHSUBPROC share "2", so a stored "2"
     * can't tell them apart, and "3" is not among the choices getNameValuePairs offers.
     */
    public final static String ACT_TYPE_AUTO_VAL = "0";
    public final static String ACT_TYPE_MANUAL_VAL = "1";
    public final static String ACT_TYPE_SUBPROC_VAL = "2";
    public final static String ACT_TYPE_SYNCHSUBPROC_VAL = "2";
    public final static String ACT_TYPE_ASYNCHSUBPROC_VAL = "3";
    public final static String ACT_TYPE_EVENT_VAL = "4";
    public final static String ACT_TYPE_CHOICE_VAL = "5";
    public final static String ACT_TYPE_PARALLELSTART_VAL = "6";
    public final static String ACT_TYPE_PARALLELEND_VAL = "7";
    public final static String ACT_TYPE_START_VAL = "8";
    public final static String ACT_TYPE_END_VAL = "9";
    /**
     * Display names looked up from ResourceHandler once, when the class loads; getNameValuePairs
     * pairs them with the codes above.
     */
    public final static String ACT_TYPE_AUTO_NAME = ResourceHandler.getResource("ACT_TYPE_AUTO_NAME");
    public final static String ACT_TYPE_MANUAL_NAME = ResourceHandler.getResource("ACT_TYPE_MANUAL_NAME");
    public final static String ACT_TYPE_SUBPROC_NAME = ResourceHandler.getResource("ACT_TYPE_SUBPROC_NAME");
    public final static String ACT_TYPE_SYNCHSUBPROC_NAME = ResourceHandler.getResource("ACT_TYPE_SYNCHSUBPROC_NAME");
    public final static String ACT_TYPE_ASYNCHSUBPROC_NAME = ResourceHandler.getResource("ACT_TYPE_ASYNCHSUBPROC_NAME");

    public final static String ACT_TYPE_EVENT_NAME = ResourceHandler.getResource("ACT_TYPE_EVENT_NAME");
    public final static String ACT_TYPE_CHOICE_NAME = ResourceHandler.getResource("ACT_TYPE_CHOICE_NAME");
    public final static String ACT_TYPE_PARALLELSTART_NAME = ResourceHandler.getResource("ACT_TYPE_PARALLELSTART_NAME");
    public final static String ACT_TYPE_PARALLELEND_NAME = ResourceHandler.getResource("ACT_TYPE_PARALLELEND_NAME");
    public final static String ACT_TYPE_START_NAME = ResourceHandler.getResource("ACT_TYPE_START_NAME");
    public final static String ACT_TYPE_END_NAME = ResourceHandler.getResource("ACT_TYPE_END_NAME");
    /**
     * Holds the result of the last checkRequiredAttributesFilled run, or a value forced by
     * setRequiredAttributesFilled; it is false until the first check.
     */
    protected boolean isFilled = false;

    /**
     * Supplies a fresh NWFigureProperties as the property store.
     */
    public NWProcNode() {
        this(new NWFigureProperties());
    }

    public NWProcNode(PropertyInfo pi) {
        super(pi);
        // initProperties is virtual, so a subclass override runs here, inside this constructor,
        // before that subclass's own field initializers have run.
        initProperties();
    }

    public NWProcNode(NWPropertyInfo pi) {
        super(pi);
        initProperties();
    }

    /**
     * Registers the five properties of a plain node. The id default is a new GUID from
     * NWGUIDGenerator on each call, and type starts as "NODE" until a subclass replaces it.
     */
    public void initProperties() {
        Object[] nodeTypeVal = new Object[9];
        String[] nodeTypeName = new String[9];
        nodeTypeVal[0] = "0";
        nodeTypeVal[1] = "1";
        nodeTypeVal[2] = "2";
        nodeTypeVal[3] = "4";
        nodeTypeVal[4] = "5";
        nodeTypeVal[5] = "6";
        nodeTypeVal[6] = "7";
        nodeTypeVal[7] = "8";
        nodeTypeVal[8] = "9";
        nodeTypeName[0] = ACT_TYPE_AUTO_NAME;
        nodeTypeName[1] = ACT_TYPE_MANUAL_NAME;
        nodeTypeName[2] = ACT_TYPE_SUBPROC_NAME;
        nodeTypeName[3] = ACT_TYPE_EVENT_NAME;
        nodeTypeName[4] = ACT_TYPE_CHOICE_NAME;
        nodeTypeName[5] = ACT_TYPE_PARALLELSTART_NAME;
        nodeTypeName[6] = ACT_TYPE_PARALLELEND_NAME;
        nodeTypeName[7] = ACT_TYPE_START_NAME;
        nodeTypeName[8] = ACT_TYPE_END_NAME;

        addNecessaryProperty(new NWProperty("id",
            ResourceHandler.getResource("PROP_DISP_ID"), NWGUIDGenerator.getInstance().getID(),
            1, true, false, true, "String", 1, -1));
        addNecessaryProperty(new NWProperty("type",
            ResourceHandler.getResource("PROP_DISP_TYPE"), "NODE",
            1, true, false, true, "String", 1, -1));
        addNecessaryProperty(new NWProperty("name",
            ResourceHandler.getResource("PROP_DISP_NAME"), ResourceHandler.getResource("NODE_NAME_BASE"),
            1, false, true, true, "String", 1, 64));
        addNecessaryProperty(new NWProperty("description",
            ResourceHandler.getResource("PROP_DISP_DESC"), "",
            1, false, true, false, "String", 1, 255));
        // nodetype starts empty; its matching choices are listed by getNameValuePairs("nodetype").
        addNecessaryProperty(new NWProperty("nodetype",
            ResourceHandler.getResource("PROP_DISP_NODE_NODETYPE"), "",
            1, true, true, true, "NWNameValTextField", 1, -1));
    }

    /**
     * Reads the type attribute. A STARTNODE returns false when isSource is true, and an ENDNODE
     * returns false when isSource is false. Every other type, including CHOICENODE and the
     * parallel types, returns true either way.
     */
    public boolean canConnect(boolean isSource) {
        String type = (String) getAttribute("type");

        if (type.equals("STARTNODE")) {
            if (isSource) {
                return false;
            } else {
                return true;
            }
        } else if (type.equals("ENDNODE")) {
            if (isSource) {
                return true;
            } else {
                return false;
            }
        } else if (type.equals("CHOICENODE")) {
            return true;
        } else if (type.equals("PARALLELSTARTNODE")) {
            if (isSource) {
                return true;
            } else {
                return true;
            }
        } else if (type.equals("PARALLELENDNODE")) {
            if (isSource) {
                return true;
            } else {
                return true;
            }
        } else {
            if (isSource) {
                return true;
            } else {
                if (nExitCount < 1) {
                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    public int incrementEntryCount() {
        nEntryCount++;

        return nEntryCount;
    }

    public int decrementEntryCount() {
        if (nEntryCount > 0) {
            nEntryCount--;
        }

        return nEntryCount;
    }

    public int incrementExitCount() {
        nExitCount++;

        return nExitCount;
    }

    public int decrementExitCount() {
        if (nExitCount > 0) {
            nExitCount--;
        }

        return nExitCount;
    }

    /**
     * The copy gets a new GUID as its id and an empty style type, so it never shares the
     * original's id; everything else is whatever super.clone copies.
     */
    public Object clone() {
        Object obj = super.clone();

        ((Figure) obj).setID(NWGUIDGenerator.getInstance().getID());

        ((Figure) obj).setStyleType("");

        return obj;
    }

    /**
     * Writes straight to the property info, bypassing setAttribute and so skipping the label
     * resize and limittime handling. It then refreshes the required-field flag and asks any
     * listener to redraw.
     */
    public void setValue(String propName, Object value) {
        propertyInfo.setValue(propName, value);
        checkRequiredAttributesFilled();

        if (listener() != null) {
            listener().figureRequestUpdate(new FigureChangeEvent(this));
        }
    }

    /**
     * oldValue is read before the write so the limittime branch below can detect a real change.
     */
    public void setAttribute(String attr, Object value) {
        Object oldValue = getValue(attr);

        // The label is resized and re-centered before the new name is stored by the base
        // setAttribute.
        if (attr.equals("name")) {
            modifyLabel((String) value);
        }
        super.setAttribute(attr, value);

        // Changing limittime to Integer 0 clears timeoutaction and timeoutapp. Only an Integer
        // zero matches here; a String "0" does not.
        if (attr.equals("limittime") && !value.equals(oldValue) && (value.equals(Integer.valueOf("0")))) {
            super.setAttribute("timeoutaction", "");
            super.setAttribute("timeoutapp", "");
        }

        checkRequiredAttributesFilled();
    }

    public void removeProperty(String property) {
        ((NWPropertyInfo) propertyInfo).removeProperty(property);
    }

    public int getLevel(String propName) {
        return ((NWPropertyInfo) propertyInfo).getLevel(propName);
    }

    public int getMaxLen(String propName) {
        return ((NWPropertyInfo) propertyInfo).getMaxLen(propName);
    }

    /**
     * Returns nine code/name pairs for nodetype. Any other property name yields null, which
     * subclasses take as the cue to supply their own pairs.
     */
    public NWNameValuePair[] getNameValuePairs(String propName) {
        NWNameValuePair[] pairs = (NWNameValuePair[]) null;

        if (propName.equals("nodetype")) {
            pairs = new NWNameValuePair[9];
            pairs[0] = new NWNameValuePair(ACT_TYPE_AUTO_NAME, ACT_TYPE_AUTO_VAL);
            pairs[1] = new NWNameValuePair(ACT_TYPE_MANUAL_NAME, ACT_TYPE_MANUAL_VAL);
            pairs[2] = new NWNameValuePair(ACT_TYPE_SUBPROC_NAME, ACT_TYPE_SUBPROC_VAL);
            pairs[3] = new NWNameValuePair(ACT_TYPE_EVENT_NAME, ACT_TYPE_EVENT_VAL);
            pairs[4] = new NWNameValuePair(ACT_TYPE_CHOICE_NAME, ACT_TYPE_CHOICE_VAL);
            pairs[5] = new NWNameValuePair(ACT_TYPE_PARALLELSTART_NAME, ACT_TYPE_PARALLELSTART_VAL);
            pairs[6] = new NWNameValuePair(ACT_TYPE_PARALLELEND_NAME, ACT_TYPE_PARALLELEND_VAL);
            pairs[7] = new NWNameValuePair(ACT_TYPE_START_NAME, ACT_TYPE_START_VAL);
            pairs[8] = new NWNameValuePair(ACT_TYPE_END_NAME, ACT_TYPE_END_VAL);
        }

        return pairs;
    }

    public void resizeBounding() {
        adjustBoundingBox((String) getAttribute("name"));
    }

    protected FigureProperties createFigureProperties() {
        return new NWFigureProperties();
    }

    /**
     * Keeps the horizontal center fixed while the label changes width. For example, an x attribute
     * of 0, box x of 100 and width of 40 give a center of 120. If the box widens to 60 with x
     * unchanged, the new center is 130, and basicMove(-10, 0) shifts the figure back.
     */
    public void modifyLabel(String newLabel) {
        int oldCenter = ((Integer) getAttribute("x")).intValue() + getDisplayBox().x +
            (getDisplayBox().width / 2);

        adjustBoundingBox(newLabel);

        int newCenter = ((Integer) getAttribute("x")).intValue() + getDisplayBox().x +
            (getDisplayBox().width / 2);

        if (oldCenter != newCenter) {
            basicMove(oldCenter - newCenter, 0);
        }
    }

    public int getEntryCount() {
        return nEntryCount;
    }

    public int getExitCount() {
        return nExitCount;
    }

    public String toString() {
        return (String) getAttribute("name");
    }

    /**
     * A node with an empty required field is drawn with its style name plus ".uncompleted", so
     * "node.start" becomes "node.start.uncompleted".
     */
    public FigureStyleInfo getStyleInfo() {
        String style = (String) getAttribute("style");

        if (isRequiredAttributesFilled()) {
            return StyleHandler.getInstance().getNodeStyleInfo(style, getStyleType());
        } else {
            return StyleHandler.getInstance()
                               .getNodeStyleInfo(style + ".uncompleted", getStyleType());
        }
    }

    /**
     * Tests only properties that are both visible and required. The first null or empty-string
     * value sets the flag false and ends the scan; with no such value the flag stays true.
     */
    public void checkRequiredAttributesFilled() {
        isFilled = true;

        String[] propertyNames = getPropertyNames();

        for (int i = 0; i < propertyNames.length; i++) {
            if (isVisible(propertyNames[i]) && isRequired(propertyNames[i])) {
                Object attributeValue = getAttribute(propertyNames[i]);

                if ((attributeValue == null) || attributeValue.equals("")) {
                    isFilled = false;

                    return;
                }
            }
        }
    }

    public boolean isRequiredAttributesFilled() {
        return isFilled;
    }

    /**
     * Overrides the computed flag until the next setValue or setAttribute re-runs the check.
     */
    public void setRequiredAttributesFilled(boolean b) {
        isFilled = b;
    }

    /**
     * Holds a single flavor whose representation class is the runtime class, so each subclass
     * advertises its own class.
     */
    public DataFlavor[] flavors = { new DataFlavor(this.getClass(), "Node") };

    /**
     * Returns this figure itself, not a copy, for a supported flavor, and null otherwise.
     */
    public Object getTransferData(DataFlavor df)
        throws UnsupportedFlavorException, IOException {
        if (isDataFlavorSupported(df)) {
            return this;
        }

        return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /**
     * Matches with DataFlavor.equals against the single entry in flavors.
     */
    public boolean isDataFlavorSupported(DataFlavor df) {
        for (int i = 0; i < flavors.length; i++) {
            if (df.equals(flavors[i])) {
                return true;
            }
        }

        return false;
    }
}
