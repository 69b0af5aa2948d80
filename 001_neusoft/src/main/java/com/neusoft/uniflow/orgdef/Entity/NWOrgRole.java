/*
 * Role entity: seeds id, type "ROLE", name, description, parent role, owning unit and members, and
 * stores its links to other entities as id strings rather than object references. Members are one
 * comma-separated string of personnel ids that addMember and removeMember rebuild and write back
 * through setAttribute, so listeners see each change. clone assigns the copy a fresh id.
 */
package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;
import com.neusoft.uniflow.util.NWStringUtil;



public class NWOrgRole extends NWOrgParticipant {

public NWOrgRole() {
	this(new NWFigureProperties());
}

public NWOrgRole(NWPropertyInfo propertyInfo) {
	this.propertyInfo = propertyInfo;
	initProperties();
}
		
public void initProperties(){
	super.initProperties();
	addNecessaryProperty(new NWProperty("id", ResourceHandler.getResource("PROP_DISP_ID"), NWGUIDGenerator.getInstance().getID(), 1, true, false, true, "String", 1, -1));
	addNecessaryProperty(new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"), "ROLE", 1, true, false, true, "String", 1, -1));
	addNecessaryProperty(new NWProperty("name", ResourceHandler.getResource("PROP_DISP_NAME"), ResourceHandler.getResource("ROLE_NAME_BASE"), 1, false, true, true, "String", 1, 32));
	addNecessaryProperty(new NWProperty("description", ResourceHandler.getResource("PROP_DISP_DESC"), "", 1, false, true, false, "String", 1, 255));
	
	addNecessaryProperty(new NWProperty("parentrole", ResourceHandler.getResource("PROP_DISP_ROLE_PARENTROLE"),"", 1, true, false, false, "String", 1,-1));
	addNecessaryProperty(new NWProperty("belongunit", ResourceHandler.getResource("PROP_DISP_ROLE_BELONGUNIT"),"", 1, true, false, false, "String", 1,-1));
	addNecessaryProperty(new NWProperty("members", ResourceHandler.getResource("PROP_DISP_ROLE_MEMBERS"),"", 1, false, true, true, "ButtonLabelMembers", 1,-1));
	
}
		
/**
 * A null members value is treated as empty before the person's id is appended with a comma
 * separator.
 */
public void addMember(NWOrgPersonnel psn) {
    String memberId=(String)psn.getAttribute("id");
    String strOldValue=(String)getAttribute("members");
    String strNewValue="";
    if(strOldValue==null)strOldValue="";
    strNewValue=NWStringUtil.appendString(strOldValue, ",", memberId);
    setAttribute("members",strNewValue);
}
		
/**
 * Returns early, firing no event, when there are no members; otherwise it splits on commas and
 * rebuilds the list without every entry equal to the person's id, so "a,b,a" minus "a" keeps only
 * the "b" entry.
 */
public void removeMember(NWOrgPersonnel psn) {
	String memberId=(String)psn.getAttribute("id");
	String strMembers=(String)getAttribute("members");
	if(strMembers==null || strMembers.equals(""))return;
	String[] strAryMembers=StringUtil.split(strMembers,",");
	String strNewMembers="";
	for(String strID:strAryMembers){
		if(!strID.equals(memberId))strNewMembers=NWStringUtil.appendString(strNewMembers, ",", strID);
	}
	setAttribute("members",strNewMembers);
}
		
/**
 * Passing null clears the link by storing the empty string.
 */
public void setParentRole(NWOrgRole parentRole) {
	String roleID=parentRole==null?"":parentRole.getID();
	setAttribute("parentrole",roleID);
}
	
/**
 * Follows the same rule as setParentRole: null stores the empty string.
 */
public void setBelongUnit(NWOrgUnit belongUnit) {
	String unitID=belongUnit==null?"":belongUnit.getID();
	setAttribute("belongunit",unitID);
}
	
/**
 * The serialized copy keeps the original id, so a new GUID replaces it without a change event.
 */
public Object clone(){
	NWOrgRole newOrgRole=(NWOrgRole)super.clone();
	newOrgRole.setValue("id", NWGUIDGenerator.getInstance().getID());
	return newOrgRole;
}
		
public void setValue(String propertyName, Object newValue) {
	super.setValue(propertyName,newValue);
}
	
public void setAttribute(String propertyName, Object newValue) {
	super.setAttribute(propertyName,newValue);
}

}
