/*
 * Holds the control ids as int constants, numbered 1 to 18 in one run, then 128 and 129.
 */
package com.neusoft.monitor.contants;

/**
 * As compile-time constants, these values are copied into the calling code when it is compiled, so
 * renumbering one means recompiling every user.
 */
public class ControlIDConstants {
	public static final int REMOTEUPGRADE = 1;//远程升级
	public static final int TERMINALSHUTDOWN = 2;//终端关机
	public static final int TERMINALRESET = 3;//终端复位
	public static final int TERMINALRESTOREFACTORYSETTINGS = 4;//终端恢复出厂设置
	public static final int DISCONNECTDATACOMMUNICATIONLINK = 5;//断开数据通信链接
	public static final int TERMINALWARNING = 6;//终端报警
	public static final int CODINGVALUEREADFILE = 7;//编码值读取文件
	public static final int CODINGVALUEWRITEFILE = 8;//编码值写入文件
	public static final int ERRORDATAREAD = 9;//故障数据读取
	public static final int CODINGVALUESET = 10;//编码值设置
	public static final int DIAGSET = 11;//诊断设置
	public static final int FASTADATAREAD = 12;//快速充电数据查看
	public static final int ERRORMEMORYCLEAR = 13;//错误信息清除
	public static final int DIAGNOSISEND = 14;//诊断结束
	public static final int DEVICESTATEGET = 15;//设备状态读取
	public static final int DEVICEINFORMATIONGET = 16;//设备信息读取
	public static final int GPRSHISTORYREAD = 17;//GPRS信息查看
	public static final int GPRSHISTORYCLEAR = 18;//GPRS信息清除

	/**
	 * These two start at 128, leaving 19 to 127 unassigned.
	 */
	public static final int BATTERYINFOSET = 128;//电池组信息设置 
	public static final int RMSCLEARSET = 129;//RMS清除设置 
}
