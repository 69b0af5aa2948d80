/*
 * Orders the links on one node side with the side's compareLinks while QuickSort runs, then
 * refines that order. The refine walks adjacent pairs from the front while the side's refineLinks
 * returns true, then from the back until the first false or the front walk's stop point.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

/**
 * Sorts the links attached to a node side by the side's order and refines that order from both
 * ends.
 */

final class SideOrderRefiner extends LinkSorter {
	
  /**
   * Uses the vector, node and side that sort stored before sorting.
   */
  protected final boolean compare(int i, int j) {

    LinkData a = (LinkData) _vectLinks.elementAt(i);
    LinkData b = (LinkData) _vectLinks.elementAt(j);
    return _side.compareLinks(_node, a, b);
  }

  protected final void refine(NWUnsyncVector links, NodeLink node, AbstractLinkSpacer side, float minX,
                                float minY) {

    int count = links.size();

    if (count < 2)
      return;

    int count1 = count - 1;
    int i;
    int j;

    // Example with 4 links: if (0,1) returns true and (1,2) false, i stops at 1; the back walk
    // tries (3,2) and, if true, (2,1), ending at j=1.
    i = 0;

    while (i < count1 && side.refineLinks(node, true, (LinkData) links.elementAt(i),
                                              (LinkData) links.elementAt(i + 1)) == true)
      i++;

    j = count1;

    // j > i keeps the back walk from retesting pairs the front walk already passed.
    while (j > i && side.refineLinks(node, false, (LinkData) links.elementAt(j),
                                         (LinkData) links.elementAt(j - 1)) == true)
      j--;

  }

}
