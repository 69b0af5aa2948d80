/*
 * Empty serializable holder used as the terminal control parameter type.
 */
package com.neusoft.monitor.bean;

import java.io.Serializable;

public class TerminalControlParamBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
