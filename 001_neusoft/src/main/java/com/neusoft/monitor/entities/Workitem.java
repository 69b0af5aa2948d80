/*
 * Stores one work item as a property table; hasProperty tests whether a key is present, while
 * getProp returns null both for a missing key and when the table is empty.
 */
package com.neusoft.monitor.entities;

import java.util.Hashtable;

public class Workitem implements EntityProps{
	   private Hashtable props = null;

	   public Workitem() {
		   props = new Hashtable();
	   }
	   
	   public boolean hasProperty(String key){
		  return props.containsKey(key);   
	   }

	   public void addProp(java.lang.String key, java.lang.Object prop) {
	      // Null values never reach the Hashtable, which would reject them; the key keeps its
	      // earlier value.
	      if (prop == null)
	         return;

	      props.put(key, prop);
	   }

	   public void setProp(java.lang.String key, java.lang.Object prop) {
	      if (prop == null)
	         return;

	      props.put(key, prop);
	   }

	   public java.lang.Object getProp(java.lang.String key) {
	      Object obj = props.get(key);
		  return obj;
	   }

	   public Hashtable getPropList() {
	      // Returns the live table, so changes made by the caller change this work item.
	      return this.props;
	   }

	   public void removeProp(java.lang.String key) {
	      props.remove(key);
	   }

	   public void removeAllProps() {
	      props.clear();
	   }
	}
