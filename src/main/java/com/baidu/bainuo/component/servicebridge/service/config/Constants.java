/*
 * Holds the service name and integer action codes that both config bridge sides share: the minor
 * side sends 1–4 and 8 and the major side answers them, while the major side sends 5 and 6 back.
 */
package com.baidu.bainuo.component.servicebridge.service.config;

public class Constants {
    public static final String SERVICE_NAME = "config";

    // method type
    public static final int ACTION_CODE_GET_CONFIG = 1;
    public static final int ACTION_CODE_GET_VALID = 2;
    public static final int ACTION_CODE_REFRESH = 3;
    public static final int ACTION_CODE_REFRESH_SYNC = 4;
    public static final int ACTION_CODE_IS_CONFIG_REFRESHING = 8;
    // method callback type
    public static final int ACTION_CODE_CONFIG_CHANGED_FINISH = 5;
    public static final int ACTION_CODE_CONFIG_CHANGED_FAILED = 6;
}
