/*
 * Reads build and package facts from the application singleton: whether it is debuggable, and a
 * User-Agent string made from the package name, version name and Android release.
 */
package com.baidu.tuan.businesslib.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 调试标志：应用是否以可调试方式构建
 */
public class AppDebugFlags {

    public static boolean isDebug() {
        // True only when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return (BDApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The User-Agent of mapi requests: "MApi 1.0 (package version; Android release)".
     */
    public static String getMapiOptions() {
        BDApplication app = BDApplication.getInstance();
        String version = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            // If the lookup fails, version stays "" and the string is still built.
            e.printStackTrace();
        }
        // A null versionName prints as "null" in the result.
        return "MApi 1.0 (" + app.getPackageName() + " " + version + "; Android " + Build.VERSION.RELEASE + ")";
    }
}
