package com.neusoft.views.graphlayout;

/**
 * Thrown when a layout cannot be performed.
 */
public class NWGraphLayoutException extends Exception {

	/**
	 * Checked: any caller that runs a layout must catch or declare it.
	 */
	public NWGraphLayoutException(String message) {
		super(message);
	}
}
