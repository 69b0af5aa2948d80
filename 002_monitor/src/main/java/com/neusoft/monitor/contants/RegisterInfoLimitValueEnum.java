package com.neusoft.monitor.contants;

/**
 * 注册信息中各字段的有效范围; 0xFFFE 表示异常, 0xFFFF 表示无效.
 */
public enum RegisterInfoLimitValueEnum {

	// 额定容量 0~6553.1 kWh (0.1)
	RatedEnergy(0, 65531),
	// 额定电压 0~1000 V (0.1)
	RatedVol(0, 10000),
	// 动力电池串联组串数
	BattSeq(0, 65531);

	public int min;
	public int max;

	private RegisterInfoLimitValueEnum(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * 范围内返回原值, 超出范围返回 -1.
	 */
	public static int getLimitValue(RegisterInfoLimitValueEnum limit, int value) {
		// Bounds are inclusive: RatedVol 10000 is kept, 10001 gives -1. 0xFFFE and 0xFFFF exceed
		// every max, so they also give -1.
		return value < limit.min || value > limit.max ? -1 : value;
	}
}
