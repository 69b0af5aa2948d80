package com.neusoft.views.graphlayout.hierarchical;

/**
 * Thrown when the layered graph cannot hold an element.
 */
class LayoutException extends Exception {

	LayoutException(String message) {
		super(message);
	}
}
