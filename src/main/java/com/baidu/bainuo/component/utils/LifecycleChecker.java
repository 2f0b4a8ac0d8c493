/*
 * Reports whether an activity, or a fragment's host activity, can still be used. That means it is
 * non-null, not finishing, not restricted and, on API 17 and later, not destroyed.
 */
package com.baidu.bainuo.component.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

public class LifecycleChecker implements NoProguard {
    public static boolean checkLifecycle(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isRestricted()) {
            // Activity.isDestroyed exists only from API 17, so older devices skip that check and
            // pass.
            return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()?false:true;
        } else {
            return false;
        }
    }

    public static boolean checkLifecycle(Fragment fragment) {
        // The fragment must also not be in the middle of removal and must still be attached to an
        // activity.
        if (fragment != null && !fragment.isRemoving() && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isRestricted()) {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    if (fragment.getActivity().isDestroyed()) {
                        return false;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }
}
