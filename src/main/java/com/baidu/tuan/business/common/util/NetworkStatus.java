/*
 * Answers whether the device is online and whether it is on Wi-Fi, caching each answer for 10
 * seconds of server time so that repeated calls skip the system lookups. The two answers keep
 * separate timestamps and refresh independently.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.network.NetworkType;
import com.baidu.tuan.business.common.network.NetworkUtil2;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkStatus {

    private static boolean connected;
    private static long lastConnectedCheck;

    private static boolean wifiConnected;
    private static long lastWifiCheck;

    private static long cacheIntervalMillis = 10000L;

    private static AtomicBoolean checking = new AtomicBoolean(false);


    public static boolean isConnected() {
        // The comparison is strictly greater: a result checked at 100000 ms is reused at 110000
        // and recomputed at 110001.
        if (ServerTimeManager.getServerTime() - lastConnectedCheck > cacheIntervalMillis) {
            connected = checkConnected();
            lastConnectedCheck = ServerTimeManager.getServerTime();
            return connected;
        } else {
            return connected;
        }
    }

    public static boolean isWifi() {
        if (ServerTimeManager.getServerTime() - lastWifiCheck > cacheIntervalMillis) {
            wifiConnected = checkWifi();
            lastWifiCheck = ServerTimeManager.getServerTime();
            return wifiConnected;
        } else {
            return wifiConnected;
        }
    }

    /**
     * Public and uncached: a direct call always queries the network type and does not update the
     * cached value.
     */
    public static boolean checkWifi() {
        NetworkType type = NetworkUtil2.getNetworkType2();
        return type == NetworkType.WIFI;
    }

    /**
     * A missing connectivity service and a missing active network both count as offline; otherwise
     * the active network's connected state decides.
     */
    private static boolean checkConnected() {
        boolean hasConnectedNetwork = false;
        ConnectivityManager cm = (ConnectivityManager) BUApplication.getInstance2().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            hasConnectedNetwork = activeNetworkInfo.isConnected();
        }
        return hasConnectedNetwork;
    }

}
