/*
 * Whitespace removal by regex, and a test for null, empty or the literal "null".
 */
package cn.talreno.network.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static String removeWhitespace(String str) {
		if (str != null){
			Pattern p = Pattern.compile("\\s");
	        Matcher m = p.matcher(str);
	        return m.replaceAll("");
		} else {
			return "";
		}
	}
	

	/**
	 * 判断一个字符串是否为null、空串或者"null"串
	 */
	public static boolean isEmptyOrNull(String value){
		// A whitespace-only string such as " " is not treated as empty.
		if ((value == null) || ("".equals(value)) || ("null".equals(value))) {
			return true;
		}
		return false;
	}
}
