package com.neusoft.views.graphlayout;

/**
 * Gives the layout to perform on a graph model, for the recursive layout of nested models.
 */
public interface NWLayoutProvider {

	/**
	 * graphModel is the nested model whose layout is wanted.
	 */
	NWGraphLayout getGraphLayout(NWGraphModel graphModel);
}
