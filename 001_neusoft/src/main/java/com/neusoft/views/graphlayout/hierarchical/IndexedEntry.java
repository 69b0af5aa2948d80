package com.neusoft.views.graphlayout.hierarchical;

/**
 * IndexedEntry contains a value and an index to it.
 * 
 * 包含一个值和一个索引
 */
class IndexedEntry {

	private Object value; //值
	private int index;    //索引
	
	IndexedEntry(final Object value, final int index) {
		this.value = value;
		this.index = index;
	}

	final Object getValue() {
		return value;
	}

	/**
	 * The cast fails with ClassCastException unless this entry was built with a LayoutContext
	 * value.
	 */
	LayoutContext getLayeredGraph() {
		return ((LayoutContext)value);
	}
	
	final int getIndex() {
		return index;
	}
	
}
