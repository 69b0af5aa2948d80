/*
 * Holds one process instance as a property table plus its activities, transitions and related
 * data. addAct links activity instances to each other through their predecessor IDs at the moment
 * each activity is added. Transitions carry "from" and "to" activity IDs, which the lookup methods
 * match against each activity's "id" property to find predecessor and successor activities.
 */
package com.neusoft.monitor.entities;

import java.util.Hashtable;
import java.util.Vector;

public class ProcessInst  implements EntityProps{

	   private Hashtable props = null;
	   private Vector acts = null;
	   private Vector transitions = null;
	   private Vector relDatas = null;
	   
	   public ProcessInst() {
		   props = new Hashtable();
		   acts = new Vector();
		   transitions = new Vector();
		   relDatas = new Vector();
	   }

	   public void addProp(java.lang.String key, java.lang.Object prop) {
	      // Hashtable cannot hold null, so a null value is skipped.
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
	      return this.props;
	   }

	   public void removeProp(java.lang.String key) {
	      props.remove(key);
	   }

	   public void removeAllProps() {
	      props.clear();
	   }

	   /**
	    * Every instance of the new activity is compared with every instance of each activity
	    * already added, and links are made in both directions. Instances of the same activity are
	    * never linked to each other, because the activity is appended only after the loops.
	    */
	   public void addAct(Activity act){
           int actCount = act.getActivityInstList().size();
           //添加时填写关联
           for (int i = 0; i < actCount; i++) {
              ActivityInst currActInst = (ActivityInst)act.getActivityInstList().elementAt(i);
              String currActID = (String)act.getProp("type");

              //循环遍历每一个已经加入的节点
              for (int j = 0; j < acts.size(); j++) {            	
            	 Activity otherAct = (Activity)acts.get(j);            	
                 String otherActID = (String)otherAct.getProp("type");
                 int otherCount = otherAct.getActivityInstList().size();

                 //遍历已经加入的节点的所有实例
                 for(int k = 0; k < otherCount; k++) {
                    ActivityInst otherActInst = (ActivityInst)otherAct.getActivityInstList().elementAt(k);
                    String otherActInstID = (String)otherActInst.getProp("instID");
                    String otherActInstPreID = otherActInst.getPreActInstID();

                    //检查可能存在的关联
                    //使用前驱节点关系
					if(currActInst.getPreActInstID().equals(otherActInstID)) {
                       otherActInst.addNextActInstID((String)currActInst.getProp("instID"));
                       currActInst.addPreActInstID((String)otherActInst.getProp("instID"));
                       // Once this pair is linked as other-to-new, the reverse check for the same
                       // pair is skipped.
                       continue;
                    }

                    // The reverse case, where an instance added earlier names the new instance as
                    // its predecessor. Handling it here means the order in which activities are
                    // added does not matter.
                    if(otherActInstPreID.equals((String)currActInst.getProp("instID"))) {
                       currActInst.addNextActInstID((String)otherActInst.getProp("instID"));
                       otherActInst.addPreActInstID((String)currActInst.getProp("instID"));
                    }
                 }
              }
           }

           acts.add(act);
	   }

	   public Vector getActList(){
		   return acts;
	   }

	   public void removeAllActs(){
		   acts.removeAllElements();
	   }

	   public void addTransition(Transition transition){
		   transitions.add(transition);
	   }

	   public Vector getTransitionList(){
		   return this.transitions;
	   }

	   public void removeAllTransitions(){
		   transitions.removeAllElements();
	   }

	   public void addRelData(RelData relData){
		   relDatas.add(relData);
	   }

	   public Vector getRelDataList(){
		   return relDatas;
	   }

	   public void removeAllRelDatas(){
		   relDatas.removeAllElements();
	   }

	   public Activity getActivityByID(String actID){
           Activity currActivity = null;
           for (int i = 0; i < acts.size(); i++) {
              currActivity = (Activity)acts.get(i);
              // Returns the first activity whose "id" matches, or null; every stored activity
              // needs an "id", because equals is called on it.
              if(currActivity.getProp("id").equals(actID)) {
                 break;	
              } else {
                 currActivity = null;	
              }
           }	
           return currActivity;
	   }

	   public Vector getPrevActDefIDs(String toActID){
           Vector ret = new Vector();

           //遍历所有节点
           int actCount = acts.size();
           
           //遍历所有迁移信息
           int transCount = transitions.size();
           String currTransFrom = null;
		   String currTransTo = null;
		   String currFromActID = null;
           Transition currTrans = null;
           Activity currActivity;

           for(int i = 0; i < transCount; i++) {
              currTrans = (Transition)transitions.elementAt(i);

              currTransTo = (String)currTrans.getProp("to");
              currTransFrom = (String)currTrans.getProp("from");

              // For transitions "a"->"c" and "b"->"c" with activities a, b and c present, asking
              // for "c" returns ["a","b"]. A "from" ID with no matching activity is left out, and
              // repeated transitions give repeated IDs.
              if(toActID.equals(currTransTo)) {
                 for(int j = 0; j < actCount; j++) {
                    currActivity = (Activity)acts.elementAt(j);
                    //如果该节点是出发点
                    currFromActID = (String)currActivity.getProp("id");
                    if(currTransFrom.equals(currFromActID)) {
						//设置前驱节点信息
					   	ret.add(currFromActID);
					}
				 }
              }
           }

		   return ret;
	   }

	   public String getPreActID(String currActID){
        String ret = null;
        String currActID1 = null;
		Activity currAct=null;
		for(int i = 0; i < acts.size(); i++) {
		      currAct = (Activity)acts.get(i);
			  currActID1 = (String)currAct.getProp("id");

			  if(currActID.equals(currActID1)){
				  break;
			  }
		   }
		   return ret;
		}

	   public Vector getNextActIDList(String currActID){
		  Vector ret = new Vector();

		  //遍历所有节点
		  int actCount = acts.size();
           
		  //遍历所有迁移信息
		  int transCount = transitions.size();
		  String currTransFrom = null;
		  String currTransTo = null;
		  String currToActID = null;
		  Transition currTrans = null;
		  Activity currActivity;
		
		  for (int i = 0; i < transCount; i++) {
		      currTrans = (Transition)transitions.elementAt(i);
			  currTransFrom = (String)currTrans.getProp("from");

			  // Mirrors getPrevActDefIDs: collects the "to" ID of each transition leaving
			  // currActID, but only when an activity with that ID exists.
			  if(currActID.equals(currTransFrom)) {
			      currTransTo = (String)currTrans.getProp("to");
			      for(int j = 0; j < actCount; j++) {
			          currActivity = (Activity)acts.elementAt(j);

				      //如果该节点是迁移的目标节点
				      currToActID = (String)currActivity.getProp("id");
					
				      if(currTransTo.equals(currToActID)) {
						  //设置后继节点信息
					   	  ret.add(currToActID);
					  }
				   }
			 }
           }

		   return ret;
		}

}
