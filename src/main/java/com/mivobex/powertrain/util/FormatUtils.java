/*
 * Static helpers for joining strings, parsing and formatting dates, and rendering a count of
 * seconds as Chinese day, hour and minute text. Date formatting takes timestamps in seconds. The
 * overloads that take a format string build a new SimpleDateFormat on each call and then delegate
 * to the DateFormat overloads.
 */
package com.mivobex.powertrain.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
	private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * 拼接字符串
	 * 
	 * @param separator
	 * @param parts
	 * @return
	 */
	public static String join(String separator, String... parts) {
		StringBuffer sb = new StringBuffer();
		// The separator goes only between parts, so ("/", "a", "b") gives "a/b" and no parts gives
		// "".
		for (int i = 0; i < parts.length; i++) {
			if (i == parts.length - 1) {
				sb.append(parts[i]);
			} else {
				sb.append(parts[i]).append(separator);
			}
		}
		return new String(sb);
	}

	// ====================================
	// 日期及时间处理
	// ====================================

	/**
	 * 将字符串转换成日期对象
	 * 
	 * @param format
	 *            转换格式
	 * @param str
	 *            要转换的字符串
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDate(String format, String str)
			throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return parseDate(simpleDateFormat, str);
	}

	/**
	 * 将字符串转换成日期对象
	 * 
	 * @param dateformatter
	 * @param str
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDate(DateFormat dateformatter, String str)
			throws ParseException {
		return dateformatter.parse(str);
	}

	/**
	 * 格式化日期
	 * 
	 * @param format
	 * @param timestamp
	 *            秒级时间戳
	 * @return
	 */
	public static String formatDate(String format, long timestamp) {
		DateFormat formatter = new SimpleDateFormat(format);
		return formatDate(formatter, timestamp);
	}

	/**
	 * 格式化日期
	 * 
	 * @param formatter
	 * @param timestamp
	 *            秒级时间戳
	 * @return
	 */
	public static String formatDate(DateFormat formatter, long timestamp) {
		// Seconds are scaled to the milliseconds Date expects, so 1700000000 becomes
		// 1700000000000.
		return formatter.format(new Date(timestamp * 1000));
	}

	/**
	 * minLevel 1 stops after days, 2 stops after hours, and higher values go down to whole
	 * minutes, dropping leftover seconds. For 90061 seconds at minLevel 3 it recurses on the
	 * remainders 3661 and 61 and returns "1天1小时1分钟".
	 */
	public static String formatDuration(long seconds, int minLevel) {
		long days = seconds / (24 * 60 * 60);
		long modDays = seconds % (24 * 60 * 60);
		if (days > 0) {
			if (minLevel <= 1) {
				return days + "天";
			}
			return days + "天" + formatDuration(modDays, minLevel);
		}

		long hour = seconds / (60 * 60);
		long modHours = seconds % (60 * 60);
		if (hour > 0) {
			if (minLevel <= 2) {
				return hour + "小时";
			}
			return hour + "小时" + formatDuration(modHours, minLevel);
		}

		long minute = seconds / 60;
		if (minute > 0) {
			return minute + "分钟";
		}
		// Anything under a minute, zero included, is reported as one minute.
		return "1分钟";
	}

}
