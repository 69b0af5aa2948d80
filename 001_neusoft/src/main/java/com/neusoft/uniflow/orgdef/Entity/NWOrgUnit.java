/*
 * Unit entity: seeds id, type "UNIT", name, description and a leaderrole attribute that holds a
 * role's id, and gives each clone a fresh id.
 */
package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

 
public class NWOrgUnit extends NWOrgParticipant{
public NWOrgUnit() {
	this(new NWFigureProperties());
}

/**
 * super() has already seeded a throwaway store; seeding runs again on the given one and keeps any
 * values it already holds.
 */
public NWOrgUnit(NWPropertyInfo propertyInfo) {
	this.propertyInfo = propertyInfo;
	initProperties();
}
		
public void initProperties(){
	super.initProperties();
	addNecessaryProperty(new NWProperty("id", ResourceHandler.getResource("PROP_DISP_ID"), NWGUIDGenerator.getInstance().getID(), 1, true, false, true, "String", 1, -1));
	addNecessaryProperty(new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"), "UNIT", 1, true, false, true, "String", 1, -1));
	addNecessaryProperty(new NWProperty("name", ResourceHandler.getResource("PROP_DISP_NAME"), ResourceHandler.getResource("UNIT_NAME_BASE"), 1, false, true, true, "String", 1, 32));
	addNecessaryProperty(new NWProperty("description", ResourceHandler.getResource("PROP_DISP_DESC"), "", 1, false, true, false, "String", 1, 255));
	
	addNecessaryProperty(new NWProperty("leaderrole", ResourceHandler.getResource("PROP_DISP_UNIT_LEADERROLEID"), "", 1, true, false, true, "String", 1, -1));
}
	
	/**
	 * Stores only the role's id and fires a change event; unlike the role setters, null is not
	 * accepted and throws NullPointerException.
	 */
	public void setLeaderRole(NWOrgRole leaderRole){
		setAttribute("leaderrole", leaderRole.getID());
	}
	
	/**
	 * Replaces the id copied by serialization with a new GUID.
	 */
	public Object clone(){
		NWOrgUnit newUnit=(NWOrgUnit)super.clone();
		newUnit.setValue("id", NWGUIDGenerator.getInstance().getID());
		return newUnit;
	}
	
	public void setValue(String propertyName, Object newValue) {
		super.setValue(propertyName,newValue);
	}

	public void setAttribute(String propertyName, Object newValue) {
		super.setAttribute(propertyName,newValue);
	}

}
