/*
 * Shared names for the web app JavaScript bridge: the injected script file name, a log tag, and
 * keys for OS time, tracking, device info, URL, user name and id, app version, left menu state,
 * error message, picture URLs and a show flag.
 */
package com.baidu.wolf.sdk.pubinter.jsapi;

public class JSConstants {
	public static final String JAVA_SCRIPT = "JAVA_SCRIPT";
	public static final String INJECTED_FILE_NAME = "api.js";
	public static final String OS_TIME             = "OSTIME";
	public static final String TRACKER             = "TRACKER";
	public static final String DEVICE_INFO         = "DEVICEINFO";
	public static final String URL_STRING_KEY = "URL_STRING";
	public static final String USERNAME       = "USERNAME";
	public static final String USERID         = "USERID";
	public static final String APP_VERSION    = "APPVERSION";
	public static final String WEB_APP_LOG_TAG = "webAppLogTag";
	public static final String LEFT_MENU_SCROLL_ENABLED = "LEFT_MENU_SCROLL_ENABLED";
	public static final String ERROR_MSG = "MSG";
	public static final String PICTURE_URLS = "PICTURE_URLS";
	public static final String IS_SHOW_KEY = "IS_SHOW";
}
