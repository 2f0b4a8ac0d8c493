package com.baidu.tuan.business.common.util;

import android.content.pm.PackageManager;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesslib.app.AppDebugFlags;

/**
 * What this build and this device show or allow.
 */
public final class DebugFlags {

    private DebugFlags() {
    }

    public static boolean isDebugMode() {
        return AppDebugFlags.isDebug();
    }

    /** A release build: one that is not built debuggable. */
    public static boolean isReleaseBuild() {
        return !AppDebugFlags.isDebug();
    }

    /** Whether the device can place a phone call (a pad without telephony can't). */
    public static boolean isCallSupported() {
        return BUApplication.getInstance2().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** The share entries (share to friends, share a shop). */
    public static boolean isShareVisible() {
        return true;
    }

    /** The check-for-update entry. */
    public static boolean isCheckUpdateVisible() {
        return true;
    }
}
