/*
 * Joins two strings with "|" and reads back the first or second pipe-separated field.
 */
package com.baidu.newbridge.utils;

public class PipeUtils {
	
	public static String getFirst(String item) {
		return item.split("\\|")[0];
	}
	
	public static String getSecond(String item) {
		return item.split("\\|")[1];
	}
	
	public static String join(String a, String b) {
		return a + "|" + b;
	}
}
