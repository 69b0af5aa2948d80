/*
 * Checks how ProcessInst links activity instances by their predecessor IDs. act builds an Activity
 * holding one instance with the given ID and predecessor ID, and inst reads back the instance of
 * the i-th added activity.
 */
package com.neusoft.monitor.entities;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ProcessInstTest {

	private static Activity act(String instID, String pre) {
		ActivityInst inst = new ActivityInst();
		inst.addProp("instID", instID);
		inst.setPreActInstID(pre);
		Activity act = new Activity();
		act.addActivityInst(inst);
		return act;
	}

	private static ActivityInst inst(ProcessInst pi, int i) {
		return (ActivityInst) ((Activity) pi.getActList().get(i)).getActivityInstList().get(0);
	}

	@Test
	public void linksEachInstanceOnlyToItsOwnPredecessor() {
		// "1" and "2" both stand inside "12", the predecessor of 13; 13 follows 12 alone, whether
		// 1 is added before it or 2 after it
		ProcessInst pi = new ProcessInst();
		pi.addAct(act("1", ""));
		pi.addAct(act("12", "1"));
		pi.addAct(act("13", "12"));
		pi.addAct(act("2", "1"));
		// Successors are listed in the order they were added, so "1" gets "12" and then "2". An ID
		// matches only when it is exactly equal to the predecessor ID.
		assertEquals(Arrays.asList("12", "2"), inst(pi, 0).getNextActInstIDs());
		assertEquals(Arrays.asList("13"), inst(pi, 1).getNextActInstIDs());
		assertEquals(Arrays.asList("12"), inst(pi, 2).getPreActInstIDList());
	}
}
