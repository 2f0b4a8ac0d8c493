package com.baidu.blink.application;

public class Constant {
	/**
	 * Bare heartbeat interval; its unit depends on the code that reads it.
	 */
	public static final int HEART_INTERVAL = 160;

	public static String REASON_KEY = "__CONFIDENTIAL-REASON__";

	/** Folder of the app's preference files. */
	public static String SHARE_PREFS_PATH = "/data/data/com.nuomi.merchant/shared_prefs";

	/** Folder of the app's preference files on devices that keep data under /dbdata. */
	public static String SAMSUNG_SHARE_PREFS_PATH = "/dbdata/databases/com.nuomi.merchant/shared_prefs";
}
