package com.baidu.merchant.sv.data.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baidu.tuan.businesscore.util.DensityUtil2;

/**
 * Sizes in dp, and the tab fragments of the SV main screens, which are added once and then shown
 * or hidden by tag.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtil2.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil2.dpToPx(context, dp);
    }

    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** Shows the fragment added under tag; nothing happens when none was added. */
    public static void showFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public static void hideFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
