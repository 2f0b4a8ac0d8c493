package cn.talreno.esign.tsignlivenesssdk.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens, so that a new flow can close what an earlier one left behind.
 */
public class ActivityUtil {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every registered screen except the given one.
     */
    public static synchronized void finishAll(Activity except) {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (except != null) {
            activities.add(new WeakReference<>(except));
        }
    }
}
