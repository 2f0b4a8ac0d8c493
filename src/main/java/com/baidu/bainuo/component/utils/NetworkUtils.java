package com.baidu.bainuo.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Network state for component downloads.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_MOBILE_FAST = 2;
    public static final int NETWORK_WIFI = 3;

    /**
     * @return {@link #NETWORK_NONE} without a usable network, {@link #NETWORK_2G} on a slow mobile
     * network, {@link #NETWORK_MOBILE_FAST} on a 3G or faster one, {@link #NETWORK_WIFI} on any
     * other network (wifi, ethernet)
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_WIFI;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                default:
                    return NETWORK_MOBILE_FAST;
            }
        } catch (Exception e) {
            return NETWORK_NONE;
        }
    }

    /**
     * HTTP connection reuse is broken before Froyo: turn keep-alive off there.
     */
    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
