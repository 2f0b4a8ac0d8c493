/*
 * Pixel-size helpers for views.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;

import com.baidu.bainuo.component.common.DcpsEnv;

public class ViewUtils {

    public static int dpToPx(Context context, int dp) {
        if (context != null) {
            // Adds 0.5 before truncating, which rounds the result: density 2.75 and 10 dp give
            // 27.5 + 0.5 = 28.
            return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
        }
        return 0;
    }


    /**
     * @return the default height of actionbar
     */
    public static int getDefaultActionBarHeight() {
        // Resolves the dimen id by name through DcpsEnv, and getDimensionPixelSize rounds the
        // value to whole pixels.
        return DcpsEnv.getContext().getResources().getDimensionPixelSize(
                DcpsEnv.getResource("component_actionbar_default_height", "dimen"));
    }

}
