package com.neusoft.monitor.contants;

/**
 * Reply codes; flag is the numeric value, and the values are not contiguous.
 */
public enum ACKEnum {
	// 接受到的数据正确
	SUCCESS("接收到的数据正确", 1),
	// 设置不成功
	FAIL("设置不成功", 2),
	// 命令数据
	COMMAND("命令数据", 254),
	// 校验错误
	NACK("CHECKERROR", 253),
	// 终端指令回应超时
	TIMEOUT("终端指令回应超时", 153);

	// 成员变量
	private final String msg;
	/**
	 * Must stay unique, since callers may match on it.
	 */
	private final int flag;

	// 构造方法
	private ACKEnum(String msg, int flag) {
		this.msg = msg;
		this.flag = flag;
	}

	// get 方法
	public String getMsg() {
		return msg;
	}

	public int getFlag() {
		return flag;
	}
}
