package com.neusoft.views.graphlayout.internalutil;

/**
 * Apps can decide if a certain node should be fixed, i.e. not changed in layout operations.
 *
 */
public interface FixedNodeInterface {

	/**
	 * @param aNode the node object for which the app should indicate if the node is fixed or not.
	 * @return true if the node is fixed.
	 */

	public boolean isFixed(Object aNode);

}
