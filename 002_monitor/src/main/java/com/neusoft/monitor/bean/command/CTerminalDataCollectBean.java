/*
 * Command with no payload beyond the shared base fields and its ACTION.
 */
package com.neusoft.monitor.bean.command;

public class CTerminalDataCollectBean extends CommandStructureBean {

	private static final long serialVersionUID = 1L;

	public static final String ACTION = "terminalDataCollect";

}
