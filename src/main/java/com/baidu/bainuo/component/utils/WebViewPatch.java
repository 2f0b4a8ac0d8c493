/*
 * Decides once per process whether the installed Android System WebView needs the Blink thread
 * workaround, and caches the answer in a static Boolean. The decision checks the API level first,
 * then the WebView package's version code.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.tuan.core.util.Log;

public class WebViewPatch {
    private static final String TAG = "comp_webview_patch";
    /**
     * Null means not yet decided; every outcome except a null context is stored here.
     */
    private static Boolean sFixBlinkThreadStuckBug;  // 缓存的判断结果

    /**
     * 判断当前设备Android System WebView版本是否需要修复Blink线程卡死bug
     * 需要修复返回true，否则返回false
     */
    public static boolean shouldFixBlinkThreadStuckBug(Context context) {
        if (sFixBlinkThreadStuckBug != null) {
            return sFixBlinkThreadStuckBug;
        }

        // 只有android 5.0以上才可能遇到此bug
        if (Build.VERSION.SDK_INT < 21) {
            sFixBlinkThreadStuckBug = false;
            return sFixBlinkThreadStuckBug;
        }

        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
                Log.d(TAG, "Android System WebView version name: " + packageInfo.versionName);
                Log.d(TAG, "Android System WebView version code: " + packageInfo.versionCode);

                // Version codes up to and including this value count as not needing the fix; any
                // newer code does.
                if (packageInfo.versionCode <= 246011700) {
                    sFixBlinkThreadStuckBug = false;
                } else {
                    sFixBlinkThreadStuckBug = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("webbug", "Android System WebView is not found");
                sFixBlinkThreadStuckBug = false;
            } catch (Exception | Error e) {
                // Any other failure while reading the package info is treated as needing the fix.
                sFixBlinkThreadStuckBug = true;
            }
        } else {
            // Returns false without caching, so a later call that has a context still runs the
            // check.
            return false;
        }
        return sFixBlinkThreadStuckBug;
    }
}
