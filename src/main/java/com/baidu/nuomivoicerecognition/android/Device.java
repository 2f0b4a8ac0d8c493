package com.baidu.nuomivoicerecognition.android;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id (cuid) sent with recognition requests: the MD5 of the Android id and the package.
 */
public final class Device {

    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId == null ? "" : androidId) + "|" + context.getPackageName();
        return MD5Util.toMd5(seed.getBytes(), true);
    }
}
