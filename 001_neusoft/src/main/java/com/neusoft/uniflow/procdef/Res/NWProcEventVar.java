/*
 * Models one variable of an event as a property store holding an id, a type, a name and a datatype
 * code. The datatype is stored as the code "0" or "1". The two static converters and
 * getNameValuePairs map those codes to display names loaded from resources when the class
 * initializes. Property reads and writes go to the NWPropertyInfo store. setAttribute also
 * notifies listeners in a local PropertyChangeSupport, which is transient and therefore absent
 * from a clone.
 */
package com.neusoft.uniflow.procdef.Res;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Event's var.
 */
public class NWProcEventVar implements NWPropertyInfo {
    protected NWPropertyInfo propertyInfo;

    /**
     * These display names are read once at class initialization and are shared by
     * getNameValuePairs and both static converters, so all three always agree on the labels.
     */
    private static final String numberTypeName = ResourceHandler.getResource("DATA_TYPE_NUM_NAME");
    private static final String stringTypeName = ResourceHandler.getResource("DATA_TYPE_STR_NAME");

    /**
     * This field is transient, so it is null in a copy made by clone, which is why every use
     * checks for null.
     */
    private transient PropertyChangeSupport changeSupport;

    public NWProcEventVar() {
        this(new NWFigureProperties ());
    }

    public NWProcEventVar(NWPropertyInfo info) {
        // The support object is created before the defaults are added, so it exists for the whole
        // life of a constructed instance.
        changeSupport = new PropertyChangeSupport(this);
        propertyInfo = info;
        initProperties();
    }

    /**
     * initProperties method comment.
     */
    public void initProperties() {
        // A fresh GUID is used as the id only when the given store has none.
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
                "EVENTVAR",
                1,
                true,
                false,
                true,
                "String",
                1,
                -1));
        // The name default is a resource base name. NWProcEvent.addNewVar appends a number to it
        // to make names unique within one event.
        this.addNecessaryProperty(new NWProperty("name",
                ResourceHandler.getResource("PROP_DISP_NAME"),
                ResourceHandler.getResource("EVENTVAR_NAME_BASE"),
                1,
                false,
                true,
                true,
                "String",
                1,
                64));
        // The default datatype is the code "0", which the converters below map to the number type
        // name.
        this.addNecessaryProperty(new NWProperty("datatype",
                ResourceHandler.getResource("PROP_DISP_EVENTVAR_DATATYPE"),
                "0",
                1,
                false,
                true,
                true,
                "ComboBox",
                1,
                -1));
    }

    /**
     * add a property, if existed, return false
     */
    protected boolean addNecessaryProperty(Property prop) {
        // Returns true when the property was added and false when the name already exists; an
        // existing property is never overwritten.
        if (propertyInfo.getProperty(prop.getName()) == null) {
            propertyInfo.setProperty(prop.getName(), prop);
            return true;
        }
        return false;
    }

    /**
     * read method comment.
     */
    public void read(StorableInput input) throws IOException {
        // A lowercased "attributes" marker replaces the store with a fresh one read from the
        // stream. Any other marker leaves the store untouched.
        String readStr = input.readString();
        readStr = readStr.toLowerCase();
        if (readStr.equals("attributes")) {
            propertyInfo = new NWFigureProperties();
            propertyInfo.read(input);
        }
    }

    /**
     * write method comment.
     */
    public void write(StorableOutput output) {
        // write emits the marker that read checks for, followed by the store contents when a store
        // exists.
        if (propertyInfo == null) {
            output.writeString("no_attributes");
        } else {
            output.writeString("attributes");
            propertyInfo.write(output);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null)
            changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null)
            changeSupport.removePropertyChangeListener(listener);
    }

    public Object getValue(String name) {
        return propertyInfo.getValue(name);
    }

    public void setValue(String name, Object value) {
        propertyInfo.setValue(name, value);
    }

    public void setProperty(String name, Property prop) {
        propertyInfo.setProperty(name, prop);
    }

    public Property getProperty(String name) {
        return propertyInfo.getProperty(name);
    }

    public void removeProperty(String name) {
        propertyInfo.removeProperty(name);
    }

    public String getPropertyDisplayName(String name) {
        return propertyInfo.getPropertyDisplayName(name);
    }

    public String[] getVisiblePropertyNames() {
        return propertyInfo.getVisiblePropertyNames();
    }

    public NWNameValuePair[] getNameValuePairs(String name) {
        NWNameValuePair[] rtrnPair = (NWNameValuePair[])null;
        // Only "datatype" gets choices. A null name throws NullPointerException at equals, and
        // every other name returns null.
        if (name.equals("datatype")) {
            rtrnPair = new NWNameValuePair[2];
            // Each pair joins a display name with its stored code: the number name with "0" and
            // the string name with "1".
            rtrnPair[0] = new NWNameValuePair(numberTypeName, "0");
            rtrnPair[1] = new NWNameValuePair(stringTypeName, "1");
        }
        return rtrnPair;
    }

    public int getType(String name) {
        return propertyInfo.getType(name);
    }

    public boolean isVisible(String name) {
        return propertyInfo.isVisible(name);
    }

    public boolean isReadOnly(String name) {
        return propertyInfo.isReadOnly(name);
    }

    public boolean isRequired(String name) {
        return propertyInfo.isRequired(name);
    }

    public String getRenderer(String name) {
        return propertyInfo.getRenderer(name);
    }

    public String[] getPropertyNames() {
        return propertyInfo.getPropertyNames();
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
        // The old value is cast to String, so a non-String current value throws
        // ClassCastException. No event is fired when old and new values are equal and non-null.
        String oldValue = (String) getValue(attName);
        setValue(attName, obj);
        if (changeSupport != null)
            changeSupport.firePropertyChange(attName, oldValue,obj);
    }

    /**
     * getID method comment.
     */
    public String getID() {
        return (String)getValue("id");
    }

    /**
     * Get Data Type Name by Value
     */
    public static String getDataTypeNameByVal(String val) {
        String rtnStr = "";
        // For example, "1" yields the string type name, and an unknown code such as "2" yields an
        // empty string. A null val throws NullPointerException.
        if (val.equals("0")) {
            rtnStr = numberTypeName;
        } else if (val.equals("1")) {
            rtnStr = stringTypeName;
        }
        return rtnStr;

    }

    /**
     * Get Data Type Value by Name
     */
    public static String getDataTypeValByName(String name) {
        String rtnStr = "";
        // This is the reverse of getDataTypeNameByVal: an unknown name gives an empty string. If
        // both resource names were equal, the number code would win because it is checked first.
        if (name.equals(numberTypeName)) {
            rtnStr = "0";
        } else if (name.equals(stringTypeName)) {
            rtnStr = "1";
        }
        return rtnStr;

    }

    //显示重载
    public String toString() {
        return (String)this.getAttribute("name");
    }

    public boolean containAttribute(String name) {
        return propertyInfo.containAttribute(name);
    }

    /**
     * Object.clone()
     *
     * @return java.lang.Object
     */
    public Object clone() {
        // Copies through serialization, so the copy keeps the original id. Its change support is
        // null, so listeners are not carried over.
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

    //最大长度属性
    public int getMaxLen(String name) {
        return propertyInfo.getMaxLen(name);
    }

    public int getLevel(String name) {
        return propertyInfo.getLevel(name);
    }

}
