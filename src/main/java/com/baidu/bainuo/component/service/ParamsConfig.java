/*
 * Holds public string constants whose values are short parameter names, some different from their
 * constant names, such as "net" for NETWORK and "packname" for PACKAGE_NAME. Nothing in this class
 * reads or combines them; other code refers to the constants so that each key is spelled in one
 * place.
 */
package com.baidu.bainuo.component.service;

public class ParamsConfig {
    public static final String PLATFORM = "platform";
    public static final String DEVICE = "device";
    public static final String TN = "tn";
    public static final String NETWORK = "net";
    public static final String WIFI = "wifi";
    public static final String WIFI_CONN = "wifi_conn";
    public static final String TERMINAL_TYPE = "terminal_type";
    public static final String TIME_STAMP = "timestamp";
    public static final String CUID = "cuid";
    public static final String S = "s";
    public static final String LOCATION = "location";
    public static final String UUID = "uuid";
    public static final String BDUSS = "bduss";
    public static final String SIGN = "sign";
    public static final String CHANNEL = "channel";
    public static final String APP_KEY = "appkey";
    public static final String CITY_ID = "cityid";
    public static final String OS = "os";
    public static final String APP_ID = "appid";
    public static final String STOKEN = "stoken";
    public static final String PACKAGE_NAME = "packname";
    public static final String TSMCID = "tsmcid";
    public static final String LOCATE_CITY_ID = "locate_city_id";
    /**
     * The value is the single letter "v", not "version".
     */
    public static final String APP_VERSION = "v";
    public static final String VERSION_SDK = "sdkversion";
    /**
     * VERSION_BNJS maps to "bnjsv", separate from the SDK version key "sdkversion".
     */
    public static final String VERSION_BNJS = "bnjsv";
    public static final String SCREEN_WIDTH = "swidth";
    public static final String SCREEN_HEIGHT = "sheight";

}
