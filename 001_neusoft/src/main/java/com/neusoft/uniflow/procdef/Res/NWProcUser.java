/*
 * Models a user entry in a process definition as named, typed properties held in a delegated
 * NWPropertyInfo store, which starts as an NWFigureProperties unless one is passed in. The
 * constructor seeds id, type, name, description, account and password defaults. Every accessor,
 * listener call and persistence step forwards to the store. The "account" and "id" values are what
 * NWProcProgram lists as builder choices.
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class NWProcUser implements NWPropertyInfo{

	/**
	 * Holds every property. read replaces it when the stream carries attributes.
	 */
	protected NWPropertyInfo propertyInfo ;
public NWProcUser() {
	this(new NWFigureProperties()) ;
}
/**
 * initProperties runs after the store is assigned and only adds properties that are missing, so a
 * pre-filled store keeps its id and values.
 */
public NWProcUser(NWPropertyInfo pi) {
	super();

	this.propertyInfo = pi ;
	initProperties();
}
public void initProperties(){
	//Add two necessary basic properties. They're ID and Type.
	addNecessaryProperty(new NWProperty("id",
		ResourceHandler.getResource("PROP_DISP_ID"),NWGUIDGenerator.getInstance().getID(),
		1,true,false,true,"String",
		1,-1)) ;

	// The type is fixed to "USER".
	addNecessaryProperty(new NWProperty("type",
		ResourceHandler.getResource("PROP_DISP_TYPE"),"USER",
		1,true,false,true,"String",
		1,-1)) ;

	//Here is the property part, we add the properties for the user.
	addNecessaryProperty(new NWProperty("name",
		ResourceHandler.getResource("PROP_DISP_NAME"),
		ResourceHandler.getResource("SVR_NAME_BASE"),
		1,true,true,true,"String",
		1,32)) ;

	addNecessaryProperty(new NWProperty("description",
		ResourceHandler.getResource("PROP_DISP_DESC"),"",
		1,true,true,false,"String",
		1,255)) ;

	// The account value becomes the display name of this user in the builder choices of
	// NWProcProgram.
	addNecessaryProperty(new NWProperty("account",
		ResourceHandler.getResource("PROP_DISP_USER_ACCOUNT"),"",
		1,true,true,true,"String",
		1,32)) ;

	addNecessaryProperty(new NWProperty("password",
		ResourceHandler.getResource("PROP_DISP_USER_PASSWORD"),"",
		1,true,true,true,"String",
		1,32)) ;

}
/**
 * Adds the property only when the store has none under that name. It returns true when it adds one
 * and false when it keeps the existing entry.
 */
protected boolean addNecessaryProperty(Property s) {
	if (propertyInfo.getProperty(s.getName())==null) {
			propertyInfo.setProperty(s.getName(),s);
			return true;
	}else {
		return false;
	}
}
public void read(StorableInput input) throws IOException{
	// A marker equal to "attributes" in any case loads a fresh store from the stream. Any other
	// marker keeps the current one.
	String marker = input.readString();
	if(marker.toLowerCase().equals("attributes")){
		propertyInfo = new NWFigureProperties();
		propertyInfo.read(input);
	}
}
public void write(StorableOutput output) {
	// Writes the marker first so read can tell whether attribute data follows.
	if (propertyInfo == null) {
		output.writeString("no_attributes");
	} else {
		output.writeString("attributes");
		propertyInfo.write(output);
	}
}
public void addPropertyChangeListener(java.beans.PropertyChangeListener listener){
	// Registration goes to the current store, so listeners added before a read stay on the
	// replaced store.
	propertyInfo.addPropertyChangeListener(listener);
}
public void removePropertyChangeListener(java.beans.PropertyChangeListener listener){
	propertyInfo.removePropertyChangeListener(listener);
}
public Object getValue(String name){
	return propertyInfo.getValue(name) ;
}
public void setValue(String name, Object value){
	propertyInfo.setValue(name, value) ;
}
public void setProperty(String name, com.neusoft.graphics.basic.Property property){
	propertyInfo.setProperty(name,property) ;
}
public com.neusoft.graphics.basic.Property getProperty(String name){
	return propertyInfo.getProperty(name) ;
}
public void removeProperty(String name){
	propertyInfo.removeProperty(name) ;
}
public String getPropertyDisplayName(String name){
	return propertyInfo.getPropertyDisplayName(name) ;
}
/**
 * Get visible names.
 * @return java.lang.String[]
 */
public String[] getVisiblePropertyNames(){
	return propertyInfo.getVisiblePropertyNames() ;
}
public NWNameValuePair[] getNameValuePairs(String name){
	// None of the user properties has a fixed list of choices, so every name gets null.
	return null ;
}
public int getType(String name){
	return propertyInfo.getType(name) ;
}
public boolean isVisible(String name){
	return propertyInfo.isVisible(name) ;
}
public boolean isReadOnly(String name){
	return propertyInfo.isReadOnly(name) ;
}
public boolean isRequired(String name){
	return propertyInfo.isRequired(name) ;
}
public String getRenderer(String name){
	return propertyInfo.getRenderer(name) ;
}
public String[] getPropertyNames(){
	return propertyInfo.getPropertyNames() ;
}
public java.lang.Object getAttribute(String name) {
	return this.getValue(name);
}
/**
 * @param name java.lang.String
 * @param value java.lang.Object
 */
public void setAttribute(String name, Object value) {
	// Writes straight to the store, with no event fired by this class.
	this.setValue(name,value);
}
public String getID() {
	return (String)this.getValue("id") ;
}
/**
 * Get the name of this user as the display string.
 * @return java.lang.String
 */
public String toString(){
	return (String)this.getAttribute("name") ;
}
/**
 * @return boolean
 * @param name java.lang.String
 */
public boolean containAttribute(String name) {
	return propertyInfo.containAttribute(name) ;
}
/**
 * Deep copy through serialization.
 * @return java.lang.Object
 */
public Object clone(){
	// Makes a deep copy by writing this object to an in-memory object stream and reading it back.
	// On any failure the error is printed to stderr and null is returned.
	Object out = null ;
	ByteArrayOutputStream byteArrayOut=new ByteArrayOutputStream(200);

	try{
		ObjectOutput o=new ObjectOutputStream(byteArrayOut);
		o.writeObject(this);
		o.close();
	}catch(IOException ex){
		System.err.println(ex.toString());
	}

	ByteArrayInputStream byteArrayIn=new ByteArrayInputStream(byteArrayOut.toByteArray());

	try{
		ObjectInput oi=new ObjectInputStream(byteArrayIn);
		out=oi.readObject();
		oi.close() ;
	}catch(IOException ex2){
		System.err.println(ex2.toString());
	}catch(ClassNotFoundException ex){
		System.err.println("Class not found: " + ex);
	}
	return out;
}
public int getLevel(String name) {
	return propertyInfo.getLevel(name);
}
public int getMaxLen(String name){
	return propertyInfo.getMaxLen(name);
}
}
