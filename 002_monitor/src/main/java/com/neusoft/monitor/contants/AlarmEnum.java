/*
 * Lists alarm and status conditions, each with a flag, a message and a bit position. Flag 1 marks
 * twelve alarm entries using bits 0 to 11, and flag 0 marks four status entries using bits 0 to 3,
 * so a bit number is unique only together with its flag.
 */
package com.neusoft.monitor.contants;

/**
 * 报警类型常量
 * 
 * @ClassName: AlarmEnum
 * 
 */
public enum AlarmEnum {
	// 报警常量
	/**
	 * 温度差异报警
	 */
	TemperatureDifference(1, "温度差异报警", 0),
	/**
	 * 电池极柱高温报警
	 */
	BatteryPoleHighTemperature(1, "电池极柱高温报警", 1),

	/**
	 * 动力蓄电池包过压报警
	 */
	PowerBatteryOverVoltage(1, "动力蓄电池包过压报警", 2),

	/**
	 * 动力蓄电池包欠压报警
	 */
	PowerBatteryUnderVoltage(1, "动力蓄电池包欠压报警", 3),

	/**
	 * SOC低报警
	 */
	SOCLowReport(1, "SOC低报警", 4),

	/**
	 * 单体蓄电池包过压报警
	 */
	SingleBatteryOverVoltage(1, "单体蓄电池包过压报警", 5),

	/**
	 * 单体蓄电池包欠压报警
	 */
	SingleBatteryUnderVoltage(1, "单体蓄电池包欠压报警", 6),

	/**
	 * SOC太低报警
	 */
	SOCTooLowReport(1, "SOC太低报警", 7),

	/**
	 * SOC过高报警
	 */
	SOCOverHighReport(1, "SOC过高报警", 8),

	/**
	 * 动力蓄电池包不匹配报警
	 */
	PowerBatteryMissmatch(1, "动力蓄电池包不匹配报警", 9),

	/**
	 * 动力蓄电池一致性差报警
	 */
	PowerBatteryConsistency(1, "动力蓄电池一致性差报警", 10),

	/**
	 * 绝缘故障
	 */
	InsulationHitch(1, "绝缘故障", 11),

	// 其他状态量
	/**
	 * 通电异常
	 */
	Electrify(0, "通电异常", 0),

	/**
	 * 电源异常
	 */
	Power(0, "电源异常", 1),

	/**
	 * 通讯传输断开
	 */
	Communication(0, "通讯传输断开", 2),

	/**
	 * 其他异常
	 */
	OtherException(0, "其他异常", 3);

	// 成员变量
	private final int flag;
	private final String msg;
	/**
	 * Bit index within the group chosen by flag; for example Power is flag 0, bit 1, while
	 * BatteryPoleHighTemperature is flag 1, bit 1.
	 */
	private final int bit;

	// 构造方法
	private AlarmEnum(int flag, String msg, int bit) {
		this.flag = flag;
		this.msg = msg;
		this.bit = bit;
	}

	// get 方法
	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public int getBit() {
		return bit;
	}
}
