/*
 * Holds one activity instance as a property table, together with its related data and the IDs of
 * neighbouring instances. preActInstID is a single predecessor ID that ProcessInst.addAct matches
 * against other instances' "instID". The links it finds are stored in nextActInstIDs and
 * preActInstIDList.
 */
package com.neusoft.monitor.entities;

import java.util.Hashtable;
import java.util.Vector;

public class ActivityInst implements EntityProps{

	   private Hashtable props = null;
	   private Vector relDataList;
	   private Vector nextActInstIDs;
	   private Vector preActInstIDList;
	   /**
	    * Starts as a non-null string, so equals calls on it in ProcessInst.addAct never throw
	    * before a predecessor is set.
	    */
	   private String preActInstID;
	   
	   public ActivityInst() {
		   props = new Hashtable();
		   relDataList = new Vector();
		   nextActInstIDs = new Vector();
		   preActInstIDList = new Vector();
		   preActInstID = "";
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
	      // A null value is ignored rather than stored, because Hashtable does not accept null.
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

	   public void addRelData(RelData relData) {
	      relDataList.add(relData);
	   }

	   public void addRelDatas(Vector relDatas){
	   	  // Appends all of relDatas in order, without checking for duplicates.
	   	  relDataList.addAll(relDatas);
	   }

	   public Vector getRelDataList(){
	      return this.relDataList;
	   }

	   public String getPreActInstID(){
		   return this.preActInstID;
	   }

       public void setPreActInstID(String preActInstID) {
           this.preActInstID = preActInstID;
       }
        
       public void addNextActInstID(String nextActInstID) {
           // Duplicate IDs are skipped, so linking the same pair twice keeps the list unchanged.
           if (!nextActInstIDs.contains(nextActInstID)) {
              nextActInstIDs.add(nextActInstID);
           }
       }
           
       public Vector getNextActInstIDs() {
           return this.nextActInstIDs;
       }
       
       public void addPreActInstID(String preActInstID) {
           // Kept free of duplicates in the same way as nextActInstIDs.
           if (!preActInstIDList.contains(preActInstID)) {
              preActInstIDList.add(preActInstID);
           }
       }
           
       public Vector getPreActInstIDList() {
           return this.preActInstIDList;
       }
	   
}
