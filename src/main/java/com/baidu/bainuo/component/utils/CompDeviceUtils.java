/*
 * Builds a JSON snapshot of nearby and connected wifi access points. getWifiCoon reads scan
 * results from the system WifiManager and turns each into a {mac, sig, ssid} object, with the
 * signal mapped onto a 0–100 scale by calculateSignalLevel. It sorts them strongest first with
 * SignalComparator and keeps up to a configured count under "wifi". The connected access point is
 * added separately under "wifi_conn", with its quoted SSID unwrapped by getSSID.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.service.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompDeviceUtils implements NoProguard {

    /**
     * Maps an RSSI in dBm linearly onto 0..numLevels-1, clamping at -100 and -55. With numLevels
     * 101 and rssi -70, (-70 + 100) * 100 / 45 = 66.67, which truncates to 66.
     */
    private static int calculateSignalLevel(int rssi, int numLevels) {
        if (rssi <= -100) {
            // 最低信号
            return 0;
        } else if (rssi >= -55) {
            // 最高信号
            return numLevels - 1;
        } else {
            float inputRange = (-55 - -100);
            float outputRange = (numLevels - 1);
            return (int) ((float) (rssi - -100) * outputRange / inputRange);
        }
    }

    /**
     * Strips one pair of surrounding double quotes, so "home" in quotes becomes home; null, empty
     * or unquoted values are returned unchanged.
     */
    private static String getSSID(String ssid) {
        if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static JSONObject getWifiCoon() {
        WifiManager wifiManager = (WifiManager) DcpsAPI.getApplication().getSystemService(Context
                .WIFI_SERVICE);
        JSONArray wifiArray = new JSONArray();
        JSONObject wifiObj = new JSONObject();
        List<JSONObject> wifiList = new ArrayList<JSONObject>();

        List<ScanResult> scanResults = null;
        try {
            scanResults = wifiManager.getScanResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to 10 entries. The "maxWifinum" value in the "wificonf" config replaces it, and
        // any failure while reading it keeps the default.
        int maxWifinum = 10;
        try {
            JsonObject config = ServiceManager.instance().configService().getJsonObject("wificonf");
            if (config != null) {
                maxWifinum = config.getAsJsonPrimitive("maxWifinum").getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scanResults != null && scanResults.size() > 0) {
            int size = scanResults.size();
            for (int i = 0; i < size; i++) {
                ScanResult scanResult = scanResults.get(i);
                try {
                    JSONObject item = new JSONObject();
                    item.put("mac", scanResult.BSSID);
                    item.put("sig", calculateSignalLevel(scanResult.level, 101));
                    item.put("ssid", scanResult.SSID);
                    wifiList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(wifiList, new SignalComparator());
            // Copies up to maxWifinum of the sorted entries, so the weakest signals are dropped
            // first.
            int limit = size > maxWifinum ? maxWifinum : size;
            for (int i = 0; i < limit; i++) {
                wifiArray.put(wifiList.get(i));
            }
        }
        WifiInfo wifi = wifiManager.getConnectionInfo();
        JSONObject wifiConn = new JSONObject();
        // wifi_conn is left out when there is no connection info or its BSSID is empty, while
        // "wifi" is still added, possibly as an empty array.
        if (wifi != null && !TextUtils.isEmpty(wifi.getBSSID())) {
            try {
                wifiConn.put("mac", wifi.getBSSID());
                wifiConn.put("sig", calculateSignalLevel(wifi.getRssi(), 101));
                wifiConn.put("ssid", getSSID(wifi.getSSID()));
                wifiObj.put("wifi_conn", wifiConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            wifiObj.put("wifi", wifiArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wifiObj;
    }

}
