/*
 * The pull-to-refresh header. Its inner container's layout height is the visible height, starting
 * at 0 and anchored to the bottom. onMove adds finger movement and, before any refresh, moves
 * between normal and release-to-refresh around fullHeight. releaseAction starts a refresh and
 * animates to fullHeight or 0. refreshComplete marks done, collapses, and after 500 ms runs a
 * StateResetRunnable. The state drives the status text and the visibility of the progress
 * indicator.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator.AVLoadingIndicatorView;

/**
 * The pull-down header of XRecyclerView. Its visible height follows the finger; released past
 * its full height it turns to refreshing.
 */
public class ArrowRefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final LinearLayout container;
    private final TextView statusText;
    private final AVLoadingIndicatorView progressView;
    /**
     * 60 dp in pixels; pulling past this arms the refresh.
     */
    private final int fullHeight;
    /**
     * Starts at -1 so the constructor's setState(STATE_NORMAL) is not skipped by the equality
     * check.
     */
    private int state = -1;

    public ArrowRefreshHeader(Context context) {
        super(context);
        fullHeight = DensityUtil2.dpToPx(context, 60);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(HORIZONTAL);
        progressView = new AVLoadingIndicatorView(context);
        progressView.setIndicatorColor(Color.GRAY);
        container.addView(progressView, new LayoutParams(DensityUtil2.dpToPx(context, 40), DensityUtil2.dpToPx(context, 20)));
        statusText = new TextView(context);
        container.addView(statusText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 hides the header until the first pull.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.BOTTOM);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // Repeated states are skipped, so frequent onMove calls do not reset the text.
        if (state == this.state) {
            return;
        }
        // The indicator is shown only while refreshing.
        progressView.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                statusText.setText("刷新完成");
                break;
            // Also covers STATE_NORMAL and any unknown value.
            default:
                statusText.setText("下拉刷新");
                break;
        }
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // A negative height is clamped to 0.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    public void onMove(float delta) {
        // An upward move on a collapsed header is ignored. Example: at height 30, a delta of -40
        // gives -10, which is clamped to 0.
        if (getVisibleHeight() > 0 || delta > 0) {
            // (int) drops the fraction, so a delta below 1 px changes nothing.
            setVisibleHeight((int) delta + getVisibleHeight());
            // Only normal and release states follow the height; refreshing and done are left alone
            // by dragging. Example: at density 2, fullHeight is 120 px, so height 121 arms a
            // refresh.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * Returns true when the release starts a refresh; the header then stays at full height.
     */
    public boolean releaseAction() {
        boolean refreshing = false;
        // A refresh starts only from normal or release-to-refresh, so a pull during a refresh or
        // while done does not restart it.
        if (getVisibleHeight() > fullHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refreshing = true;
        }
        // An ongoing refresh returns to fullHeight; every other release collapses to 0.
        smoothScrollTo(state == STATE_REFRESHING ? fullHeight : 0);
        return refreshing;
    }

    public void refreshComplete() {
        setState(STATE_DONE);
        smoothScrollTo(0);
        // Runs after the 300 ms collapse animation.
        postDelayed(new StateResetRunnable(this), 500);
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current visible height to the target over 300 ms; each frame's value
        // goes to a VisibleHeightUpdater bound to this header.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new VisibleHeightUpdater(this));
        animator.start();
    }
}
