package com.neusoft.views.graphlayout.hierarchical.makeacyclic;

import com.neusoft.views.graphlayout.hierarchical.graphbase.HTBaseEdge;

/**
 * Iterator used to traverse edges of one or more nodes.  <br><br>
 * Note: In order to iterate forwards and backwards using one method,
 *       methods next() and prev() are implemented.
 */
public interface HMAEdgeIterator {

	/**
	 * Resets the iterator onto the given edge.
	 */
	public void    init        (HTBaseEdge edge);
	public boolean hasNext     ();
	public boolean hasPrev     ();
    public HMAEdge next        ();
    public HMAEdge prev        ();

}
