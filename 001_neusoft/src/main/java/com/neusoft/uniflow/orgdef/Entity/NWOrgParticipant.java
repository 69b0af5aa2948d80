/*
 * Base class for organization entities that keeps every attribute in one NWPropertyInfo store and
 * forwards nearly every NWPropertyInfo call to it. Subclass constructors fill that store through
 * initProperties, which adds each default with addNecessaryProperty only when the name is absent,
 * so values already present survive. setAttribute writes through setValue and then notifies
 * registered PropertyChangeListeners, while setValue alone notifies nobody. write and read persist
 * the store behind a marker string, clone makes a deep copy by Java serialization, and the
 * Transferable methods hand out the object itself for drag and drop or clipboard use.
 */
package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;


public class NWOrgParticipant
	implements	NWPropertyInfo,
				Transferable {
	
	/**
	 * Holds a single flavor, built in the constructor from getClass(), so a subclass instance
	 * advertises its own runtime class.
	 */
	public DataFlavor[] flavors = new DataFlavor[1];
	protected NWPropertyInfo propertyInfo;
	/**
	 * Transient, so a copy made by clone gets this as null because field initializers do not run
	 * on deserialization; the null checks guard that, and such a copy fires no change events.
	 */
	private transient PropertyChangeSupport propertyChangeSupport
		= new PropertyChangeSupport(this);


public NWOrgParticipant() {
	this(new NWFigureProperties());
}

/**
 * Subclass constructors reach this through the implicit super() call, so the overridden
 * initProperties first runs on a fresh NWFigureProperties before the subclass swaps in its own
 * store.
 */
public NWOrgParticipant(NWPropertyInfo propertyInfo) {
	this.propertyInfo = propertyInfo;
	flavors[0] = new DataFlavor(getClass(), "Participant");
	initProperties();
}

public void initProperties(){};

public Object getAttribute(String strID){
	return (Object)getValue(strID);
}
/**
 * The old value is read before the write so the event carries both; it is cast to String, so a
 * non-String stored value throws ClassCastException.
 */
public void setAttribute(String strID,Object objValue){
	String strOldValue=(String)getValue(strID);
    setValue(strID,objValue);
	if (propertyChangeSupport != null)
		propertyChangeSupport.firePropertyChange(strID, strOldValue, objValue);	
}
public String getID(){
	return (String)getValue("id");
}

/**
 * Only assigns while no id value is present; an existing id is never overwritten here.
 */
public void setID(String strID){
	if(getValue("id")==null)
	   setValue("id",strID);
}
public PropertyInfo getPropertyInfo() {
	return propertyInfo;
}

public void write(StorableOutput so) {
	if (propertyInfo == null) {
		so.writeString("no_attributes");
	} else {
		so.writeString("attributes");
		propertyInfo.write(so);
	}
}

/**
 * Any marker other than "attributes", compared case-insensitively, leaves the current store
 * untouched; a match replaces it with a bare NWFigureProperties filled only from the stream,
 * without rerunning initProperties.
 */
public void read(StorableInput si) throws IOException {
	String attribute = si.readString();
	if (attribute.toLowerCase().equals("attributes")) {
		propertyInfo = new NWFigureProperties();
		propertyInfo.read(si);
	}
}

/**
 * Deep copy by writing this object to an in-memory stream and reading it back; 200 is only the
 * buffer's starting size. Any IOException or ClassNotFoundException is printed to stderr and the
 * method then returns null.
 */
public Object clone() {
	Object newParticipant = null;

	ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
	try {
		ObjectOutput oos = new ObjectOutputStream(baos);
		oos.writeObject(this);
		oos.close();
	} catch (IOException e) {
		System.err.println("Class not found: " + e);
	}

	ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	try {
		newParticipant = (new ObjectInputStream(bais)).readObject();
	} catch (IOException e) {
		System.err.println(e.toString());
	} catch (ClassNotFoundException e) {
		System.err.println("Class not found: " + e);
	}
	return newParticipant;
}


/**
 * Stores the property and returns true only when none of that name exists; otherwise the existing
 * one and its value are kept and false is returned.
 */
protected boolean addNecessaryProperty(Property newProperty) {
	Property oldProperty = propertyInfo.getProperty(newProperty.getName());
	if (oldProperty == null) {
		propertyInfo.setProperty(newProperty.getName(), newProperty);
		return true;
	}
	return false;
}


/**
 * Returns this instance, not a copy, for a supported flavor, and null rather than an exception
 * otherwise.
 */
public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
	if (isDataFlavorSupported(flavor)) {
		return this;
	}
	return null;
}

public DataFlavor[] getTransferDataFlavors() {
	return flavors;
}

/**
 * A null flavor throws NullPointerException, since equals is called on it.
 */
public boolean isDataFlavorSupported(DataFlavor flavor) {
	for (int i = 0; i < flavors.length; i++) {
		if (flavor.equals(flavors[i])) {
			return true;
		}
	}
	return false;
}


public Object getValue(String propertyName) {
	return propertyInfo.getValue(propertyName);
}

public void setValue(String propertyName, Object newValue) {
	propertyInfo.setValue(propertyName, newValue);
}
	
public void setProperty(String propertyName, Property p) {
	propertyInfo.setProperty(propertyName, p);
}
	
public Property getProperty(String propertyName) {
	return propertyInfo.getProperty(propertyName);
}
	
public void removeProperty(String propertyName) {
	propertyInfo.removeProperty(propertyName);
}
	
public String getPropertyDisplayName(String propertyName) {
	return propertyInfo.getPropertyDisplayName(propertyName);
}

/**
 * Base participants offer no choice lists, so this is null; subclasses test for null before
 * supplying their own.
 */
public NWNameValuePair[] getNameValuePairs(String propertyName){
	return null;
}

public int getType(String propertyName) {
	return propertyInfo.getType(propertyName);
}
	
public boolean isVisible(String propertyName) {
	return propertyInfo.isVisible(propertyName);
}
	
public boolean isReadOnly(String propertyName) {
	return propertyInfo.isReadOnly(propertyName);
}
	
public boolean isRequired(String propertyName) {
	return propertyInfo.isRequired(propertyName);
}
	
public String[] getVisiblePropertyNames() {
	return propertyInfo.getVisiblePropertyNames();
}
	
public String[] getPropertyNames() {
	return propertyInfo.getPropertyNames();
}

public String toString() {
	return (String)getAttribute("name");
}

public void addPropertyChangeListener(PropertyChangeListener listener) {
	if (propertyChangeSupport != null) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
}

public void removePropertyChangeListener(PropertyChangeListener listener) {
	if (propertyChangeSupport != null) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
}

public boolean containAttribute(String name) {
	return propertyInfo.containAttribute(name);
}

public String getRenderer(String propertyName) {
	return propertyInfo.getRenderer(propertyName);
}

public int getLevel(String propertyName) {
	return propertyInfo.getLevel(propertyName);
}

public int getMaxLen(String propertyName) {
	return propertyInfo.getMaxLen(propertyName);
}

 public void addProperty(String name){
	 
 }


}
