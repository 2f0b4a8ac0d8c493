/*
 * Converts between density-independent pixels and physical pixels, using either the system density
 * read once at class load or a given context's density.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static int SCREEN_WIDTH;

    public static int SCREEN_HEIGHT;

    public static int dip2px(int dip) {
        // Adding 0.5 before the cast rounds to nearest for non-negative input; 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dip * DENSITY + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }


    public static int px2dip(int px) {
        return (int) (px / DENSITY + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


}
