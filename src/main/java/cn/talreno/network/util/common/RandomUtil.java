package cn.talreno.network.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class RandomUtil {
	/**
	 * Day pattern, so the log file name changes once a day.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A random string of 32 hex chars.
	 */
	public static String randomString() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String formatCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String currentTime() {
		return formatCurrentTime(TIME_FORMAT);
	}
}
