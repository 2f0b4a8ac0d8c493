/*
 * String helpers where the literal text "null" counts as empty, and equality is null-safe.
 */
package cn.talreno.network.util.common;

public class StringUtils {
	public static boolean isEmpty(CharSequence str) {
		// A String holding exactly "null" is treated like null or zero length, so every caller of
		// isEmpty skips it.
		return ((str == null) || (str.length() == 0)||("null".equals(str)));
	}
	
	public static boolean isEqual(String str1, String str2) {
	    return ObjectUtils.isEqual(str1, str2);
	  }
	
}
