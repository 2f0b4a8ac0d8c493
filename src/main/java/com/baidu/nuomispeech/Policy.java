package com.baidu.nuomispeech;

import android.content.Context;

import com.baidu.nuomivoicerecognition.android.Device;
import com.baidu.nuomivoicerecognition.android.Util;

/**
 * Defaults of the recognition request when the caller gives none.
 */
class Policy {
    private static final String SDK_VERSION = "2.1.20";

    static int sample(Context context) {
        return 16000;
    }

    /**
     * The app that asks: its package name.
     */
    static String app(Context context) {
        return context.getPackageName();
    }

    static String pfm(Context context) {
        return Util.pfm(context);
    }

    static String uid(Context context) {
        return Device.getDeviceID(context);
    }

    static String ver(Context context) {
        return SDK_VERSION;
    }
}
