package com.neusoft.monitor.contants;

/**
 * 设置项的下发类型 (DiagSetBean、CodingValueSetBean 的各 send id).
 */
public enum SendTypeEnum {
	/**
	 * Adding or reordering constants changes ordinal() and the order of values().
	 */
	fram, sdCard, gps, gprs, reset, terminalCity, gpsSign, vno, period
}
