/*
 * dip2px multiplies by screen density and adds 0.5 before truncating, so 3 dp at density 1.5 gives
 * 5 px.
 */
package com.baidu.tuan.core.util;

import android.content.Context;

public class BDUtils {
    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
