/*
 * Static helpers for density conversion, name-based resource lookup in the app package, and
 * posting work to the main thread. Drawable and layout names get the fc_pay_ prefix; other
 * resources are looked up by the exact name.
 */
package com.baidu.ecom.paymodule.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SystemUtil {
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String RESOURCE_PRE = "fc_pay_";
    public static int dpToPx(Context context, float dpvalue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which yields 5px.
        return (int) (dpvalue * scale + 0.5f);
    }
    
    public static int getColorId(Context context, String name) {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
    
    public static int getDimenId(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }
    
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(RESOURCE_PRE + name, "drawable", context.getPackageName());
    }
    
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
    
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(RESOURCE_PRE + name, "layout", context.getPackageName());
    }
    
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    
    public static float pxToDp(Context context, int pxvalue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The result is not rounded: 45px at density 1.5 returns 30.0.
        return (pxvalue / scale);
    }
    
    public static void runOnMainThread(Runnable run) {
        // The runnable is always queued on the main looper, even when the caller is already on the
        // main thread, so it runs later instead of inline.
        mHandler.post(run);
    }
    
    
    
}
