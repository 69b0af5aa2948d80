/*
 * Command that names a control id and carries a parameter object for a terminal control request.
 */
package com.neusoft.monitor.bean.command;

import com.neusoft.monitor.bean.TerminalControlParamBean;

public class CTerminalControlBean extends CommandStructureBean {

	private static final long serialVersionUID = 1L;

	private int controlId;
	/**
	 * TerminalControlParamBean has no fields of its own, so this reference carries no data beyond
	 * its presence and type; it is null until set.
	 */
	private TerminalControlParamBean terminalControlParam;
	public static final String ACTION = "terminalControl";

	public int getControlId() {
		return controlId;
	}

	public void setControlId(int controlId) {
		this.controlId = controlId;
	}

	public TerminalControlParamBean getTerminalControlParam() {
		return terminalControlParam;
	}

	public void setTerminalControlParam(TerminalControlParamBean terminalControlParam) {
		this.terminalControlParam = terminalControlParam;
	}

}
