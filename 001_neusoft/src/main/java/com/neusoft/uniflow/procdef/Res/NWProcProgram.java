/*
 * Models an application entry in a process definition as a set of named, typed properties held in
 * a delegated NWPropertyInfo store, which starts as an NWFigureProperties unless one is passed in.
 * The constructor seeds the store with defaults, and nearly every accessor forwards to it.
 * setAttribute reads the old value, writes the new one and then notifies bean listeners.
 * getNameValuePairs supplies the choice lists for the combo-box properties, and the static
 * converters map localized display names to the stored codes and back. The object can also be
 * dragged or copied as itself through the Transferable interface.
 */
package com.neusoft.uniflow.procdef.Res;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.uniflow.procdef.NWProcMain;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class NWProcProgram implements NWPropertyInfo,Transferable{

    /**
     * The only flavor is built from the runtime class, so isDataFlavorSupported and
     * getTransferData accept only this exact flavor.
     */
    public DataFlavor flavors[] = {new DataFlavor(this.getClass(),"Application")};

	/**
	 * Backing store for every property. The constructor fills it, and read replaces it with a
	 * fresh NWFigureProperties when the stream carries attributes.
	 */
	protected NWPropertyInfo propertyInfo ;

	//Sychronizing mode
	private static final String asynchModeName = ResourceHandler.getResource("APP_SYNCHMODE_ASYNCH_NAME") ;
	/**
	 * Localized names shown for the synch modes. getNameValuePairs pairs the asynchronous name
	 * with "0" and the synchronous name with "1", and the static converters below use the same
	 * mapping.
	 */
	private static final String synchModeName = ResourceHandler.getResource("APP_SYNCHMODE_SYNCH_NAME") ;

	//Location
	public static final String APP_LOC_CLIENT_VAL = "0" ;
	/**
	 * Stored location codes, "0" for client and "1" for server. getNameValuePairs and the
	 * converters pair them with the localized names below.
	 */
	public static final String APP_LOC_SERVER_VAL = "1" ;
	public static final String APP_LOC_CLIENT_NAME = ResourceHandler.getResource("APP_LOC_CLIENT_NAME") ;
	public static final String APP_LOC_SERVER_NAME = ResourceHandler.getResource("APP_LOC_SERVER_NAME") ;

	//Application Type.
	private static final String appTypeFileName = ResourceHandler.getResource("APP_TYPE_FILE_NAME") ;
	/**
	 * Display names offered for the "apptype" property, paired in getNameValuePairs with the codes
	 * "file", "wform", "capp" and "url".
	 */
	private static final String appTypeWformName = ResourceHandler.getResource("APP_TYPE_WFFORM_NAME") ;
	private static final String appTypeClientAppName = ResourceHandler.getResource("APP_TYPE_CLIENTAPP_VAL") ;
	private static final String appTypeUrlName = ResourceHandler.getResource("APP_TYPE_URL_NAME") ;

	//SCOPE
	public static final String APP_SCOPE_GLOBAL_VAL = "0" ;
	/**
	 * Scope codes follow the same pattern as location: "0" is global and "1" is local.
	 */
	public static final String APP_SCOPE_LOCAL_VAL = "1" ;
	public static final String APP_SCOPE_GLOBAL_NAME = ResourceHandler.getResource("APP_SCOPE_GLOBAL_NAME") ;
	public static final String APP_SCOPE_LOCAl_NAME = ResourceHandler.getResource("APP_SCOPE_LOCAl_NAME") ;

	//The property change support
	private transient java.beans.PropertyChangeSupport propertyChangeSupport;

public NWProcProgram() {
	// Starts from an empty NWFigureProperties, so every default from initProperties is applied.
	this(new NWFigureProperties()) ;
}
public NWProcProgram(NWPropertyInfo pi) {
	super();

	// The support object must exist before any setAttribute call, because firing events
	// dereferences it.
	propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
	this.propertyInfo = pi ;
	// Runs after the store is assigned. Properties the passed-in store already has keep their
	// values.
	initProperties();
}
/**
 * Each call generates a new GUID, but addNecessaryProperty discards it when the store already has
 * an "id". A pre-filled store therefore keeps its identity.
 */
public void initProperties(){
	//Add two necessary basic properties. They're ID and Type.
	addNecessaryProperty(new NWProperty("id",
		ResourceHandler.getResource("PROP_DISP_ID"),NWGUIDGenerator.getInstance().getID(),
		1,true,false,true,"String",
		1,-1)) ;

	// The type is fixed to "APPLICATION", which marks this entry as a program rather than a server
	// or user.
	addNecessaryProperty(new NWProperty("type",
		ResourceHandler.getResource("PROP_DISP_TYPE"),"APPLICATION",
		1,true,false,true,"String",
		1,-1)) ;

    //Here is the property part, we add the properties for the application.
	addNecessaryProperty(new NWProperty("name",
		ResourceHandler.getResource("PROP_DISP_NAME"),
		ResourceHandler.getResource("APP_NAME_BASE"),
		1,false,true,true,"String",
		1,32)) ;

	addNecessaryProperty(new NWProperty("description",
		ResourceHandler.getResource("PROP_DISP_DESC"),"",
		1,false,true,false,"String",
		1,255)) ;

	// Default "1" maps to the synchronous mode name in getNameValuePairs and
	// getAppSynchmodeNameByVal.
	addNecessaryProperty(new NWProperty("synchmode",
		ResourceHandler.getResource("PROP_DISP_APP_SYNCHMODE"),"1",
		1,false,true,true,"ComboBox",
		1,-1)) ;
		
	// Default "0" is the client location, so a new program is offered the four application types.
	addNecessaryProperty(new NWProperty("location",
		ResourceHandler.getResource("PROP_DISP_APP_LOCATION"),"0",
		1,false,true,true,"ComboBox",
		1,-1)) ;

	// Starts empty. Its choices come from getNameValuePairs and depend on the current "location"
	// value.
	addNecessaryProperty(new NWProperty("apptype",
		ResourceHandler.getResource("PROP_DISP_APP_APPTYPE"),"",
		1,false,true,true,"EditComboBox",
		1,-1)) ;

	addNecessaryProperty(new NWProperty("appurl",
		ResourceHandler.getResource("PROP_DISP_APP_URL"),
		"",1,false,true,true,"String",
		1,1024)) ;

	// The choices for "builder" are the users returned by NWProcMain, listed in getNameValuePairs.
	addNecessaryProperty(new NWProperty("builder",
		ResourceHandler.getResource("PROP_DISP_APP_BUILDER"),
		"",1,true,true,false,"NWNameValTextField",
		2,-1)) ;

	addNecessaryProperty(new NWProperty("buildtime",
		ResourceHandler.getResource("PROP_DISP_APP_BUILDTIME"),
		"",1,true,true,false,"String",
		2,-1)) ;

	addNecessaryProperty(new NWProperty("appfile",
		ResourceHandler.getResource("PROP_DISP_APP_FILE"),"",
		1,false,true,false,"ButtonLabelAppFile",
		2,-1)) ;

	addNecessaryProperty(new NWProperty("apphost",
		ResourceHandler.getResource("PROP_DISP_APP_HOST"),
		"",1,false,true,false,"String",
		2,32)) ;
}
public java.lang.Object getAttribute(String name){
	return this.getValue(name) ;
}
/**
 * Set attribute and notify the property change listeners.
 */
public void setAttribute(String name, Object newValue) {
	// The old value is captured before the store is overwritten, so listeners get both values.
	// PropertyChangeSupport sends no event when the old and new values are equal and non-null.
	String oldValue = (String)this.getValue(name);
	this.setValue(name,newValue) ;

	propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
}
public String getID() {
	// Reads the "id" property that initProperties seeds with a GUID.
	return (String)getValue("id");
}
public void setID(String id) {
	setValue("id",id) ;
}
public PropertyInfo getPropertyInfo() {
	return propertyInfo;
}
/**
 * Write to the StorableOutput.
 * @param output com.neusoft.graphics.util.StorableOutput
 */
public void write(StorableOutput output) {
	//Write the attributes to the storableoutput.
	if (propertyInfo == null){
		// Writes a marker string first, so read knows whether attribute data follows.
		output.writeString("no_attributes") ;
	}else{
		output.writeString("attributes") ;
		propertyInfo.write(output) ;
	}
}
public void read(StorableInput input) throws IOException{
	// Consumes the marker written by write. The comparison ignores case.
	String marker = input.readString();
	if(marker.toLowerCase().equals("attributes")){
		// Only the "attributes" marker replaces the store. With "no_attributes" the current store
		// and its values stay unchanged.
		propertyInfo = new NWFigureProperties();
		propertyInfo.read(input);
	}
}
/**
 * Deep copy through serialization.
 */
public Object clone(){
	// Makes a deep copy by writing this object to an in-memory object stream and reading it back.
	// Each failure is printed to stderr, and when deserialization fails the method returns null.
	Object out = null ;
	ByteArrayOutputStream byteArrayOut=new ByteArrayOutputStream(200);

	try{
		ObjectOutput o=new ObjectOutputStream(byteArrayOut);
		o.writeObject(this);
		o.close();
	}catch(IOException ex){
		System.err.println("Class not found: " + ex);
	}

	ByteArrayInputStream byteArrayIn=new ByteArrayInputStream(byteArrayOut.toByteArray());

	try{
		ObjectInputStream oi=new ObjectInputStream(byteArrayIn);
		// The transient support field arrives null in the copy. It is recreated on the next line,
		// bound to the copy, so setAttribute on the clone can still fire events.
		out=oi.readObject();
		((NWProcProgram)out).propertyChangeSupport = new java.beans.PropertyChangeSupport(out);
	}catch(IOException ex2){
		System.err.println(ex2.toString());
	}catch(ClassNotFoundException ex){
		System.err.println("Class not found: " + ex);
	}
	return out;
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
public Object getTransferData(DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException, IOException {

	// For the supported flavor this returns the live object itself rather than a copy. For any
	// other flavor it returns null.
	if(isDataFlavorSupported(flavor)){
		return this;
	}else{
		return null;
	}

}
public DataFlavor[] getTransferDataFlavors() {
	return flavors ;
}
public boolean isDataFlavorSupported(DataFlavor flavor) {
	// Linear scan over the flavor array, matched with DataFlavor.equals.
	for(int i=0;i<flavors.length;i++){
		if(flavor.equals(flavors[i]))
		return true;
	}
	return false ;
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
public NWNameValuePair[] getNameValuePairs(String name){
	// Returns null for any property that has no fixed list of choices.
	NWNameValuePair[] vps = null ;
	if(name.equals("synchmode")){
		vps = new NWNameValuePair[2] ;
		vps[0] = new NWNameValuePair(this.asynchModeName,"0");
		vps[1] = new NWNameValuePair(this.synchModeName,"1") ;
	}else if(name.equals("location")){
		vps = new NWNameValuePair[2] ;
		vps[0] = new NWNameValuePair(this.APP_LOC_CLIENT_NAME,"0");
		vps[1] = new NWNameValuePair(this.APP_LOC_SERVER_NAME,"1") ;
	}else if(name.equals("apptype")){
		//Application types are only offered for client-side applications.
		if(getAttribute("location").equals(APP_LOC_CLIENT_VAL)){
			// Four types are listed only while "location" holds the client code "0". For example,
			// after location is set to "1" this branch returns null.
			vps = new NWNameValuePair[4] ;
			vps[0] = new NWNameValuePair(this.appTypeFileName,"file");
			vps[1] = new NWNameValuePair(this.appTypeWformName,"wform") ;
			vps[2] = new NWNameValuePair(this.appTypeClientAppName, "capp") ;
			vps[3] = new NWNameValuePair(this.appTypeUrlName, "url") ;
		}else{
			vps = null ;
		}
	}else if(name.equals("builder")){
		//Builders are chosen from the defined users: account as name, id as value.
		Vector allUsrs = NWProcMain.getInstance().getUsers() ;
		// One pair per user, each with the user's account as the name and the user's id as the
		// value. For example, three defined users give a three-element array, and no users give
		// null.
		int usrsLen = allUsrs.size() ;
		if (usrsLen > 0){
			vps = new NWNameValuePair[usrsLen] ;
			for(int i=0;i<usrsLen;i++){
				NWProcUser tmp = (NWProcUser)allUsrs.elementAt(i) ;
				vps[i] = new NWNameValuePair((String)tmp.getAttribute("account"),tmp.getAttribute("id")) ;
			}
		}else{
			vps = null ;
		}
	}else{
		vps = null ;
	}
	return vps ;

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
/**
 * Get visible names.
 * @return java.lang.String[]
 */
public String[] getVisiblePropertyNames(){
	return propertyInfo.getVisiblePropertyNames() ;
}
public String[] getPropertyNames(){
	return propertyInfo.getPropertyNames() ;
}
/**
 * Get the name of this application as the display string.
 * @return java.lang.String
 */
public String toString(){
	return (String)this.getAttribute("name");
}
/**
 * Add the property change listener.
 * @param listener java.beans.PropertyChangeListener
 */
public void addPropertyChangeListener(java.beans.PropertyChangeListener listener){
	if(propertyChangeSupport != null){
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
}
/**
 * Remove the property change listener.
 * @param listener java.beans.PropertyChangeListener
 */
public void removePropertyChangeListener(java.beans.PropertyChangeListener listener){
	if(propertyChangeSupport != null){
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
/**
 * Reverse lookup used by the synch-mode combo box. Only the synchronous name gives "1", and any
 * other string, including an unknown one, gives "0".
 */
public static String getAppSynchmodeValByName(String name){
	String ret ;
	if (name.equals(synchModeName)){
		ret ="1" ;
	}else{
		ret = "0" ;
	}
	return ret ;
}
/**
 * Only "1" maps to the synchronous name. Every other value, for example "0" or "", maps to the
 * asynchronous name.
 */
public static String getAppSynchmodeNameByVal(String val){
	String ret ;
	if (val.equals("1")){
		ret = synchModeName ;
	}else{
		ret = asynchModeName ;
	}
	return ret ;
}
/**
 * Only the client name gives "0". Any other string falls through to the server code "1".
 */
public static String getAppLocValByName(String name){
	String ret ;
	if (name.equals(APP_LOC_CLIENT_NAME)){
		ret ="0" ;
	}else{
		ret = "1" ;
	}
	return ret ;
}
/**
 * "0" gives the client name, and every other value gives the server name.
 */
public static String getAppLocNameByVal(String val){
	String ret ;
	if (val.equals("0")){
		ret = APP_LOC_CLIENT_NAME ;
	}else{
		ret = APP_LOC_SERVER_NAME ;
	}
	return ret ;
}
public boolean containAttribute(String name){
	return propertyInfo.containAttribute(name) ;
}
public int getLevel(String name){
	return propertyInfo.getLevel(name) ;
}
public int getMaxLen(String name){
	return propertyInfo.getMaxLen(name) ;
}
}
