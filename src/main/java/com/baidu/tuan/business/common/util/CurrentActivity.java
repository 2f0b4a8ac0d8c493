/*
 * Holds a weak reference to one activity so other code can reach it without keeping it alive;
 * getActivity returns null when none was set or the activity has been collected.
 */
package com.baidu.tuan.business.common.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivity {
    private static CurrentActivity instance = new CurrentActivity();
    private WeakReference<Activity> activityRef;

    private CurrentActivity() {
    }

    public static CurrentActivity getInstance() {
        if (instance == null) {
            synchronized (CurrentActivity.class) {
                if (instance == null) {
                    instance = new CurrentActivity();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the previous reference; it is synchronized together with getActivity.
     */
    public synchronized void setActivity(Activity ctx) {
        activityRef = new WeakReference<>(ctx);
    }

    public synchronized Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }
}
