/*
 * Personnel entity: a participant whose initProperties seeds a fixed attribute set into the
 * property store: id, type "PERSONNEL", name, account, password, sex, contact fields and ten
 * reserved fields. The sex attribute stores "0" or "1", and getNameValuePairs maps those codes to
 * localized display names for a selection list. clone gives the copy a fresh id, and toString
 * shows the account instead of the name.
 */
package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;


public class NWOrgPersonnel extends NWOrgParticipant {
	
	/**
	 * Stored codes for the sex attribute; a new person starts with the male code.
	 */
	public final static String PERSONNEL_SEX_MALE_VAL = "0", PERSONNEL_SEX_FEMALE_VAL = "1";
	/**
	 * Localized display names are looked up once when the class is initialized, so later resource
	 * changes are not picked up.
	 */
	public final static String PERSONNEL_SEX_MALE_NAME = ResourceHandler.getResource("PERSONNEL_SEX_MALE_NAME"), PERSONNEL_SEX_FEMALE_NAME = ResourceHandler.getResource("PERSONNEL_SEX_FEMALE_NAME");

public NWOrgPersonnel() {
	this(new NWFigureProperties());
}

/**
 * The implicit super() has already run initProperties on a throwaway NWFigureProperties; this
 * replaces the store with the given one and seeds it again, so the defaults land in the store the
 * object keeps.
 */
public NWOrgPersonnel(NWPropertyInfo propertyInfo) {
	this.propertyInfo = propertyInfo;
	initProperties();
}
	
/**
 * Every default goes through addNecessaryProperty, so a passed-in store that already holds, for
 * example, an id or a name keeps those values, and only missing attributes are added.
 */
public void initProperties(){
	super.initProperties();
	String[] combo_strNames = new String[2];
	Object[] combo_strValues = new Object[2];
	combo_strValues[0] = PERSONNEL_SEX_MALE_VAL;
	combo_strValues[1] = PERSONNEL_SEX_FEMALE_VAL;
	combo_strNames[0] = PERSONNEL_SEX_MALE_NAME;
	combo_strNames[1] = PERSONNEL_SEX_FEMALE_NAME;
	// A new GUID is requested on every call, even when an id already exists and this default is
	// discarded.
	addNecessaryProperty(new NWProperty("id", ResourceHandler.getResource("PROP_DISP_ID"), NWGUIDGenerator.getInstance().getID(), 1, true, false, true, "String", 1, -1));
	addNecessaryProperty(new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"), "PERSONNEL", 1, true, false, true, "String", 1, -1));
	addNecessaryProperty(new NWProperty("name", ResourceHandler.getResource("PROP_DISP_NAME"), ResourceHandler.getResource("PSN_NAME_BASE"), 1, false, true, true, "String", 1, 32));
	addNecessaryProperty(new NWProperty("account", ResourceHandler.getResource("PROP_DISP_PSN_ACCOUNT"), "", 1, false, true, true, "String", 1, 32));
	addNecessaryProperty(new NWProperty("password", ResourceHandler.getResource("PROP_DISP_PSN_PWD"), "", 1, false, true, false, "String", 1, 32));
	// Defaults to the male code "0", one of the two codes that getNameValuePairs offers.
	addNecessaryProperty(new NWProperty("sex", ResourceHandler.getResource("PROP_DISP_PSN_SEX"), PERSONNEL_SEX_MALE_VAL, 1, false, true, true, "ComboBox", 2, -1));
	
	addNecessaryProperty(new NWProperty("email", ResourceHandler.getResource("PROP_DISP_PSN_EMAIL"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("department", ResourceHandler.getResource("PROP_DISP_PSN_DEPARTMENT"), "", 1, false, true, false, "String", 2, 32));
	addNecessaryProperty(new NWProperty("officeaddress", ResourceHandler.getResource("PROP_DISP_PSN_OFFICEADDR"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("officetel", ResourceHandler.getResource("PROP_DISP_PSN_OFFICETEL"), "", 1, false, true, false, "String", 2, 32));
	addNecessaryProperty(new NWProperty("fax", ResourceHandler.getResource("PROP_DISP_PSN_FAX"), "", 1, false, true, false, "String", 2, 32));
	addNecessaryProperty(new NWProperty("mobilephone", ResourceHandler.getResource("PROP_DISP_PSN_MOBILE"), "", 1, false, true, false, "String", 2, 32));
	addNecessaryProperty(new NWProperty("pager", ResourceHandler.getResource("PROP_DISP_PSN_PAGER"), "", 1, false, true, false, "String", 2, 32));
	addNecessaryProperty(new NWProperty("homeaddress", ResourceHandler.getResource("PROP_DISP_PSN_HOMEADDR"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("hometel", ResourceHandler.getResource("PROP_DISP_PSN_HOMETEL"), "", 1, false, true, false, "String", 2, 32));
	addNecessaryProperty(new NWProperty("postalcode", ResourceHandler.getResource("PROP_DISP_PSN_POSTALCODE"), "", 1, false, true, false, "String", 2, 10));
	
	addNecessaryProperty(new NWProperty("reserved01", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED01"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved02", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED02"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved03", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED03"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved04", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED04"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved05", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED05"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved06", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED06"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved07", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED07"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved08", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED08"), "", 1, false, true, false, "String", 2, 64));
	addNecessaryProperty(new NWProperty("reserved09", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED09"), "", 1, false, true, false, "String", 2, 64));		
	addNecessaryProperty(new NWProperty("reserved10", ResourceHandler.getResource("PROP_DISP_PSN_RESERVED10"), "", 1, false, true, false, "String", 2, 64));
	
}
/**
 * The serialized copy carries the original id, so a new GUID is set to keep the two distinct;
 * setValue is used, so no change event fires. The cast assumes super.clone did not return null.
 */
public Object clone() {
	NWOrgPersonnel newPsn = (NWOrgPersonnel)super.clone();
	newPsn.setValue("id", NWGUIDGenerator.getInstance().getID());
	return newPsn;
}
public void setValue(String propertyName, Object newValue) {
	super.setValue(propertyName,newValue);
}

public void setAttribute(String propertyName, Object newValue) {
	super.setAttribute(propertyName,newValue);
}

/**
 * The base always returns null, so the result is decided here. For "sex" there are two pairs, each
 * a localized name with its code; entry 0 pairs the male name with "0". Every other name yields
 * null, and a null propertyName throws NullPointerException.
 */
public NWNameValuePair[] getNameValuePairs(String propertyName){
	NWNameValuePair[] retVal = super.getNameValuePairs(propertyName);
	if (retVal == null && propertyName.equals("sex")) {
		retVal = new NWNameValuePair[2];
		retVal[0] = new NWNameValuePair(PERSONNEL_SEX_MALE_NAME, PERSONNEL_SEX_MALE_VAL);
		retVal[1] = new NWNameValuePair(PERSONNEL_SEX_FEMALE_NAME, PERSONNEL_SEX_FEMALE_VAL);
	}
	return retVal;
}

/**
 * Lists show the login account rather than the name; for a newly created person that is the
 * empty-string default.
 */
public String toString() {
	return (String)getAttribute("account");
}


}
