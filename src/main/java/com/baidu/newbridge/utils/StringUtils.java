/*
 * Null-safe emptiness checks: empty means null or zero length, and blank also counts
 * whitespace-only text as empty.
 */
package com.baidu.newbridge.utils;

public class StringUtils {
	
	public static boolean isBlank(String str) {
		return !isNotBlank(str);
	}

	public static boolean isEmpty(String text) {
		return !isNotEmpty(text);
	}

	public static boolean isNotBlank(String text) {
		if (text != null && text.trim().length() != 0)
			return true;
		return false;

	}

	public static boolean isNotEmpty(String text) {
		if (text != null && text.length() != 0)
			return true;
		return false;

	}

	/**
	 * Same test as isNotBlank: true only for non-null text that is not empty after trim.
	 */
	public static boolean hasContent(String text) {
		if (text != null && text.trim().length() != 0)
			return true;
		return false;

	}
}
