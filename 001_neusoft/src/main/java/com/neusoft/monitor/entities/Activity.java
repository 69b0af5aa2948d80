/*
 * Holds one activity as a property table plus its instances, and tracks a current instance chosen
 * by start time. addActivityInst only appends to the instance list, while setCurrActivityInst
 * picks which instance is current and copies its "currentState" into the activity's own
 * properties. Start times are read as strings in the pattern "yyyy-MM-dd HH:mm:ss".
 */
package com.neusoft.monitor.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class Activity implements EntityProps {
	   private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	   /** 活动的属性值 */
	   private Hashtable props = null;
	   /**
	    * Starts as an empty instance with no "startTime", so the first call to setCurrActivityInst
	    * always replaces it.
	    */
	   private ActivityInst currActivityInst;
	   /**
	    * Filled only by addActivityInst; it is separate from currActivityInst.
	    */
	   private Vector activityInsts;
	   
	   public Activity() {
		  currActivityInst = new ActivityInst();
		  props = new Hashtable();
		  activityInsts = new Vector();
	   }

	   public boolean hasProperty(String key){
	      return props.containsKey(key);   
	   }

	   /**
	    * 追加属性键值对
	    * @param key 键名
	    * @param prop 键值
	    */
	   public void addProp(java.lang.String key, java.lang.Object prop) {
	      // Hashtable rejects null values, so a null prop is dropped and any existing value for
	      // the key stays.
	      if (prop == null)
	         return;
	      
	      props.put(key, prop);
	   }
	   
	   /**
	    * 设置属性值
	    * @param key 键名
	    * @param prop 新的属性值
	    */
	   public void setProp(java.lang.String key, java.lang.Object prop) {
	      if (prop == null)
	         return;
	      
	      props.put(key, prop);
	   }
	   
	   /**
	    * 获取属性值
	    * @param key 键名
	    * @return 指定属性值的属性
	    */
	   public java.lang.Object getProp(java.lang.String key) {
	      Object obj = props.get(key);
		  return obj;
	   }
	   
	   /**
	    * 获取所有属性值
	    * @return 所有属性值Map
	    */
	   public Hashtable getPropList() {
	      // Returns the live table, so changes made by the caller change this activity.
	      return this.props;
	   }
	   
	   /**
	    * 删除指定属性值
	    * @param key 键名
	    */
	   public void removeProp(java.lang.String key) {
	      props.remove(key);
	   }

	   /**
	    * 删除所有属性值
	    */
	   public void removeAllProps() {
	      props.clear();
	   }

		public void addActivityInst(ActivityInst activityInsts){
		   this.activityInsts.add(activityInsts);
		}
	   
	   public void setCurrActivityInst(ActivityInst currActivityInst) {
          // With no start time yet, the incoming instance is accepted without any comparison.
          if(this.currActivityInst.getProp("startTime") == null) {
		  	this.currActivityInst = currActivityInst;
		     
              // setProp ignores null, so an instance without "currentState" leaves the activity's
              // previous state in place.
              setProp("currentState",currActivityInst.getProp("currentState"));
          } else {
              try {
            	Date thisDate = dateFormat.parse((String)currActivityInst.getProp("startTime"));
                        
            	// 比较此实例的开始时间是否早于传入实例的开始时间
                if(dateFormat.parse((String)(this.currActivityInst.getProp("startTime"))).before(thisDate)) {
					this.currActivityInst = currActivityInst;
                    setProp("currentState",currActivityInst.getProp("currentState"));
                }                
          	} catch(ParseException ex) {
          		// A start time that does not parse is only printed, and the current instance is
          		// kept.
          		ex.printStackTrace();
          	}
          }
	   }

	   public ActivityInst getActivityInst(){
	      return currActivityInst;
	   }

	   public Vector getActivityInstList(){
		   return this.activityInsts;
	   }

}
