/*
 * Builds the full-page tip views an Activity shows while loading or after a failure, all from the
 * same page_tip layout. The loading variant shows only its loading section, with an animated icon
 * and optional text. The error variant shows only its normal section, with an icon, text and an
 * optional retry button. Each builder returns null when ToastUtils reports the activity is no
 * longer alive. Zero or unreadable resources fall back to default icons and strings.
 */
package com.baidu.tuan.business.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

public class PageTipViews {
    public static View createLoadingView(Activity activity) {
        return createLoadingViewWithText(activity, null);
    }

    /**
     * A zero resource shows the spinner without text; a resource that cannot be read falls back to
     * the tip_loading string.
     */
    public static View createLoadingViewWithTextRes(Activity activity, int textRes) {
        if (textRes == 0) {
            return createLoadingViewWithText(activity, null);
        }
        try {
            return createLoadingViewWithText(activity, activity.getString(textRes));
        } catch (Exception e) {
            return createLoadingViewWithText(activity, activity.getString(R.string.tip_loading));
        }
    }

    /**
     * 创建出错时被展示的内容。
     * 
     * @param activity 展现出错时的界面的 Activity。
     * @param iconRes 错误图标。0 表示使用默认的图标。
     * @param textRes 错误显示的文本内容。0 表示使用默认的提示值。
     * @param retryListener 重试时的监听。如果为 null，则不会显示重试按钮。
     * @param container 展现错误的容器。
     * 
     * @return View 错误内容
     */
    public static View createErrorView(Activity activity, int iconRes, int textRes,
            View.OnClickListener retryListener, ViewGroup container) {
        if (!ToastUtils.isActivityAlive(activity)) {
            return null;
        }

        Drawable drawable;
        // An icon of 0, or one that is not found, becomes page_loading_fail; text of 0, or text
        // that cannot be read, becomes tip_sys_error.
        if (iconRes == 0) {
            drawable = activity.getResources().getDrawable(R.drawable.page_loading_fail);
        } else {
            try {
                drawable = activity.getResources().getDrawable(iconRes);
            } catch (Resources.NotFoundException e) {
                drawable = activity.getResources().getDrawable(R.drawable.page_loading_fail);
            }
        }

        String text;
        if (textRes == 0) {
            text = activity.getString(R.string.tip_sys_error);
        } else {
            try {
                text = activity.getString(textRes);
            } catch (Exception e) {
                text = activity.getString(R.string.tip_sys_error);
            }
        }

        return createTipView(activity, drawable, text, retryListener, container);
    }

    @SuppressWarnings("deprecation")
    public static View createTipView(Activity activity, Drawable drawable, String text,
            View.OnClickListener retryListener, ViewGroup container) {
        if (!ToastUtils.isActivityAlive(activity)) {
            return null;
        }

        // Inflating against container with attachToRoot false gives the view layout params from
        // the container without adding it to that container.
        View loadingTip = LayoutInflater.from(activity).inflate(R.layout.page_tip, container,
                false);
        View loadingLayout = loadingTip.findViewById(R.id.page_tip_loading_layout);
        loadingLayout.setVisibility(View.GONE);

        View normalLayout = loadingTip.findViewById(R.id.page_tip_normal_layout);
        ImageView errImg = (ImageView) loadingTip.findViewById(R.id.page_tip_normal_img);
        TextView errText = (TextView) loadingTip.findViewById(R.id.page_tip_normal_text);
        View retryBtn = loadingTip.findViewById(R.id.btn_retry);
        normalLayout.setVisibility(View.VISIBLE);

        // A null drawable or empty text also falls back to the default failure icon and the
        // system-error text.
        if (drawable == null) {
            drawable = activity.getResources().getDrawable(R.drawable.page_loading_fail);
        }

        errImg.setImageDrawable(drawable);
        errText.setText(TextUtils.isEmpty(text) ? activity.getString(R.string.tip_sys_error)
                : text);

        // The retry button always gets a delegate, which ignores clicks when retryListener is
        // null; in that case the button is also hidden.
        RetryClickDelegate listener = new RetryClickDelegate(retryListener);
        retryBtn.setOnClickListener(listener);
        if (retryListener == null) {
            retryBtn.setVisibility(View.GONE);
        } else {
            retryBtn.setVisibility(View.VISIBLE);
        }

        // A clickable root consumes touches, so views underneath the tip do not receive them.
        loadingTip.setClickable(true);

        return loadingTip;
    }

    public static View createLoadingViewWithText(Activity activity, String text) {
        return createLoadingViewWithIcon(activity, text, 0);
    }

    public static View createLoadingViewWithIcon(Activity activity, String text, int iconRes) {
        if (!ToastUtils.isActivityAlive(activity)) {
            return null;
        }

        // Inflated without a parent, so the view gets its layout params only when it is added to a
        // container.
        View loadingTip = LayoutInflater.from(activity).inflate(R.layout.page_tip, null);
        View errLayout = loadingTip.findViewById(R.id.page_tip_normal_layout);
        errLayout.setVisibility(View.GONE);

        View loadingLayout = loadingTip.findViewById(R.id.page_tip_loading_layout);
        ImageView loadingImg = (ImageView) loadingTip.findViewById(R.id.page_tip_loading_view);
        TextView loadingText = (TextView) loadingTip.findViewById(R.id.page_tip_loading_text);
        loadingLayout.setVisibility(View.VISIBLE);

        // Empty text hides the label and leaves just the animation.
        if (TextUtils.isEmpty(text)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(text);
        }

        Drawable loadingDrawable;
        // Only a positive iconRes replaces the default page_loading drawable.
        if (iconRes > 0) {
            loadingDrawable = activity.getResources().getDrawable(iconRes);
        } else {
            loadingDrawable = activity.getResources().getDrawable(R.drawable.page_loading);
        }
        loadingImg.setImageDrawable(loadingDrawable);

        // The drawable is cast to AnimationDrawable, so any icon passed here must be an animation
        // list; starting it makes the icon animate.
        AnimationDrawable drawable = (AnimationDrawable) loadingImg.getDrawable();
        if (drawable != null) {
            drawable.start();
        }

        return loadingTip;
    }

}
