/*
 * A clickable overlay that switches a page between a spinner loading state, an error state with an
 * optional retry button, and an update-progress state with percent and size text, plus a separate
 * direct entrance button. onFinishInflate looks up the child views by resource name, resets them
 * and hides the view, so the show methods depend on inflation from a layout holding those ids.
 * Each show method sets the visibility of the children for its state and then makes the whole view
 * visible. hide makes it gone.
 */
package com.baidu.bainuo.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;

/**
 * Tip view for loading, error and update progress states of a page.
 * 
 */
public class PageTipView extends LinearLayout {

    private Button directBtn;

    private ImageView tipImg;
    private ImageView tipLoadingImg;
    private TextView tipTv;
    private Button tipBtn;
    private LinearLayout progressLayout;
    private TextView progressText;
    private TextView progressTotalText;
    private StringBuilder stringBuilder;

    public PageTipView(Context context) {
        super(context);
        // Being clickable makes the overlay consume touches instead of passing them to views
        // beneath it.
        setClickable(true);
    }

    public PageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PageTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * initZero.
     */
    public void initZero() {
        // Each child is null-checked because the layout may lack an id. This method also creates
        // the StringBuilder that publishProcess relies on, so initZero must have run first.
        if (directBtn != null) {
            directBtn.setVisibility(GONE);
        }
        if (tipTv != null) {
            // Restores the default loading text but leaves it hidden until a show method reveals
            // it.
            tipTv.setText("努力加载中…");
            tipTv.setVisibility(GONE);
        }
        if (tipLoadingImg != null) {
            tipLoadingImg.setVisibility(GONE);
        }
        if (tipBtn != null) {
            tipBtn.setVisibility(GONE);
        }

        if (progressLayout != null) {
            progressLayout.setVisibility(GONE);
        }

        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipImg = (ImageView) findViewById(DcpsEnv.getResource("comp_page_tip_img", "id"));
        tipLoadingImg = (ImageView) findViewById(DcpsEnv.getResource("comp_page_tip_loading_img", "id"));
        tipTv = (TextView) findViewById(DcpsEnv.getResource("comp_page_tip_text", "id"));
        tipBtn = (Button) findViewById(DcpsEnv.getResource("comp_page_tip_btn", "id"));
        progressLayout = (LinearLayout) findViewById(DcpsEnv.getResource("comp_page_tip_loading_progress_layout", "id"));
        directBtn = (Button) findViewById(DcpsEnv.getResource("comp_page_tip_btn_in", "id"));
        progressText = (TextView) findViewById(DcpsEnv.getResource("comp_page_tip_progress_text", "id"));
        progressTotalText = (TextView) findViewById(DcpsEnv.getResource("comp_page_tip_progress_total_text", "id"));
        // Resets the children first, then hides the whole view until a show method is called.
        initZero();
        hide();
    }

    /**
     * Progress is clamped to 0..100, and total is shown in whole kilobytes by integer division,
     * e.g. 5000 bytes shows as 4k.
     */
    public void publishProcess(int progress, long total) {

        showProgressLoading();

        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        // set the update progress
        String str = stringBuilder.append("版本更新中,已更新").append(progress).append("%,").toString();

        progressText.setText(str);
        // Deleting the written length empties the reused builder so the next string starts fresh.
        stringBuilder.delete(0, str.length());

        // set the total size in kilobytes
        str = stringBuilder.append("共").append(total / 1024).append("k").toString();
        progressTotalText.setText(str);
        stringBuilder.delete(0, str.length());
    }

    /**
     * showError.
     */
    public void showError(String text, View.OnClickListener listener) {
        // Starts from the reset state, which also hides the direct entrance button.
        initZero();
        progressLayout.setVisibility(GONE);
        tipLoadingImg.setVisibility(GONE);
        tipImg.setVisibility(VISIBLE);
        tipTv.setVisibility(VISIBLE);
        // Null or empty text falls back to the default failure message.
        tipTv.setText((TextUtils.isEmpty(text)) ? "加载失败" : text);
        // The retry button appears only when a listener is given.
        if (listener != null) {
            tipBtn.setVisibility(VISIBLE);
            tipBtn.setOnClickListener(listener);
        } else {
            tipBtn.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    /**
     * 开始加载
     */
    public void showLoading() {
        // The loading image's drawable must be an AnimationDrawable, or the cast on the next line
        // fails.
        tipLoadingImg.setVisibility(VISIBLE);
        ((AnimationDrawable) tipLoadingImg.getDrawable()).start();
        tipTv.setText("努力加载中…");
        tipTv.setVisibility(VISIBLE);
        tipBtn.setVisibility(GONE);
        tipImg.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showOldCompEntrance(View.OnClickListener listener) {
        // Does not reset the other children, so the button is shown on top of whatever state was
        // already visible.
        tipTv.setVisibility(GONE);
        directBtn.setVisibility(VISIBLE);
        directBtn.setOnClickListener(listener);
        setVisibility(VISIBLE);
    }

    /**
     * showProgressLoading.
     */
    public void showProgressLoading() {
        // publishProcess calls this on every update, restarting the spinner and showing the
        // progress layout with the text hidden.
        tipTv.setVisibility(GONE);
        tipLoadingImg.setVisibility(VISIBLE);
        ((AnimationDrawable) tipLoadingImg.getDrawable()).start();
        tipBtn.setVisibility(GONE);
        tipImg.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
