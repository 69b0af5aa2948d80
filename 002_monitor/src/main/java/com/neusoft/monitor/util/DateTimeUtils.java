/*
 * Converts terminal date bytes to UTC milliseconds and formats milliseconds as GMT+8 text.
 */
package com.neusoft.monitor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 终端时间字节与UTC毫秒之间的转换.
 */
public class DateTimeUtils {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private static final TimeZone ZONE8 = TimeZone.getTimeZone("GMT+8");

	/**
	 * 年(2000年起)、月、日三个字节转为该日零点的UTC毫秒数.
	 */
	public static long bbatime2UTCYMR(byte[] ymr) {
		Calendar c = Calendar.getInstance(UTC);
		// Clearing drops the current time fields, so the result is midnight rather than the time
		// of the call.
		c.clear();
		// Bytes are read unsigned and the month is made zero-based; 16, 5, 20 gives 2016-05-20
		// 00:00 UTC, 1463702400000.
		c.set(2000 + (ymr[0] & 0xFF), (ymr[1] & 0xFF) - 1, ymr[2] & 0xFF);
		return c.getTimeInMillis();
	}

	/**
	 * UTC毫秒数按东八区格式化为 yyyy-MM-dd HH:mm:ss.
	 */
	public static String bbaUTC2DateZone8(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(ZONE8);
		return f.format(new Date(ms));
	}
}
