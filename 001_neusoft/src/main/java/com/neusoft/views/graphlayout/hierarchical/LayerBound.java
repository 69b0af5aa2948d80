package com.neusoft.views.graphlayout.hierarchical;

/**
 * Gives access to the layer an object is bound to.
 */
interface LayerBound {
	/**
	 * Binds the object to a level; the getters below read back that binding.
	 */
	void setLayer(HierarchicalLevel level);
	boolean isPlaced();
	boolean isReversed();
	HierarchicalLevel getLayer();
	HierarchicalLevel getAlternateLayer();
}
