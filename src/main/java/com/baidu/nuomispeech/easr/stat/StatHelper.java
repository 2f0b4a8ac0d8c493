package com.baidu.nuomispeech.easr.stat;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.nuomivoicerecognition.android.Device;

/**
 * Usage statistics of the offline recognizer: the header that describes this device and app.
 */
public class StatHelper {
    private static final String TAG = "StatHelper";

    /**
     * "pkg=..&cuid=..&os=Android <release>&model=..", plus "&appid=.." when one is given.
     */
    public static String getStatHeader(Context context, String appId) {
        StringBuilder sb = new StringBuilder();
        sb.append("pkg=").append(context.getPackageName());
        sb.append("&cuid=").append(Device.getDeviceID(context));
        sb.append("&os=Android ").append(Build.VERSION.RELEASE);
        sb.append("&model=").append(Build.MODEL);
        if (appId != null) {
            sb.append("&appid=").append(appId);
        }
        return sb.toString();
    }

    /**
     * The offline recognizer (a native library the app does not carry) records no statistics, so
     * there is nothing to send; the header is logged.
     */
    public static void uploadStatDatas(Context context, String appId) {
        Log.i(TAG, "no statistics recorded for " + getStatHeader(context, appId));
    }
}
