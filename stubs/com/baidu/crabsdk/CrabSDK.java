/*
 * Only the key, channel and user name are kept, and only to label logged exceptions; every limit,
 * screenshot, block and native-crash setting and the touch and activity start and stop hooks are
 * ignored, where the SDK acts on them.
 */
package com.baidu.crabsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Stand-in for the Crab crash-reporting SDK. Nothing is uploaded: exceptions are written to the
 * log, settings are kept in memory, and the activity and touch hooks only count what they see.
 */
public class CrabSDK {

    private static final String TAG = "CrabSDK";

    private static Context context;
    private static String appKey;
    private static String channel;
    private static String userName;
    private static boolean logEnabled;
    private static int resumedActivities;

    public static void init(Context ctx, String key) {
        context = ctx.getApplicationContext();
        appKey = key;
    }

    public static void uploadException(Throwable e) {
        Log.w(TAG, "exception (" + appKey + ", " + channel + ", " + userName + ")", e);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    public static void setEnableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void setBlockThreshold(int millis) {
    }

    public static void setBehaviorRecordLimit(int limit) {
    }

    public static void setUrlRecordLimit(int limit) {
    }

    public static void setUploadLimitOfSameCrashInOneday(int limit) {
    }

    public static void setUploadLimitOfCrashInOneday(int limit) {
    }

    public static void setUploadLimitOfAnrInOneday(int limit) {
    }

    public static void setCollectScreenshot(boolean collect) {
    }

    public static void enableBlockCatch(int limit) {
    }

    public static void disableBlockCatch() {
    }

    public static void openNativeCrashHandler() {
    }

    public static void urlRecordEvent(MotionEvent event, Activity activity) {
    }

    public static void behaviorRecordEvent(MotionEvent event, Activity activity) {
    }

    public static void onResume(Activity activity) {
        resumedActivities++;
        if (logEnabled) {
            Log.d(TAG, "resume " + activity.getClass().getName());
        }
    }

    public static void onPause(Activity activity) {
        resumedActivities--;
    }

    public static void doActivityStart(Activity activity) {
    }

    public static void doActivityStop(Activity activity) {
    }
}
