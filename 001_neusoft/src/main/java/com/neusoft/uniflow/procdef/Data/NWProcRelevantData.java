/*
 * Represents one item of process-relevant data as a set of named properties held in a delegated
 * NWPropertyInfo, and most methods just forward to it. Construction adds the properties id, type,
 * name, description, datatype, mergerule and defaultvalue where they are missing. setAttribute
 * also resets defaultvalue when the datatype changes and notifies PropertyChangeListeners. Data
 * types and merge rules are stored as code strings and mapped to display names read from
 * ResourceHandler. clone makes a deep copy through Java serialization and gives the copy a new id.
 * read and write save and load the property set behind an "attributes" header.
 */
package com.neusoft.uniflow.procdef.Data;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.PropertyInfo;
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
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Name:            NWProcRelevantData<br>
 * Description:   データ情報クラス<br>
 */
public class NWProcRelevantData implements NWPropertyInfo {
    // データを保存する
    protected NWPropertyInfo propertyInfo;

    /**
     * Because the field is transient, serialization skips it, and it stays null in a copy made by
     * clone. The null checks in setAttribute and in the listener methods handle that case, which
     * means a clone fires no change events.
     */
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * These code strings are what the datatype property actually stores. The display names below
     * exist only for showing and converting them.
     */
    public static final String DATA_TYPE_NUM_VAL = "0";    // 数値タイプ
    public static final String DATA_TYPE_STR_VAL = "1";    // 文字列タイプ
    public static final String DATA_TYPE_OBJ_VAL = "2";    // オブジェクトタイプ

    /**
     * These names are read once, when the class is initialized. The resource file must therefore
     * be loaded before this class is first used, or the names keep whatever ResourceHandler
     * returned at that moment.
     */
    public static final String DATA_TYPE_NUM_NAME = ResourceHandler.getResource("DATA_TYPE_NUM_NAME");    // 数値タイプ
    public static final String DATA_TYPE_STR_NAME = ResourceHandler.getResource("DATA_TYPE_STR_NAME");    // 文字列タイプ
    public static final String DATA_TYPE_OBJ_NAME = ResourceHandler.getResource("DATA_TYPE_OBJ_NAME");    // オブジェクトタイプ

    private static final String mergeRuleChooseName = ResourceHandler.getResource("DATA_MERGERULE_CHOOSE_NAME");
    private static final String mergeRuleAppendName = ResourceHandler.getResource("DATA_MERGERULE_APPEND_NAME");

    /**
     * 設定
     */
    public NWProcRelevantData() {
        this(new NWFigureProperties());
    }

    /**
     * 設定
     * @param propInfo : プロパティーの情報
     */
    public NWProcRelevantData(NWPropertyInfo propInfo) {
        propertyInfo = propInfo;
        // initProperties adds only properties that are missing. A propInfo that already has, for
        // example, an id or a name keeps its own values.
        initProperties();
    }

    /**
     * 属性を選択する
     */
    public void initProperties() {
        // Each seeding call takes a fresh ID from the generator, so two new data items never start
        // with the same id.
        addNecessaryProperty(
                new NWProperty("id", ResourceHandler.getResource("PROP_DISP_ID"),
                        NWGUIDGenerator.getInstance().getID(),
                        1, true, false,
                        true, "String", 1, -1));

        addNecessaryProperty(
                new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"), "DATA",
                        1, true, false,
                        true, "String", 1, -1));
        addNecessaryProperty(
                new NWProperty("name", ResourceHandler.getResource("PROP_DISP_NAME"),
                        ResourceHandler.getResource("DATA_NAME_BASE"),
                        1, false, true, true,
                        "String", 1, 64));

        addNecessaryProperty(new NWProperty("description", ResourceHandler.getResource("PROP_DISP_DESC"),
                "", 1, false, true, false,
                "String", 1, 255));

        Object[] obj_values = new Object[2];
        String[] obj_texts = new String[2];
        obj_values[0] = DATA_TYPE_NUM_VAL;
        obj_values[1] = DATA_TYPE_STR_VAL;

        obj_texts[0] = DATA_TYPE_NUM_NAME;
        obj_texts[1] = DATA_TYPE_STR_NAME;

        // The datatype starts at the numeric code "0". The choices come from getNameValuePairs,
        // which offers only number and string, not object.
        addNecessaryProperty(new NWProperty("datatype", ResourceHandler.getResource("PROP_DISP_DATA_DATATYPE"),
                NWProcRelevantData.DATA_TYPE_NUM_VAL,
                1, false, true,
                true, "ComboBox", 1, -1));

        Object[] mergeRule_values = new Object[2];
        String[] mergeRule_texts = new String[2];

        // マージルールの値
        mergeRule_values[0] = "0";
        mergeRule_values[1] = "1";

        // マージルールの値の名称
        mergeRule_texts[0] = mergeRuleChooseName;
        mergeRule_texts[1] = mergeRuleAppendName;

        // The merge rule starts at "0", which getNameValuePairs maps to the choose rule name.
        addNecessaryProperty(new NWProperty("mergerule",
                ResourceHandler.getResource("PROP_DISP_DATA_MERGERULE"),
                "0",
                1, false, true,
                true, "ComboBox", 2, -1));

        // defaultvalue starts as "" even though the datatype starts as numeric. setAttribute
        // writes "0" here only when the datatype later changes to numeric.
        addNecessaryProperty(new NWProperty("defaultvalue", ResourceHandler.getResource("PROP_DISP_DATA_DEFVAL"),
                "", 1, false, true,
                true, "String", 2, 255));

    }

    // プロパティーの情報を取得する
    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    // IDを設定する
    public void setID(String id) {
        setValue("id", id);
    }

    // IDを取得する
    public String getID() {
        return (String) getValue("id");
    }

    /**
     * データの属性を設定する
     * @param attName : データの属性
     * @param attValue : 値
     */
    public void setAttribute(String attName, Object attValue) {
        // The current value must be a String or null for this cast to work.
        String oldAttValue = (String) getValue(attName);
        setValue(attName, attValue);
        // defaultvalue is reset only when datatype really changes. A change from "1" to "0" sets
        // defaultvalue to "0", a change from "0" to "1" clears it to "", and setting "0" again
        // leaves it alone. In this branch attValue must be non-null, because equals is called on
        // it.
        if (attName.equals("datatype") && !attValue.equals(oldAttValue)) {
            if (attValue.equals(DATA_TYPE_NUM_VAL)) {
                setValue("defaultvalue", DATA_TYPE_NUM_VAL);
            } else {
                setValue("defaultvalue", "");
            }
        }
        if (changeSupport != null) {
            // The event reports only attName with its old and new value. The side change to
            // defaultvalue is not announced.
            changeSupport.firePropertyChange(attName, oldAttValue, attValue);
        }
    }

    /**
     * データの属性を取得する
     * @param attName : データの属性
     * @return Object : 値
     */
    public Object getAttribute(String attName) {
        return getValue(attName);
    }

    /**
     * データをクローンする
     * @return Object : 値
     */
    public Object clone() {
        Object result = null;

        ByteArrayOutputStream bout = new ByteArrayOutputStream(200);
        try {
            ObjectOutput out = new ObjectOutputStream(bout);
            // Serializing the whole object also copies propertyInfo, so the copy shares no
            // property objects with the original.
            out.writeObject(this);
            out.close();
        } catch (IOException ex) {
            System.err.println("Class not found: " + ex);
        }

        ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
        try {
            ObjectInputStream in = new ObjectInputStream(bin);
            result = in.readObject();
        } catch (IOException ex) {
            System.err.println(ex.toString());
        } catch (ClassNotFoundException ex) {
            System.err.println("Class not found: " + ex);
        }

        // ID属性設定
        ((NWProcRelevantData) result).setValue("id", NWGUIDGenerator.getInstance().getID());
        return result;
    }

    /** Restore the state of the normal control from the given file input.
     * @param dr a file input to read from
     */
    public void read(StorableInput dr) throws IOException {

        // The header is compared in lower case. Only "attributes" replaces propertyInfo with a
        // freshly read NWFigureProperties. Any other header, such as the "no_attributes" that
        // write emits, leaves the current properties unchanged. The replacement set is taken as
        // read; initProperties does not add the standard properties to it again.
        String data = dr.readString();
        String header = data.toLowerCase();
        if (header.equals("attributes")) {
            propertyInfo = new NWFigureProperties();
            propertyInfo.read(dr);
        }
    }

    /** Store the state of the normal control into a file output
     * @param dw a file output to write to
     */
    public void write(StorableOutput dw) {
        // The header written here is what read checks for, so the two methods must stay in step.
        if (propertyInfo == null) {
            dw.writeString("no_attributes");
        } else {
            dw.writeString("attributes");
            propertyInfo.write(dw);
        }
    }

    public String toString() {
        return (String) this.getAttribute("name");
    }

    /**
     * 各プロパティーを設定
     * @param property : プロパティー
     * @return boolean ： 成功したら、true 失敗したら false
     */
    protected boolean addNecessaryProperty(Property property) {
        // If a property with this name already exists, it is kept and false is returned.
        if (propertyInfo.getProperty(property.getName()) == null) {
            propertyInfo.setProperty(property.getName(), property);

            return true;
        }

        return false;
    }

    /**
     * プロパティーの値を取得する
     * @param name : プロパティーの名前
     * @return Object :値
     */
    //for NWFigureProperties
    public Object getValue(String name) {
        return propertyInfo.getValue(name);
    }

    /**
     * プロパティーの値を設定する
     * @param name : プロパティーの名前
     * @param value :値
     */
    //for NWFigureProperties
    public void setValue(String name, Object value) {
        // This call goes straight to the property store. It skips the datatype rule and the change
        // events that setAttribute adds.
        propertyInfo.setValue(name, value);
    }

    /**
     * プロパティーを設定する
     * @param name : プロパティーの名前
     * @param value :値
     */
    //for NWFigureProperties
    public void setProperty(String name, Property value) {
        propertyInfo.setProperty(name, value);
    }

    /**
     * プロパティーを取得する
     * @param name : プロパティーの名前
     * @return Property :プロパティーの情報
     */
    //for NWFigureProperties
    public Property getProperty(String name) {
        return propertyInfo.getProperty(name);
    }

    /**
     * プロパティーを抜く
     * @param name : プロパティーの名前
     */
    //for NWFigureProperties
    public void removeProperty(String name) {
        propertyInfo.removeProperty(name);
    }

    /**
     * プロパティーの表示
     * @param name : プロパティーの名前
     * @return String :プロパティーの情報
     */
    //for NWFigureProperties
    public String getPropertyDisplayName(String name) {
        return propertyInfo.getPropertyDisplayName(name);
    }

    /**
     * プロパティーの情報を取得する
     * @param name : プロパティーの名前
     * @return NWNameValuePair[] :プロパティーの情報
     */
    //for NWFigureProperties
    public NWNameValuePair[] getNameValuePairs(String name) {
        // For any name other than datatype or mergerule, the result is null.
        NWNameValuePair[] result = (NWNameValuePair[]) null;
        // Only the number and string types are offered, matching the datatype property's choices.
        if (name.equals("datatype")) {
            result = new NWNameValuePair[2];
            result[0] = new NWNameValuePair(DATA_TYPE_NUM_NAME, DATA_TYPE_NUM_VAL);
            result[1] = new NWNameValuePair(DATA_TYPE_STR_NAME, DATA_TYPE_STR_VAL);
        }
        else if (name.equals("mergerule")) {
            result = new NWNameValuePair[2];
            result[0] = new NWNameValuePair(mergeRuleChooseName, "0");
            result[1] = new NWNameValuePair(mergeRuleAppendName, "1");
        }

        return result;
    }

    /**
     * プロパティーのタイプを取得する
     * @param name : プロパティーの名前
     * @return int :プロパティーのタイプ
     */
    //for NWFigureProperties
    public int getType(String name) {
        return propertyInfo.getType(name);
    }

    /**
     * プロパティーが表示されているのをチェックする
     * @param name : プロパティーの名前
     * @return boolean :表示されていれば true
     */
    //for NWFigureProperties
    public boolean isVisible(String name) {
        return propertyInfo.isVisible(name);
    }

    /**
     * プロパティーが必要かチェックする
     * @param name : プロパティーの名前
     * @return boolean :必要なら true
     */
    //for NWFigureProperties
    public boolean isRequired(String name) {
        return propertyInfo.isRequired(name);
    }

    /**
     * プロパティーが読み取り専用かチェックする
     * @param name : プロパティーの名前
     * @return boolean :読み取り専用なら true
     */
    //for NWFigureProperties
    public boolean isReadOnly(String name) {
        return propertyInfo.isReadOnly(name);
    }

    public String getRenderer(String name) {
        return propertyInfo.getRenderer(name);
    }

    public String[] getVisiblePropertyNames() {
        return propertyInfo.getVisiblePropertyNames();
    }

    public String[] getPropertyNames() {
        return propertyInfo.getPropertyNames();
    }

    /**
     * プロパティーを増やす
     * @param listener :プロパティーのリスナ
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // This null check covers deserialized copies, where changeSupport is null; on such a copy,
        // adding a listener does nothing.
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * プロパティーを抜く
     * @param listener :プロパティーのリスナ
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
    * 名前からタイプの値を取得
    * @param dataTypeName タイプの名前
    * @return データ属性値
    */
    public static String getDataTypeValByName(String dataTypeName) {
        // The name must exactly match one of the loaded display names. Any other name gives "",
        // and a null name throws NullPointerException.
        String datatypeValue = "";
        if (dataTypeName.equals(NWProcRelevantData.DATA_TYPE_NUM_NAME)) {
            datatypeValue = NWProcRelevantData.DATA_TYPE_NUM_VAL;
        } else if (dataTypeName.equals(NWProcRelevantData.DATA_TYPE_STR_NAME)) {
            datatypeValue = NWProcRelevantData.DATA_TYPE_STR_VAL;
        } else if (dataTypeName.equals(NWProcRelevantData.DATA_TYPE_OBJ_NAME)) {
            datatypeValue = NWProcRelevantData.DATA_TYPE_OBJ_VAL;
        }
        return datatypeValue;
    }

    /**
    * 値からタイプの名前を取得
    * @param dataTypeVal タイプの値
    * @return 名前
    */
    public static String getDataTypeNameByVal(String dataTypeVal) {
        // An unknown code such as "3" gives "", and a null code throws NullPointerException.
        String datatypeName = "";
        if (dataTypeVal.equals(NWProcRelevantData.DATA_TYPE_NUM_VAL)) {
            datatypeName = NWProcRelevantData.DATA_TYPE_NUM_NAME;
        } else if (dataTypeVal.equals(NWProcRelevantData.DATA_TYPE_STR_VAL)) {
            datatypeName = NWProcRelevantData.DATA_TYPE_STR_NAME;
        } else if (dataTypeVal.equals(NWProcRelevantData.DATA_TYPE_OBJ_VAL)) {
            datatypeName = NWProcRelevantData.DATA_TYPE_OBJ_NAME;
        }
        return datatypeName;
    }

    /**
     * プロパティーのリストは中にあるの？
     * @param name :プロパティーの名前
     * @return boolean :true があるの
     */
    //for NWFigureProperties
    public boolean containAttribute(String name) {
        return this.propertyInfo.containAttribute(name);
    }

    /**
     * プロパティーのレベル指定
     * @param name :プロパティーの名前
     * @return int :レベル数字
     */
    //for NWFigureProperties
    public int getLevel(String name) {
        return this.propertyInfo.getLevel(name);
    }

    /**
     * プロパティーの最大長を取得する
     * @param name :プロパティーの名前
     * @return int :最大長
     */
    //for NWFigureProperties
    public int getMaxLen(String name) {
        return this.propertyInfo.getMaxLen(name);
    }
}
