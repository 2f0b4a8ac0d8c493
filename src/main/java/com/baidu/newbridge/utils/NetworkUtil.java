/*
 * Answers questions about the active network using the system ConnectivityManager: whether a
 * network exists and is up, whether it is wifi, and whether it is fast enough. Each query asks the
 * system again and keeps no state. All methods but isFastNetwork use the application's stored
 * context.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.newbridge.application.BridgeApplication;

/**
 * The network this device is on.
 */
public class NetworkUtil {

    /**
     * Null when the service is missing or no network is active; every caller treats null as false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(BridgeApplication.context);
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(BridgeApplication.context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork(BridgeApplication.context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True on wifi, ethernet and 3G or faster mobile networks. */
    public static boolean isFastNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Example: a mobile network on EDGE returns false, while LTE or any subtype not listed
        // falls to default and returns true.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
