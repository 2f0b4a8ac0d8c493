/*
 * Classifies the current connection as Wi-Fi, 2G, 3G, 4G or none, either as an int code or as a
 * short name. The system ConnectivityManager and TelephonyManager are fetched lazily and cached.
 * Wi-Fi is decided from the active network's type, and every other active network from the
 * telephony network type.
 */
package com.baidu.ultranet.analyst;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.ultranet.Log;

import java.net.Proxy;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;

public final class NetworkTypeDetector {

    /**
     * Codes returned by getNetworkType; NETWORK_NONE covers both no active network and missing
     * system services.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_NONE = 5;

    private static final URI appUri = URI.create("http://app.example");
    private static final HttpHost testHostA = new HttpHost("10.0.0.172");
    private static final HttpHost testHostB = new HttpHost("10.0.0.200");
    private static final Map<HttpHost, Proxy> proxyMap = new HashMap<HttpHost, Proxy>();
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    private Context context;

    public NetworkTypeDetector(Context context) {
        this.context = context;
    }

    /**
     * Caches the manager after the first successful lookup. If the lookup throws, the failure is
     * logged, null is returned and the next call tries again.
     */
    private ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                Log.w("network", "cannot get connectivity manager, maybe the permission is missing in AndroidManifest.xml?", e);
            }
        }
        return connectivityManager;
    }

    private TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                Log.w("network", "cannot get telephonyManager, maybe the permission is missing in AndroidManifest.xml?", e);
            }
        }
        return telephonyManager;
    }

    /**
     * NETWORK_NONE and any unexpected code both map to "unknown", so the name can't tell them
     * apart.
     */
    public final String getNetworkTypeName() {
        String name;
        switch (getNetworkType()) {
            case NETWORK_NONE:
                name = "unknown";
                break;
            case NETWORK_2G:
                name = "2g";
                break;
            case NETWORK_WIFI:
                name = "wifi";
                break;
            case NETWORK_3G:
                name = "3g";
                break;
            case NETWORK_4G:
                name = "4g";
                break;
            default:
                name = "unknown";
                break;
        }
        return name;
    }

    public final int getNetworkType() {
        int retCode = NETWORK_NONE;
        ConnectivityManager connManager = getConnectivityManager();
        TelephonyManager telManager = getTelephonyManager();
        // Both managers are required; without either one the answer is NETWORK_NONE, even with
        // Wi-Fi up.
        if (connManager == null || telManager == null) {
            return retCode;
        }
        NetworkInfo currentNetwork = connManager.getActiveNetworkInfo();
        // No active network leaves the default, NETWORK_NONE.
        if (currentNetwork != null) {
            int networkType = currentNetwork.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                retCode = NETWORK_WIFI;
            } else {
                // Any active non-Wi-Fi network is judged by the telephony type, e.g. HSPA gives
                // NETWORK_3G and LTE gives NETWORK_4G.
                networkType = telManager.getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        retCode = NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        retCode = NETWORK_4G;
                        break;
                    // Everything not listed falls to 2G, including an unknown telephony type and
                    // connections that are neither cellular nor Wi-Fi.
                    default:
                        retCode = NETWORK_2G;
                        break;
                }
            }
        }
        return retCode;
    }
}
