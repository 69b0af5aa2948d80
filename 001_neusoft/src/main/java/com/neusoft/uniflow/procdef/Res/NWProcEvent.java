/*
 * Models a process event as a property store with id, type, key and description defaults, plus an
 * in-memory list of event variables. Property reads and writes go to the NWPropertyInfo store.
 * setAttribute also notifies listeners kept in a local PropertyChangeSupport. addNewVar builds a
 * variable from the EVENTVAR description and gives it a numbered name not yet used in the list.
 * write and read stream only the property store, while clone copies the object, its variables
 * included, through serialization.
 */
package com.neusoft.uniflow.procdef.Res;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * This class is designed to deal with event
 */
public class NWProcEvent implements NWPropertyInfo, Transferable {
    /**
     * Holds a single flavor built from the runtime class. Transfer requests are matched only
     * against this array.
     */
    public DataFlavor[] flavors = {new DataFlavor(getClass(), "Event")};
    protected NWPropertyInfo propertyInfo;
    /**
     * Holds NWProcEventVar instances. getVar and getVarByName cast every element, so adding
     * anything else breaks their scans.
     */
    Vector vars = new Vector();

    /**
     * This field is transient, so a copy made by clone's deserialization has it null. Every use
     * below checks for null for that reason.
     */
    private transient PropertyChangeSupport changeSupport;

    public NWProcEvent() {
        this(new NWFigureProperties());
    }

    public NWProcEvent(NWPropertyInfo info) {
        // changeSupport is created before initProperties runs, so it exists for the whole life of
        // a constructed instance.
        changeSupport = new PropertyChangeSupport(this);
        propertyInfo = info;
        initProperties();
    }

    /**
     * initProperties method comment.
     */
    public void initProperties() {
        // The id default is a fresh GUID, but it is used only when the given store lacks an id. A
        // store passed in with an id keeps it.
        this.addNecessaryProperty(new NWProperty("id",
                ResourceHandler.getResource("PROP_DISP_ID"),
                NWGUIDGenerator.getInstance().getID(),
                1,
                true,
                false,
                true,
                "String",
                1,
                -1));
        this.addNecessaryProperty(new NWProperty("type",
                ResourceHandler.getResource("PROP_DISP_TYPE"),
                "EVENT",
                1,
                true,
                false,
                true,
                "String",
                1,
                -1));
        // The key default comes from a resource string. toString shows the key, so this is the
        // label an event gets until it is renamed.
        this.addNecessaryProperty(new NWProperty("key",
                ResourceHandler.getResource("PROP_DISP_EVENT_KEY"),
                ResourceHandler.getResource("EVENT_NAME_BASE"),
                1,
                false,
                true,
                true,
                "String",
                1,
                32));
        this.addNecessaryProperty(new NWProperty("description",
                ResourceHandler.getResource("PROP_DISP_DESC"),
                "",
                1,
                false,
                true,
                false,
                "String",
                1,
                255));
    }

    /**
     * getAttribute method comment.
     */
    public Object getAttribute(String attName) {
        return getValue(attName);
    }

    /**
     * setAttribute method comment.
     */
    public void setAttribute(String attName, Object obj) {
        // The current value is cast to String, so a non-String value under that name throws
        // ClassCastException here. PropertyChangeSupport sends no event when the old and new
        // values are equal and non-null.
        String oldValue = (String) getValue(attName);
        setValue(attName, obj);
        if (changeSupport != null) {
            changeSupport.firePropertyChange(attName, oldValue, obj);
        }
    }

    /**
     * getID method comment.
     */
    public String getID() {
        return (String)getValue("id");
    }

    /**
     * setID method comment.
     */
    public void setID(String id) {
        // The id can be set once; later calls are ignored while a non-null id exists.
        if (getValue("id") == null) {
            setValue("id", id);
        }
    }

    /**
     * getPropertyInfo method comment.
     */
    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    /**
     * Get the Vector containing all the vars
     */
    public Vector getVars() {
        // Returns the live Vector, so a caller's additions and removals change this event
        // directly.
        return vars;
    }

    /**
     * Get the right var by var's id
     */
    public NWProcEventVar getVar(String varID) {
        // Returns the first variable whose id equals varID, or null if none does. A null varID
        // throws NullPointerException at equals.
        int len = vars.size();
        for (int i = 0; i < len; i++) {
            NWProcEventVar var = (NWProcEventVar) vars.elementAt(i);
            if (varID.equals(var.getID())) {
                return var;
            }
        }
        return null;
    }

    /**
     * Add a var
     */
    public void addVar(NWProcEventVar var) {
        // Appends without checking for duplicates or name clashes, unlike addNewVar.
        vars.add(var);
    }

    /**
     * Remove a var
     */
    public void removeVar(NWProcEventVar var) {
        vars.remove(var);
    }

    /**
     * Get the right var by var's name
     */
    public NWProcEventVar getVarByName(String name) {
        // The lookup uses name.equals, so a null name throws NullPointerException, while a
        // variable with a null name simply never matches.
        int len = vars.size();
        for (int i = 0; i < len; i++) {
            NWProcEventVar var = (NWProcEventVar) vars.elementAt(i);
            if (name.equals(var.getAttribute("name"))) {
                return var;
            }
        }
        return null;
    }

    /**
     * Add a new var, of which name is unique
     */
    public NWProcEventVar addNewVar() {
        // The variable is built from the property info that NWPropertyDescription returns for
        // "EVENTVAR". It then gets a new GUID as its id through setAttribute, before any listener
        // could be registered on it.
        NWPropertyInfo info = (NWPropertyInfo) NWPropertyDescription
                .getInstance().getPropertyInfo("EVENTVAR");
        NWProcEventVar var = new NWProcEventVar(info);
        var.setAttribute("id",
                NWGUIDGenerator.getInstance().getID());

        String varName = (String)var.getValue("name");
        // Numbering starts at the list size plus one and rises until the name is unused. For
        // example, with base "v" and variables "v1" and "v3", size 2 gives "v3", which is taken,
        // so the new variable becomes "v4".
        int varNo = vars.size() + 1;
        String newName = varName + varNo;
        while (getVarByName(newName) != null) {
            varNo++;
            newName = varName + varNo;
        }
        var.setValue("name", newName);
        // The variable is appended to the list only after its name is settled, so the uniqueness
        // loop never meets the variable itself.
        vars.add(var);
        return var;

    }

    /**
     * write method comment.
     */
    public void write(StorableOutput output) {
        // Only the property store is written. The vars list is not part of this stream, so read
        // never restores variables.
        if (propertyInfo == null) {
            output.writeString("no_attributes");
        } else {
            output.writeString("attributes");
            propertyInfo.write(output);
        }
    }

    /**
     * read method comment.
     */
    public void read(StorableInput input) throws IOException {
        String readStr = input.readString();
        readStr = readStr.toLowerCase();
        if (readStr.equals("attributes")) {
            // A lowercased "attributes" marker replaces the store with a fresh one filled from the
            // stream. Any other marker leaves the current store unchanged.
            propertyInfo = new NWFigureProperties();
            propertyInfo.read(input);
        }
    }

    /**
     * Object.clone()
     *
     * @return java.lang.Object
     */
    public Object clone() {
        // This copies through serialization, so the vars list and the store are copied along with
        // the event. The copy keeps the original id. Its transient changeSupport is null, so
        // listeners do not carry over and setAttribute on the copy fires nothing.
        Object retObj = null;
        //记忆流的存在
        ByteArrayOutputStream byteOutStream =
                new ByteArrayOutputStream(200);
        try {
            // 将这个对象用ObjectOutputStream的writeObject方法写进去,以便恢复
            ObjectOutput objOutStream =
                    new ObjectOutputStream(byteOutStream);
            objOutStream.writeObject(this);
            objOutStream.close();
        } catch (IOException err) {
            System.err.println(err.toString());
        }
        // 以这个流作为输入以便恢复这个对象的数据
        ByteArrayInputStream byteInStream =
                new ByteArrayInputStream(byteOutStream.toByteArray());
        // 恢复这个对象
        try {
            ObjectInput objInStream =
                    new ObjectInputStream(byteInStream);
            retObj = objInStream.readObject();
            objInStream.close();
        } catch (IOException err) {
            System.err.println(err.toString());
        } catch (ClassNotFoundException err) {
            System.err.println("Class not found: " + err);
        }
        // 返回
        return retObj;
    }

    /**
     * add a property, if existed, return false
     */
    protected boolean addNecessaryProperty(Property prop) {
        if (propertyInfo.getProperty(prop.getName()) == null) {
            propertyInfo.setProperty(prop.getName(), prop);
            return true;
        }
        return false;
    }

    /**
     * ObjectTransfer
     */
    public Object getTransferData(DataFlavor flavor) throws
            UnsupportedFlavorException, IOException {
        // Returns this object itself for a supported flavor, and null otherwise rather than
        // throwing.
        if (isDataFlavorSupported(flavor)) {
            return this;
        }
        return null;
    }

    /**
     * DataFlavor
     */
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < flavors.length; i++) {
            if (flavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    public Object getValue(String name) {
        return propertyInfo.getValue(name);
    }

    public void setValue(String name, Object value) {
        propertyInfo.setValue(name, value);
    }

    public Property getProperty(String name) {
        return propertyInfo.getProperty(name);
    }

    public void setProperty(String name, Property prop) {
        propertyInfo.setProperty(name, prop);
    }

    public void removeProperty(String name) {
        propertyInfo.removeProperty(name);
    }

    public String getPropertyDisplayName(String name) {
        return propertyInfo.getPropertyDisplayName(name);
    }

    public NWNameValuePair[] getNameValuePairs(String name) {
        // No name has a choice list for this class.
        return null;
    }

    public int getType(String name) {
        return propertyInfo.getType(name);
    }

    public boolean isVisible(String name) {
        return propertyInfo.isVisible(name);
    }

    public boolean isRequired(String name) {
        return propertyInfo.isRequired(name);
    }

    public boolean isReadOnly(String name) {
        return propertyInfo.isReadOnly(name);
    }

    public String[] getVisiblePropertyNames() {
        return propertyInfo.getVisiblePropertyNames();
    }

    public String[] getPropertyNames() {
        return propertyInfo.getPropertyNames();
    }

    //显示重载
    public String toString() {
        // Shows the key property. A non-String key would make this cast fail.
        return (String)this.getAttribute("key");
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The null check covers instances produced by clone, whose transient changeSupport was not
        // rebuilt; on those, listeners are silently dropped.
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    //最大长度属性
    public int getMaxLen(String name) {
        return propertyInfo.getMaxLen(name);
    }

    //渲染接口
    public String getRenderer(String name) {
        return propertyInfo.getRenderer(name);
    }

    public boolean containAttribute(String name) {
        return propertyInfo.containAttribute(name);
    }

    public int getLevel(String name) {
        return propertyInfo.getLevel(name);
    }

}
