package com.baidu.ecom.paymodule;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.baidu.ecom.paymodule";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "online";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";
    // Fields from build type: release
    public final static String API_URL = "https://api.vendor.example/";
    public final static String EYE_URL = "https://mobile2.vendor.example/eye-web/json/";
}
