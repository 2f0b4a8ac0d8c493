/*
 * Describes this client to the server as a flat JSON object holding the system name, the OS
 * version and a bitmask of supported message kinds. The static string and toJson build the same
 * three fields, and toJson can append extra string pairs.
 */
package com.baidu.newbridge.application;

import android.text.TextUtils;

import com.baidu.blink.utils.MobileUtil;
import com.baidu.newbridge.utils.ClientAbility;

import java.util.Iterator;
import java.util.Map;

public class SystemInfo {

	public static String systemVersion = MobileUtil
			.getSystemVersion();
	/**
	 * The bitwise OR of six ClientAbility flags, sent as a plain number.
	 */
	public static int abilityFlags = ClientAbility.TEXT | ClientAbility.IMAGE | ClientAbility.VOICE
			| ClientAbility.FILE | ClientAbility.EMOTION | ClientAbility.READ_ACK;
	
	
	/**
	 * Built once at class load, so it keeps the version read at that moment. Its field text
	 * matches toJson(null).
	 */
	public static String systemInfoJson = "{\"system\":\"android\", \"sysVer\":\"" 
			+ systemVersion 
			+ "\", \"ability\":" + abilityFlags + " }";
	
	/**
	 * Appends each map entry after the fixed fields as a quoted string pair, writing null or empty
	 * values as "". For example, {k=v} gives {"system":"android", "sysVer":"<ver>", "ability":<n>,
	 * "k":"v"}.
	 */
	public static String toJson(Map<String, String> param) {
		
		final String s  = "\"";
		final String c =  ", ";
		final String system = "android";
		final String end = "}";
		final String b = "{";
		final String p = ":";
		
		StringBuilder sb = new StringBuilder();
		sb.append(b);
		sb.append(s).append("system").append(s).append(p);
		sb.append(s).append(system).append(s).append(c);
		sb.append(s).append("sysVer").append(s).append(p);
		sb.append(s).append(systemVersion).append(s).append(c);
		sb.append(s).append("ability").append(s).append(p);
		sb.append(abilityFlags);
		
		if (param != null && !param.isEmpty()) {
			Iterator<String> keyIt = param.keySet().iterator();
			
			while (keyIt.hasNext()) {
				String key = keyIt.next();
				String value = param.get(key);
				
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				
				sb.append(c).append(s).append(key).append(s).append(p);
				sb.append(s).append(value).append(s);
			}
		}
		
		sb.append(end);
		
		return sb.toString();
	}
}
