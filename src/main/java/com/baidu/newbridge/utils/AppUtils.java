/*
 * Reads app package metadata and the telephony device ID through the application context held in
 * BridgeApplication. The version name is loaded lazily on first request, while the device ID is
 * queried afresh on each call rather than stored in the deviceId field.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.baidu.newbridge.application.BridgeApplication;

public class AppUtils {

    private static int versionCode = 0;

    private static String versionName = null;
    private static String packageName = null;

    private static String deviceId = null;
    private static String deviceName = null;
    private static int deviceOS = 0;
    private static int deviceType = 0;
    private static String deviceOSVersion = null;


    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    public static int maxFileSize = 20 * 1024 * 1024;

    public static String getVersionName() {
        if (versionName == null) {
            loadPackageInfo();
        }

        return versionName;
    }

    /**
     * Fills packageName, versionCode and versionName from the package manager. If the lookup
     * fails, the stack trace is printed and versionName stays null, so the next getVersionName
     * call tries again.
     */
    public static void loadPackageInfo() {
        packageName = BridgeApplication.context.getPackageName();
        try {
            PackageInfo packInfo = BridgeApplication.context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = packInfo.versionCode;
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) BridgeApplication.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String devId = telephonyManager.getDeviceId();
        // A blank ID is replaced with an empty string before it is returned.
        if (StringUtils.isBlank(devId)) {
            devId = "";
        }
        return devId;
    }
}
