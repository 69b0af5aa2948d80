/*
 * Stores one piece of related data as a property table, with no behaviour beyond the shared
 * property methods; addProp and setProp both overwrite, and both ignore null values.
 */
package com.neusoft.monitor.entities;

import java.util.Hashtable;

public class RelData implements EntityProps{
	   private Hashtable props = null;
	   
	   public RelData() {
		   props = new Hashtable();
	   }

	   public void addProp(java.lang.String key, java.lang.Object prop) {
	      // Hashtable rejects null values, so these are dropped and any earlier value is kept.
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
	      // Returns the live table, so changes made by the caller change this object.
	      return this.props;
	   }

	   public void removeProp(java.lang.String key) {
	      props.remove(key);
	   }

	   public void removeAllProps() {
	      props.clear();
	   }
	   
}
