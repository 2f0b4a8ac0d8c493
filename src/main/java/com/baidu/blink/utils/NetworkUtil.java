/*
 * Reads this device's network state through the Android connectivity service, its Wi-Fi MAC
 * address through the Wi-Fi service, and its first non-loopback IP by walking the network
 * interfaces. Each static method stands alone and answers false or null when a service or value is
 * missing.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network state and addresses of this device.
 */
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    /** True when a network is connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, so the answer is false rather than an error.
        return info != null && info.isConnected();
    }

    /** True when a network is connected or connecting. */
    public static boolean isNetWorkOk(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Unlike isConnected, a network that is still connecting also counts as ok.
        return info != null && info.isConnectedOrConnecting();
    }

    public static String getLocalMacAddress(Context context) {
        // The Wi-Fi service is looked up on the application context, and the MAC address is null
        // when Wi-Fi gives no connection info.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /** The first non-loopback address of this device, or null. */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and addresses come in the platform's order, so the result is IPv4 or
            // IPv6, whichever non-loopback address comes first.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any error is logged, and the method then returns null.
            BlkLogUtil.e(TAG, "getLocalIpAddress", e);
        }
        return null;
    }
}
