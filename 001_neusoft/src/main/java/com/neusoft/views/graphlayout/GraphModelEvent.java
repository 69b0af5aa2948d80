package com.neusoft.views.graphlayout;

import java.util.EventObject;

/**
 * The event a graph model fires when it changes. The type is 1 for a structure change, 2 for a
 * geometry change and 32 for the end of a series of adjusting changes.
 */
public class GraphModelEvent extends EventObject {

	/**
	 * 0 until setType is called, which matches none of the documented types.
	 */
	private int type;

	private boolean adjusting;

	public GraphModelEvent(NWGraphModel model) {
		super(model);
	}

	public NWGraphModel getGraphModel() {
		return (NWGraphModel) getSource();
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
	}

	public boolean isAdjusting() {
		return adjusting;
	}
}
