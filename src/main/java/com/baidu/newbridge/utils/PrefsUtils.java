/*
 * Wraps one SharedPreferences file named after the app's package, opened in multi-process mode. It
 * is created once, either by an explicit init call or lazily by the first getter or setter through
 * BridgeApplication.context. After that, every read and write shares the same instance.
 */
package com.baidu.newbridge.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.newbridge.application.BridgeApplication;

/**
 * SharedPreferences 读写工具
 *
 */

@SuppressLint("NewApi")
public class PrefsUtils {

    private static SharedPreferences prefs;

    public static int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    /**
     * Returns the cached instance if there is one. Otherwise it falls back to
     * BridgeApplication.context, and throws if that is still null, since there is no context to
     * open the file with.
     */
    public static SharedPreferences getPrefs() {
        if (prefs != null) {
            return prefs;
        } else if (BridgeApplication.context == null) {
            throw new RuntimeException(
                    "please call iniPrefs(context) in the Application class onCreate.");
        } else {
            init(BridgeApplication.context);
            return prefs;
        }
    }

    public static String getString2(String key, String default_result) {
        return getPrefs().getString(key, default_result);
    }

    public static void init(Context context) {
        // Only the first call that reaches this point opens the file. Later calls keep the
        // existing instance, even if they pass a different context.
        if (prefs == null) {
            String key = context.getPackageName();
            if (key == null)
                throw new NullPointerException("Prefs key may not be null");
            prefs = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
        }
    }

    public static boolean getBoolean2(String key, boolean def_result) {
        return getPrefs().getBoolean(key, def_result);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        // apply is available only from API 9 and writes to disk asynchronously. Below that level,
        // commit writes synchronously instead.
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
