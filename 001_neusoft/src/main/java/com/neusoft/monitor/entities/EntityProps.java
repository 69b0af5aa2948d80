package com.neusoft.monitor.entities;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A type of class that contains objects which can have Properties associated with them such as processes, activities, etc.
 */
public interface EntityProps extends Serializable {
	/**
	 * Appends a named property to the object
	 * @param name The name of the property value to be appended
	 * @param value The value of the property
	 */
	public void addProp(java.lang.String name, java.lang.Object value);
	
	/**
	 * Sets a named property to the object
	 * @param propName The name of the property value to be appended
	 * @param propValue The value of the property
	 */
	public void setProp(java.lang.String propName, java.lang.Object propValue);
	
	/**
	 * Gets the value of a named property for the object
	 * @param propName The name of the property value to be retrieved
	 * @return Object The value of the named property
	 */
	public java.lang.Object getProp(java.lang.String propName);
	
	/**
	 * Returns the Attributes Hashtable of the object
	 * @return Attributes The Attributes of the entity
	 */
	public Hashtable getPropList();
	
	/**
	 * Removes the named property from the Attributes of this object
	 * @param propName The name of the property to be removed
	 */
	public void removeProp(java.lang.String propName);
	
	/**
	 * Removes all Attributes for the object
	 */
	public void removeAllProps();
}
