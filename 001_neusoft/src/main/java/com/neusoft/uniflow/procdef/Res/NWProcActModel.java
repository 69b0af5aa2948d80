/*
 * Holds an activity template as a set of named properties that can be dragged, copied or streamed
 * as one unit. Most property calls are passed straight to a single NWPropertyInfo store.
 * initProperties seeds that store with defaults only for names it lacks, so a store handed to the
 * constructor keeps its own values. write and read stream the store behind an "attributes" marker,
 * and clone makes a serialized copy with a fresh id. convertToAct turns the template into a node
 * of the kind named by its type property and passes that node the same store.
 */
package com.neusoft.uniflow.procdef.Res;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.uniflow.procdef.Node.NWProcActivityNode;
import com.neusoft.uniflow.procdef.Node.NWProcAutoNode;
import com.neusoft.uniflow.procdef.Node.NWProcEventNode;
import com.neusoft.uniflow.procdef.Node.NWProcManualNode;
import com.neusoft.uniflow.procdef.Node.NWProcSubprocNode;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * NWProcActModel.java
 *
 * Deal with Act Model
 */
public class NWProcActModel implements NWPropertyInfo, Transferable {
    /**
     * Holds a single flavor built from the runtime class, so a subclass instance advertises its
     * own class. getTransferData and isDataFlavorSupported accept only flavors equal to an entry
     * of this array.
     */
    public DataFlavor[] flavors = {new DataFlavor(getClass(), "ActModel")};
    /**
     * Backing store for every delegated call. read replaces this reference outright, so listeners
     * added earlier through addPropertyChangeListener stay attached to the old store.
     */
    protected NWPropertyInfo propertyInfo;

    public NWProcActModel() {
        // Starts from a new NWFigureProperties, and initProperties then adds each default that
        // store does not yet define.
        this(new NWFigureProperties());
    }

    public NWProcActModel(NWPropertyInfo info) {
        // The given store is kept by reference. Properties it already defines keep their values
        // because addNecessaryProperty skips names that are present.
        propertyInfo = info;
        initProperties();
    }

    /**
     * initProperties method comment.
     */
    public void initProperties() {
        // Each default is added only when the store has no property of that name. An id is not
        // among these defaults; it appears later through setID, setValue or clone. The type
        // default "MANUALNODE" is what convertToAct falls back on.
        this.addNecessaryProperty(new NWProperty("type",
                                                 "Type",
                                                 "MANUALNODE",
                                                 1,
                                                 false,
                                                 true,
                                                 true,
                                                 "String",
                                                 1,
                                                 -1));
        this.addNecessaryProperty(new NWProperty("name",
                                                 "Name",
                                                 "Activity Model",
                                                 1,
                                                 false,
                                                 true,
                                                 true,
                                                 "String",
                                                 1,
                                                 64));
        this.addNecessaryProperty(new NWProperty("description",
                                                 "Description",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 false,
                                                 "String",
                                                 1,
                                                 255));
        this.addNecessaryProperty(new NWProperty("participant",
                                                 "Participant",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 true,
                                                 "ComboBox",
                                                 1,
                                                 -1));
        this.addNecessaryProperty(new NWProperty("application",
                                                 "Application",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 true,
                                                 "ComboBox",
                                                 1,
                                                 -1));
        this.addNecessaryProperty(new NWProperty("subproc",
                                                 "Sub Proc",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 false,
                                                 "ComboBox",
                                                 1,
                                                 -1));

        // limittime is the only default here whose value is an Integer rather than a String, so
        // code that reads it must not cast the value to String.
        this.addNecessaryProperty(new NWProperty("limittime",
                                                 "Limit Time",
                                                 new Integer(0),
                                                 2,
                                                 false,
                                                 true,
                                                 false,
                                                 "String",
                                                 2,
                                                 -1));
        this.addNecessaryProperty(new NWProperty("timeoutaction",
                                                 "Timeout Action",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 false,
                                                 "ComboBox",
                                                 2,
                                                 -1));
        this.addNecessaryProperty(new NWProperty("timeoutapp",
                                                 "Timeout Application",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 false,
                                                 "ComboBox",
                                                 2,
                                                 -1));
        this.addNecessaryProperty(new NWProperty("msgreceiver",
                                                 "Message Receiver",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 false,
                                                 "ComboBox",
                                                 2,
                                                 64));
        this.addNecessaryProperty(new NWProperty("msgcust",
                                                 "Message Customize",
                                                 "",
                                                 1,
                                                 false,
                                                 true,
                                                 false,
                                                 "ButtonLabel",
                                                 2,
                                                 -1));
    }

    /**
     * getAttribute method comment.
     */
    public Object getAttribute(String attName) {
        // Alias for getValue; the value comes from the backing store.
        return getValue(attName);
    }

    /**
     * getID method comment.
     */
    public String getID() {
        // Returns null until an id has been set. A non-String value stored under "id" would make
        // this cast throw ClassCastException.
        return (String)getValue("id");
    }

    /**
     * getPropertyInfo method comment.
     */
    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    /**
     * read method comment.
     */
    public void read(StorableInput input) throws IOException {
        // The marker is lowercased before comparison, so "ATTRIBUTES" is also accepted. Any other
        // marker, such as the "no_attributes" that write emits for a null store, consumes nothing
        // more and leaves the current store as it was.
        String readStr = input.readString();
        readStr = readStr.toLowerCase();
        if (readStr.equals("attributes")) {
            // A fresh store replaces the current one. The defaults from initProperties survive
            // only if the stream contains them, because they are not re-added here.
            propertyInfo = new NWFigureProperties();
            propertyInfo.read(input);
        }
    }

    /**
     * setAttribute method comment.
     */
    public void setAttribute(String attName, Object obj) {
        // Alias for setValue. Unlike the event classes, no change event is fired from this class.
        setValue(attName, obj);
    }

    /**
     * setID method comment.
     */
    public void setID(String id) {
        // The id can be set once: while a non-null id exists, later calls are ignored. clone
        // bypasses this rule by calling setValue directly.
        if (getValue("id") == null) {
            setValue("id", id);
        }
    }

    /**
     * write method comment.
     */
    public void write(StorableOutput output) {
        // write emits the marker that read expects, followed by the store's own serialized form.
        // This keeps the two methods symmetric.
        if (propertyInfo == null) {
            output.writeString("no_attributes");
        } else {
            output.writeString("attributes");
            propertyInfo.write(output);
        }
    }

    /**
     * Object.clone()
     *
     * @return java.lang.Object
     */
    public Object clone() {
        // Makes a deep copy by writing this object to an in-memory buffer with Java serialization
        // and reading it back. The 200-byte size is only the buffer's starting capacity; the
        // buffer grows as needed.
        Object retObj = null;
        //记忆流的存在
        ByteArrayOutputStream byteOutStream =
                new ByteArrayOutputStream(200);
        try {
            // 将这个对象用ObjectOutputStream的writeObject方法写进去,以便恢复
            ObjectOutput objOutStream =
                    new ObjectOutputStream(byteOutStream);
            // writeObject serializes the whole graph reachable through non-transient fields,
            // including the property store, so the copy does not share the store with the
            // original.
            objOutStream.writeObject(this);
            objOutStream.close();
        } catch (IOException err) {
            System.err.println("Class not found: " + err);
        }
        // 以这个流作为输入以便恢复这个对象的数据
        ByteArrayInputStream byteInStream =
                new ByteArrayInputStream(byteOutStream.toByteArray());
        // 恢复这个对象
        try {
            ObjectInputStream objInStream =
                    new ObjectInputStream(byteInStream);
            // readObject builds new instances from the bytes. The copy then receives a new GUID
            // under "id", so pasting a template never duplicates an existing id.
            retObj = objInStream.readObject();
        } catch (IOException err) {
            System.err.println(err.toString());
        } catch (ClassNotFoundException err) {
            System.err.println("Class not found: " + err);
        }
        // 返回
        ((NWProcActModel) retObj).setValue("id",
                                   NWGUIDGenerator.getInstance().getID());
        return retObj;
    }

    /**
     * add a property, if existed, return false
     */
    protected boolean addNecessaryProperty(Property prop) {
        // Returns true when the property was added and false when one with the same name already
        // exists; an existing property is never overwritten.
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
        // Returns this object itself, not a copy. An unsupported flavor yields null rather than an
        // UnsupportedFlavorException.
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

    /**
     * Determines of the flavor is supported in the DatFlavor[] lists.
     *
     * @return true if the data in this DataFlavor[] descriptos
     * based on the DataFlavor.
     *
     * @param flavor the flavor to chck against the avaialble
     * DataFlavors.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Linear scan using DataFlavor.equals. A null flavor throws NullPointerException at the
        // equals call.
        for (int i = 0; i < flavors.length; i++) {
            if (flavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Convert an activity model to an activity node
     */
    public NWProcActivityNode convertToAct() {
        // The type must be a non-null String, or the cast or equals call throws. Matching is
        // case-sensitive: "AUTONODE" yields an auto node, but "autonode" matches no branch and
        // falls through to a manual node.
        String str = (String) getAttribute("type");
        if (str.equals("MANUALNODE")) {
            // Each branch passes this model's own store reference to the node constructor, not a
            // fresh store.
            return new NWProcManualNode(propertyInfo);
        } else if (str.equals("AUTONODE")) {
            return new NWProcAutoNode(propertyInfo);
        } else if (str.equals("SUBPROCNODE")) {
            return new NWProcSubprocNode(propertyInfo);
        } else if (str.equals("EVENTNODE")) {
            return new NWProcEventNode(propertyInfo);
        } else {
            // Any unrecognized type falls back to a manual node, matching the "MANUALNODE"
            // default.
            return new NWProcManualNode(propertyInfo);
        }
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#getValue(java.lang.String)
     */
    public Object getValue(String name) {
        // All of the following accessors forward to the backing store without adding logic of
        // their own.
        return propertyInfo.getValue(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#setValue(java.lang.String, java.lang.Object)
     */
    public void setValue(String name, Object value) {
        propertyInfo.setValue(name, value);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#setProperty(java.lang.String, com.neusoft.graphics.basic.Property)
     */
    public void setProperty(String name, Property prop) {
        propertyInfo.setProperty(name, prop);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#getProperty(java.lang.String)
     */
    public Property getProperty(String name) {
        return propertyInfo.getProperty(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#removeProperty(java.lang.String)
     */
    public void removeProperty(String name) {
        propertyInfo.removeProperty(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#getPropertyDisplayName(java.lang.String)
     */
    public String getPropertyDisplayName(String name) {
        return propertyInfo.getPropertyDisplayName(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#getNameValuePairs(java.lang.String)
     */
    public NWNameValuePair[] getNameValuePairs(String name) {
        // Returns null for every name, so this class offers no choice lists of its own for its
        // ComboBox properties.
        NWNameValuePair[] rtrnPair = (NWNameValuePair[])null;

        return rtrnPair;
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#getType(java.lang.String)
     */
    public int getType(String name) {
        return propertyInfo.getType(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#isVisible(java.lang.String)
     */
    public boolean isVisible(String name) {
        return propertyInfo.isVisible(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#isReadOnly(java.lang.String)
     */
    public boolean isReadOnly(String name) {
        return propertyInfo.isReadOnly(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#isRequired(java.lang.String)
     */
    public boolean isRequired(String name) {
        return propertyInfo.isRequired(name);
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#getVisiblePropertyNames()
     */
    public String[] getVisiblePropertyNames() {
        return propertyInfo.getVisiblePropertyNames();
    }

    /* (non-Javadoc)
     * @see com.neusoft.uniflow.util.NWPropertyInfo#getPropertyNames()
     */
    public String[] getPropertyNames() {
        return propertyInfo.getPropertyNames();
    }

    /**
     * 作为字符串表示。
     */
    public String toString() {
        // Shows the name property. The result is null if the store has no name, and a non-String
        // name would throw ClassCastException.
        return (String) (getAttribute("name"));
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are registered on the store itself, not on this object. After read swaps the
        // store, they remain on the old one.
        propertyInfo.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyInfo.removePropertyChangeListener(listener);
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
