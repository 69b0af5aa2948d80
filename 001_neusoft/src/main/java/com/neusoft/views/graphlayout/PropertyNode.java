package com.neusoft.views.graphlayout;

/**
 * A key/value node of a property table. Keys are interned, so they are compared by identity.
 */
final class PropertyNode {

	final NWGraphModel model;

	String key;

	Object value;

	PropertyNode next;

	PropertyNode(NWGraphModel model, String key, Object value, PropertyNode next) {
		this.model = model;
		// Interned so that findNode can compare keys with ==. A null key throws here.
		this.key = key.intern();
		this.value = value;
		this.next = next;
	}

	/** Returns the node of the key in the list starting at this node, or null. */
	PropertyNode findNode(String key) {
		// The argument is interned too, so equal keys built at run time still match.
		key = key.intern();
		for (PropertyNode n = this; n != null; n = n.next) {
			if (n.key == key) {
				return n;
			}
		}
		return null;
	}
}
