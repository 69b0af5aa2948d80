package com.neusoft.views.graphlayout;

/**
 * Thrown when a link that a layout must reshape cannot be reshaped. The code is the one that
 * NWGraphLayout.checkAppropriateLink returns: 0x2 the link cannot be reshaped, 0x4 a connection
 * point cannot be moved.
 */
public class NWInappropriateLinkException extends NWGraphLayoutException {

	/**
	 * Transient: after deserialization getLink() returns null.
	 */
	private final transient Object link;

	private final int code;

	/**
	 * LayoutUtil throws this only for a nonzero result of checkAppropriateLink.
	 */
	public NWInappropriateLinkException(Object link, int code) {
		super("Inappropriate link " + link + " (code " + code + ")");
		this.link = link;
		this.code = code;
	}

	public Object getLink() {
		return link;
	}

	public int getCode() {
		return code;
	}
}
