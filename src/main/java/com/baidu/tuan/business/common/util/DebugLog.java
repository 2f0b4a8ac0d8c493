/*
 * Sends debug and info messages to the platform log only while ApiUrlProvider reports test mode;
 * otherwise each call does nothing.
 */
package com.baidu.tuan.business.common.util;

import android.util.Log;

import com.baidu.tuan.business.common.ApiUrlProvider;

/**
 * 此类整合了log，并且是线上环境关闭 Log 输出。
 */
public final class DebugLog {

    public static void debug(String tag, String message) {
        if (ApiUrlProvider.getInstance().isTestMode()) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (ApiUrlProvider.getInstance().isTestMode()) {
            Log.i(tag, message);
        }
    }

}
