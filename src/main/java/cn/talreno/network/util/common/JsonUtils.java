/*
 * Reads typed values from a JSONObject by key. The caller's default is returned when the object is
 * null, the key is empty, or the lookup throws JSONException. Failed lookups are logged only while
 * the shared debug flag is on.
 */
package cn.talreno.network.util.common;

import cn.talreno.network.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Static switch shared by every caller. When it is true, each failed lookup is logged with its
	 * exception.
	 */
	public static boolean		debug	= false;

	public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
		// Delegates to the Integer variant. The int default is boxed and getInt yields an int, so
		// the result unboxed here is never null.
		return getIntegerOrDefault(json, key, defaultValue);
	}
	
	public static Integer getIntegerOrDefault(JSONObject json, String key, Integer defaultValue) {
		Integer result = defaultValue;

		if ((json != null) && !StringUtils.isEmpty(key)) {
			try {
				// A missing key or a value that cannot be read as an int throws JSONException, and
				// that leaves the default in result.
				result = json.getInt(key);
			} catch (JSONException e) {
				if (debug) {
					Logger.error(JsonUtils.class.getSimpleName(), "JSONException", e);
				}
			}
		}

		return result;
	}

	public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
		String result = defaultValue;

		if ((json != null) && !StringUtils.isEmpty(key)) {
			try {
				result = json.getString(key);
			} catch (JSONException e) {
				if (debug) {
					Logger.error(JsonUtils.class.getSimpleName(), "JSONException", e);
				}
			}
		}
		return result;
	}

	/**
	 * The default is assigned separately in each failure branch rather than up front, with the
	 * same outcome as the other getters.
	 */
	public static boolean getBooleanOrDefault(JSONObject json, String key, Boolean defaultValue) {
		boolean result;

		if ((json != null) && !StringUtils.isEmpty(key)) {
			try {
				result = json.getBoolean(key);
			} catch (JSONException e) {
				if (debug) {
					Logger.error(JsonUtils.class.getSimpleName(), "JSONException", e);
				}
				result = defaultValue;
			}
		} else {
			result = defaultValue;
		}

		return result;
	}
}
