package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseNode;

/**
 * Iterator used to traverse nodes of a graph.  <br><br>
 * Note: In order to iterate forwards and backwards using one method,
 *       methods next() and prev() are implemented.
 */
public interface HMANodeIterator {

        /**
         * Resets the iterator onto the given node.
         */
        public void    init        (HTBaseNode node);
        public boolean hasNext     ();
        public boolean hasPrev     ();
    public HMANode next        ();
    public HMANode prev        ();

}
