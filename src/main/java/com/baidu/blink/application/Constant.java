package com.baidu.blink.application;

public class Constant {
	/**
	 * Bare heartbeat interval; its unit depends on the code that reads it.
	 */
	public static final int HEART_INTERVAL = 160;

	public static String REASON_KEY = "__CONFIDENTIAL-REASON__";
}
