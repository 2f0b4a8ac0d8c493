/*
 * Shows a custom toast at the top, center or bottom, and offers small helpers for activity state,
 * progress dialogs and keyboard visibility. Every show method feeds into showToastAt with its
 * gravity. Resource-id variants ignore id 0, and a null context falls back to the application. The
 * Text variants pass -1 as duration, which lets showToastAt choose by text length. The Context
 * variants pass 0, which equals Toast.LENGTH_SHORT and so always gives a short toast.
 */
package com.baidu.tuan.business.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;
import com.nuomi.merchant.R;

public class ToastUtils {
    /**
     * A null activity throws instead of returning null; otherwise the factory's progress dialog is
     * returned unshown.
     */
    public static NuomiBaseDialog createDialog(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        return DialogFactory.createProgressDialogV(activity);
    }

    /**
     * 0 is never a valid resource id, so it is skipped instead of failing in getString.
     */
    public static void showBottomToastRes(int resId) {
        if (resId != 0) {
            showBottomToastText(BUApplication.getInstance2().getString(resId));
        }
    }

    public static void showBottomToastResDuration(int resId, int duration) {
        if (resId != 0) {
            showBottomToastTextDuration(BUApplication.getInstance2().getString(resId), duration);
        }
    }

    public static void showBottomToastContextRes(Context context, int resId) {
        if (resId != 0) {
            // Passing 0, the value of Toast.LENGTH_SHORT, keeps this toast short even for long
            // text. showBottomToastRes passes -1, which gets a length-based duration.
            showBottomToastContextDuration(context, BUApplication.getInstance2().getString(resId), 0);
        }
    }

    public static void showBottomToastContext(Context context, CharSequence text) {
        showBottomToastContextDuration(context, text, 0);
    }

    public static void showBottomToastContextDuration(Context context, CharSequence text, int duration) {
        showToastAt(context, text, duration, Gravity.BOTTOM);
    }

    public static void showBottomToastText(CharSequence text) {
        // -1 matches neither LENGTH_SHORT (0) nor LENGTH_LONG (1), so showToastAt picks the
        // duration from the text length.
        showBottomToastTextDuration(text, -1);
    }

    public static void showBottomToastTextDuration(CharSequence text, int duration) {
        // A null context makes showToastAt use the application context.
        showBottomToastContextDuration(null, text, duration);
    }

    public static void showCenterToastRes(int resId) {
        if (resId != 0) {
            showCenterToastText(BUApplication.getInstance2().getString(resId));
        }
    }

    public static void showCenterToastResDuration(int resId, int duration) {
        if (resId != 0) {
            showCenterToastTextDuration(BUApplication.getInstance2().getString(resId), duration);
        }
    }

    public static void showCenterToastContextRes(Context context, int resId) {
        if (resId != 0) {
            showCenterToastContext(context, BUApplication.getInstance2().getString(resId));
        }
    }

    public static void showCenterToastContext(Context context, CharSequence text) {
        showCenterToastContextDuration(context, text, 0);
    }

    public static void showCenterToastContextDuration(Context context, CharSequence text, int duration) {
        showToastAt(context, text, duration, Gravity.CENTER);
    }

    public static void showCenterToastText(CharSequence text) {
        showCenterToastTextDuration(text, -1);
    }

    public static void showCenterToastTextDuration(CharSequence text, int duration) {
        showCenterToastContextDuration(null, text, duration);
    }

    /**
     * Returns false for a null, finishing or restricted activity, and treats any exception as not
     * alive. isDestroyed is only checked from API 17, because earlier versions lack it and such
     * activities count as alive.
     */
    @SuppressLint("NewApi")
    public static boolean isActivityAlive(Activity activity) {
        try {
            if (activity == null || activity.isFinishing() || activity.isRestricted())
                return false;

            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();

        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public static void showTopToastContextRes(Context context, int resId) {
        if (resId != 0) {
            showTopToastContext(context, BUApplication.getInstance2().getString(resId));
        }
    }

    public static void showTopToastContext(Context context, CharSequence text) {
        showTopToastContextDuration(context, text, 0);
    }

    public static void showTopToastContextDuration(Context context, CharSequence text, int duration) {
        showToastAt(context, text, duration, Gravity.TOP);
    }

    public static boolean isKeyboardShowing(Activity activity) {
        // activity must be non-null. A decor height of 1920 with a visible bottom of 1200 gives
        // 720, which is reported as showing. From API 23 the stable bottom inset (such as the
        // navigation bar) is taken off the gap first, and any remaining positive gap counts.
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = windowHeight - rect.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                keyboardHeight -= insets.getStableInsetBottom();
            }
        }
        return keyboardHeight > 0;
    }

    /**
     * Null or empty text shows nothing. The gravity argument is only ever TOP, CENTER or BOTTOM
     * from the public methods.
     */
    private static void showToastAt(Context context, CharSequence text, int duration, int gravity) {
        if (context == null) {
            context = BUApplication.getInstance2();
        }

        if (!TextUtils.isEmpty(text)) {
            // 非 LENGTH_SHORT/LENGTH_LONG 时按文字长度自适应
            if (duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT) {
                // With an automatic duration, a 16-character text gets LENGTH_LONG and a
                // 15-character text gets LENGTH_SHORT.
                if (text.length() > 15) {
                    duration = Toast.LENGTH_LONG;
                } else {
                    duration = Toast.LENGTH_SHORT;
                }
            }

            // The toast object comes from ToastHelper and gets a newly inflated view, text,
            // duration and gravity on every call.
            Toast toast = ToastHelper.getInstance().getToast();
            View contentView = ((LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_toast, null);
            ((TextView) contentView.findViewById(R.id.tv_message)).setText(text);
            toast.setView(contentView);
            toast.setDuration(duration);

            if (gravity == Gravity.TOP) {
                // TOP and BOTTOM are pushed 50dp in from the screen edge; CENTER uses no offset.
                toast.setGravity(Gravity.TOP, 0, DensityUtil2.dpToPx(context, 50.0F));
            } else if (gravity == Gravity.CENTER) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setGravity(Gravity.BOTTOM, 0, DensityUtil2.dpToPx(context, 50.0F));
            }
            toast.show();
        }
    }
}
