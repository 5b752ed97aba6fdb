package net.jalrilix.phone.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具函数。
 * The current-time methods return milliseconds. A long argument is a time in milliseconds; a Long
 * argument is a protocol time (publish_t, act_t, end_t) in Unix seconds.
 */
public final class TimeUtils {

	private static final long DAY_SECONDS = 24 * 60 * 60;
	private static final long DAY_MS = DAY_SECONDS * 1000L;

	/**
	 * 工具类不可实例化
	 */
	private TimeUtils() {

	}

	/**
	 * 当前时间，单位毫秒
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	public static long nowMillis() {
		return now();
	}

	public static long getNowMillis() {
		return now();
	}

	public static long currentTimeMillis() {
		return now();
	}

	public static long getCurrentTimeMillis() {
		return now();
	}

	public static long currentTime() {
		return now();
	}

	public static long getCurrentTime() {
		return now();
	}

	private static String format(String pattern, long millis) {
		// SimpleDateFormat is not thread-safe, so each call makes its own.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * Compact form for file names and logs, e.g. "20150301143005".
	 */
	public static String format(long millis) {
		return format("yyyyMMddHHmmss", millis);
	}

	/**
	 * Date and time of a time in seconds, e.g. "2015-03-01 14:30". null gives "".
	 */
	public static String format(Long seconds) {
		if (seconds == null) {
			return "";
		}
		return formatDateTime(seconds * 1000L);
	}

	/**
	 * 日期，例如"2015-03-01"
	 */
	public static String formatDate(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	public static String formatDate(Calendar calendar) {
		return formatDate(calendar.getTimeInMillis());
	}

	/**
	 * 日期和时间，例如"2015-03-01 14:30"
	 */
	public static String formatDateTime(long millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 聊天和列表中显示的时间：今天只显示"14:30"，昨天为"昨天 14:30"，今年为"03-01 14:30"，更早为
	 * "2014-03-01 14:30"。
	 */
	public static String formatTime(long millis) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(millis);
		Calendar day = Calendar.getInstance();
		if (isSameDay(time, day)) {
			return format("HH:mm", millis);
		}
		day.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(time, day)) {
			return "昨天 " + format("HH:mm", millis);
		}
		if (time.get(Calendar.YEAR) == getYear(now())) {
			return format("MM-dd HH:mm", millis);
		}
		return format("yyyy-MM-dd HH:mm", millis);
	}

	/**
	 * formatTime for a time in seconds. null gives "".
	 */
	public static String formatTime(Long seconds) {
		if (seconds == null) {
			return "";
		}
		return formatTime(seconds * 1000L);
	}

	/**
	 * Time of a post relative to the start of its activity, both in seconds: "第2天 14:30" on the
	 * second calendar day. With no start (0 or less), or a post before the start, it is formatTime.
	 */
	public static String formatRelativeTime(long referenceSeconds, long seconds) {
		if (referenceSeconds <= 0 || seconds < referenceSeconds) {
			return formatTime(seconds * 1000L);
		}
		long days = Math.round((startOfDay(seconds * 1000L) - startOfDay(referenceSeconds * 1000L))
				/ (double) DAY_MS);
		return "第" + (days + 1) + "天 " + format("HH:mm", seconds * 1000L);
	}

	private static long startOfDay(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 时长，单位秒，例如183600为"2天3小时"，2700为"45分钟"。Minutes show only under a day.
	 */
	public static String formatDuration(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		long days = seconds / DAY_SECONDS;
		long hours = (seconds % DAY_SECONDS) / 3600;
		long minutes = (seconds % 3600) / 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (hours > 0) {
			sb.append(hours).append("小时");
		}
		if (days == 0 && minutes > 0) {
			sb.append(minutes).append("分钟");
		}
		if (sb.length() == 0) {
			sb.append("0分钟");
		}
		return sb.toString();
	}

	/**
	 * null gives "".
	 */
	public static String formatDuration(Integer seconds) {
		if (seconds == null) {
			return "";
		}
		return formatDuration(seconds.intValue());
	}

	/**
	 * 游记路线的时长，单位秒：一天以上按整天向上取整，例如90000为"2天"；不足一天同formatDuration。
	 * null gives "".
	 */
	public static String formatTravelDuration(Integer seconds) {
		if (seconds == null) {
			return "";
		}
		if (seconds >= DAY_SECONDS) {
			return ((seconds + DAY_SECONDS - 1) / DAY_SECONDS) + "天";
		}
		return formatDuration(seconds.intValue());
	}

	public static int getYear(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Month counted from 0 (January) as in Calendar, so it can index a 12-entry array.
	 */
	public static int getMonth(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.MONTH);
	}
}
