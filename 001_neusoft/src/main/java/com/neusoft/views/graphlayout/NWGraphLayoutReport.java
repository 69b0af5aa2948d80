package com.neusoft.views.graphlayout;

/**
 * The result of a layout run. The code is 4 when no layout was needed, 5 when the layout was
 * done, 7 when it was stopped before the end (time out or stop request).
 */
public class NWGraphLayoutReport {

	/**
	 * Stays 4 (no layout needed) unless the layout sets another code.
	 */
	private int code = 4;

	private long layoutTime;

	/**
	 * Protected: only this package and subclasses create reports.
	 */
	protected NWGraphLayoutReport() {
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setLayoutTime(long layoutTime) {
		this.layoutTime = layoutTime;
	}

	/** The running time of the layout, in milliseconds. */
	public long getLayoutTime() {
		return layoutTime;
	}
}
