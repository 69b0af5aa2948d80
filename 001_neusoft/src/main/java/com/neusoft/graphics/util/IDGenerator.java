/*
 * Hands out decimal string IDs that are unique within one static used-ID list shared by every
 * instance. loadIDSpace adds existing IDs to that list, and reclaimID frees an ID.
 */
package com.neusoft.graphics.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IDGenerator {
  private static List usedIds = new ArrayList();

  private static IDGenerator instance = null;

  protected IDGenerator() {

  }

  public static IDGenerator getInstance() {
    if(instance == null)
      instance = new IDGenerator();
    return instance;
  }

  public String getID() {
    long l = 0;
    String str = "0";
    // Scans upward from 1, so freed gaps are reused first. For example, with 1, 2 and 3 used and 2
    // reclaimed, the next ID is "2".
    do {
      l++;
      str = new StringBuffer(String.valueOf(l)).toString();
    } while(usedIds.contains(str));
    usedIds.add(str);

    return str;
  }

  public void loadIDSpace(Collection c) {
    usedIds.addAll(c);
  }

  public void reclaimID(String id) {
    usedIds.remove(id);
  }

}
