/*
 * Starts camera and image-picker activities for a result and answers two questions about app
 * state: whether its process is in the background and whether the screen is landscape. Both
 * launchers build an intent and pass it to startActivitySafely, whose boolean result tells whether
 * an activity accepted it.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.List;

public class IntentUtils {

    private static final String logTag = IntentUtils.class.getSimpleName();
    public static boolean startPickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return startActivitySafely(activity, intent, requestCode);
    }

    /**
     * Only ActivityNotFoundException is caught and logged, which turns a missing handler into
     * false; other exceptions propagate to the caller.
     */
    public static boolean startActivitySafely(Activity activity, Intent intent, int requestCode) {
        boolean result = false;

        try {
            activity.startActivityForResult(intent, requestCode);
            result = true;
        } catch (ActivityNotFoundException err) {
            Log.e(logTag, "Failed to start activity", err);
        }

        return result;
    }


    public static boolean startCamera(Activity activity, String filePath, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is asked to write its photo to filePath, passed as a file Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        return startActivitySafely(activity, intent, requestCode);
    }

    /**
     * 判断当前APP是否在后台运行.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // Finds this app's own process by package name and reports background only when its
        // importance equals 400; if the process is not listed, the result is false.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == 400;
            }
        }
        return false;
    }

    public static boolean isLandscape(Context context) {
        boolean isLandscape = false;
        // Only ORIENTATION_LANDSCAPE yields true; undefined and any other value count as not
        // landscape.
        switch(context.getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_UNDEFINED:
                isLandscape = false;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                isLandscape = false;
                break;
            default:
                isLandscape = false;
                break;
        }
        return  isLandscape;
    }

}
