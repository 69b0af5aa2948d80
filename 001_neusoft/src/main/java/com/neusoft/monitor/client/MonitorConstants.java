/*
 * Holds shared constants for the monitor client: style names, integer activity and process state
 * codes, data-type tags, and the '#' separator and result flags used in delimited strings.
 */
package com.neusoft.monitor.client;

public interface MonitorConstants {
	public final static String STYLE_RUNNING="running";
	public final static String STYLE_INIT="init";
	public final static String STYLE_TERMINATE="terminated";
	public final static String STYLE_COMPLETED="completed";
	public final static String STYLE_ACTIVE="active";
	public final static String STYLE_SUSPEND="suspend";
	public final static String STYLE_UNINIT="uninit";
	
	/**
	 * The state codes are compared directly with a figure's Integer "currentState" attribute. As
	 * decimal strings they are also compared with the process and workitem
	 * "currentState"/"curState" properties.
	 */
	public final static int STATE_UNINIT=-1;
	public final static int STATE_INIT=0;
	public final static int STATE_RUNNING=1;
	public final static int STATE_ACTIVE=2;
	public final static int STATE_SUSPEND=3;
	public final static int STATE_COMPLETED=4;
	public final static int STATE_TERMINATED=5;
	
	//数据类型
	public static final char PROC_INST_DATA = '1';		//流程实例信息
	public static final char ERRPR_MSG_DATA = '2';		//信息
	public static final char WORKITEM_LIST_DATA = '3';	//工作项信息
	
	/**
	 * Joins the fields in the property, related-data and workitem strings that
	 * MonitorSelectionTool passes to JavaScript.
	 */
	public final static char SPERATER='#';
	public final static char SUCCESS = '1';
	public final static char FAIL = '2';
	
}
