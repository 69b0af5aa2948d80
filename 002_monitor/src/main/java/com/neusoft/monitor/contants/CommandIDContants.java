/*
 * Holds the numeric command ids as int constants. The ids named T_ run from 1 to 13 with 10
 * unused, plus T_OFFLINE_STATUS at 0x90, which is 144; the ids named M_ are 128, 129, 130 and 133.
 */
package com.neusoft.monitor.contants;

/**
 * Final, so it cannot be subclassed; the compiler copies these compile-time constants into the
 * code that uses them, so changing a value means recompiling those callers.
 */
public final class CommandIDContants {
	/**
	 * 终端注册
	 */
	public final static int T_REGISTER = 1;
	/**
	 * 实时数据
	 */
	public final static int T_REALTIME = 2;
	/**
	 * 通信状态信息上报
	 */
	public final static int T_COMMUNICATION_STATUS = 3;
	/**
	 * 心跳
	 */
	public final static int T_HEARTBEAT = 4;
	/**
	 * 补发数据
	 */
	public final static int T_REISSUE = 5;
	/**
	 * 编码值读取命令
	 */
	public final static int T_CODINGVALUE_READ = 6;
	/**
	 * 故障数据读取
	 */
	public final static int T_ERRORDATA_READ = 7;

	/**
	 * 故障详细信息
	 */
	public final static int T_DETAIL_SERIAL = 8;

	/**
	 * 快速充电数据查看指令
	 */
	public final static int T_FASTADATA_READ = 9;

	/**
	 * 诊断
	 */
	public final static int T_DIAGRESULT = 11;

	/**
	 * GPRS历史数据
	 */
	public final static int T_GPRSHISTORY = 12;

	/**
	 * 故障信息状态
	 */
	public final static int T_ERRORSTATUS_INFO = 13;

	/**
	 * 参数查询
	 */
	public final static int M_PARMA_QUERY = 128;
	/**
	 * 参数设置
	 */
	public final static int M_PARMA_SETING = 129;

	/**
	 * 终端控制
	 */
	public final static int M_TERMINAL_CONTROL = 130;

	/**
	 * 编码值写入
	 */
	public final static int M_CODINGVALUE_WRITE = 133;

	/**
	 * 离线状态
	 */
	public final static int T_OFFLINE_STATUS = 0x90;
}
