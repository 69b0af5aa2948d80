/*
 * Stores one transition as a property table; ProcessInst reads its "from" and "to" entries as
 * activity IDs when it looks up predecessors and successors.
 */
package com.neusoft.monitor.entities;

import java.util.Hashtable;

public class Transition implements EntityProps{

	   private Hashtable props = null;
	   
	   public Transition() {
		   props = new Hashtable();
	   }

	   public void addProp(java.lang.String key, java.lang.Object prop) {
	      // A null value is ignored, since Hashtable cannot hold null.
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
	      // Returns the live table, not a copy.
	      return this.props;
	   }

	   public void removeProp(java.lang.String key) {
	      props.remove(key);
	   }

	   public void removeAllProps() {
	      props.clear();
	   }
	   
}
