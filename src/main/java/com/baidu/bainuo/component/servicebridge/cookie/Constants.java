/*
 * Service name and action codes shared by MinorCookieManager, which sends them, and
 * MajorCookieManager, which switches on them. Both sides must agree on each number. A code missing
 * from that switch is ignored and yields null.
 */
package com.baidu.bainuo.component.servicebridge.cookie;

public class Constants {
    public static final String SERVICE_NAME = "cookieManager";
    public static final int ACTION_CODE_SYNC = 1;
    public static final int ACTION_CODE_START_SYNC = 2;
    public static final int ACTION_CODE_STOP_SYNC = 3;
    public static final int ACTION_CODE_SET_ACCEPT_COOKIE = 4;
    public static final int ACTION_CODE_ACCEPT_COOKIE = 5;
    public static final int ACTION_CODE_SET_COOKIE = 6;
    public static final int ACTION_CODE_GET_COOKIE = 7;
    public static final int ACTION_CODE_REMOVE_SESSION_COOKIE = 8;
    public static final int ACTION_CODE_REMOVE_ALL_COOKIE = 9;
    public static final int ACTION_CODE_HAS_COOKIE = 10;
    public static final int ACTION_CODE_REMOVE_EXPIRED_COOKIE = 11;
}
