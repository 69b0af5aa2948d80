package com.neusoft.views.graphlayout;

/**
 * The properties of one object of a graph model: a list of key/value nodes.
 */
abstract class PropertyTable {

	abstract void add(String key, Object value);

	abstract boolean replace(String key, Object value);

	abstract boolean remove(String key);

	abstract Object get(String key);

	/**
	 * The first node of the list that PropertyNode.findNode searches from.
	 */
	abstract PropertyNode getHead();
}
