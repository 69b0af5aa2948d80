package com.neusoft.views.graphlayout;

import java.util.EventListener;

/**
 * Receives the changes of a graph model.
 */
public interface GraphModelListener extends EventListener {

	/**
	 * Called for every change type; receivers check getType() for the ones they handle.
	 */
	void contentsChanged(GraphModelEvent event);
}
