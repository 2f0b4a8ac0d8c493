/*
 * Reports the current network category and supplies a stable device identifier. Both depend on
 * setAppContext having stored a context first, because the system-service lookups and the CUID
 * library call use it. The connectivity and telephony managers are looked up once and cached in
 * volatile fields with double-checked locking.
 */
package com.baidu.tuan.business.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.tuan.business.app.BUApplication;

import java.util.UUID;

public class NetworkUtil2 {
    private static volatile ConnectivityManager connectivityManager = null;
    private static volatile TelephonyManager telephonyManager = null;
    private static Context appContext;

    /**
     * No active network, or one that is not available, gives NOT_AVAILABLE. Any Wi-Fi connection
     * gives WIFI. Otherwise the telephony network type maps to 2G, 3G or 4G, and a mobile type not
     * listed also returns NOT_AVAILABLE.
     */
    public static NetworkType getNetworkType2() {
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
        if(networkInfo == null || !networkInfo.isAvailable()) {
            return NetworkType.NOT_AVAILABLE;
        }

        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }

        switch (getTelephonyManager().getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkType.SECOND_GENERATION;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.THIRD_GENERATION;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.FOURTH_GENERATION;
        }

        return NetworkType.NOT_AVAILABLE;
    }

    public static void setAppContext(Context context){
        appContext = context;
    }
    /**
     * Prefers the CUID from the library and updates the cached preference when the two differ. If
     * the library returns an empty value, the cached id is used, or a random UUID is generated and
     * stored when none is cached, so later calls return the same id. Any exception yields a fixed
     * default string.
     */
    public static String getCuid(){
        String cuid;
        try {
            String deviceCuid = CommonParam.getCUID(appContext);
            String cacheCuid = BUApplication.getPreference().getDeviceCuid();
            if (TextUtils.isEmpty(deviceCuid)) {
                if (TextUtils.isEmpty(cacheCuid)) {
                    cacheCuid = UUID.randomUUID().toString();
                    BUApplication.getPreference().setDeviceCuid(cacheCuid);
                }
                cuid = cacheCuid;
            } else {
                if (!deviceCuid.equals(cacheCuid)) {
                    BUApplication.getPreference().setDeviceCuid(deviceCuid);
                }
                cuid = deviceCuid;
            }
        } catch (Exception e){
            cuid = "baidunuomimerchantdefaultcuid";
        }
        return cuid;
    }

    private static ConnectivityManager getConnectivityManager() {
        if(connectivityManager == null) {
            synchronized (NetworkUtil2.class) {
                if(connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }

        return connectivityManager;
    }

    private static TelephonyManager getTelephonyManager() {
        if(telephonyManager == null) {
            synchronized (NetworkUtil2.class) {
                if(telephonyManager == null) {
                    telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }

        return telephonyManager;
    }
}
