/*
 * Wraps one private SharedPreferences file held in a static field. initPrefs must run before
 * putString or getString, because both read that field.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preference file, opened once by initPrefs.
 */
public class PreferencesUtil {

    private static final String PREFS_NAME = "com.baidu.blink.prefs";

    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, and the new value can be read at once.
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
