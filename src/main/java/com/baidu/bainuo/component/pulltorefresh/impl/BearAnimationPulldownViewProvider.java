/*
 * Supplies the header shown above a pull-to-refresh container: a bear picture with a status label
 * beneath it. The constructor inflates the layout, loads a still frame and a frame animation
 * through DcpsEnv resource lookups, then reads the three default status strings. As the user
 * drags, onPulldown swaps between the still frame and the running animation depending on whether
 * releasing would refresh, and onRefresh only changes the label. The setters can replace the
 * status strings at any time, and the new text appears on the next onPulldown or onRefresh call.
 */
package com.baidu.bainuo.component.pulltorefresh.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.pulltorefresh.PulldownViewProvider;

/**
 * 下拉熊动画
 */
public class BearAnimationPulldownViewProvider implements PulldownViewProvider {

    private View mVRefreshView;

    private ImageView mIVBear;

    private AnimationDrawable bearAnimDrawable;
    private TextView mTVRefresh;
    private Context mContext;
    private Drawable bearDrawable;

    public BearAnimationPulldownViewProvider(Context context) {
        mContext = context;
        initView();
        initAnimation();
        mStateTextPullDown = mContext.getString(DcpsEnv.getResource("component_ptr_pulldown_label_pull_to_refresh", "string"));
        mStateTextRelease = mContext.getString(DcpsEnv.getResource("component_ptr_pulldown_label_release_for_refresh2", "string"));
        mStateTextRefreshing = mContext.getString(DcpsEnv.getResource("component_ptr_pulldown_label_refreshing2", "string"));
    }

    /**
     * Converts density-independent pixels to physical pixels, adding 0.5 so the int cast rounds to
     * nearest; for example 56 dp at density 2.0 gives 112.5, which truncates to 112.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void initAnimation() {
        // The cast assumes the anim resource is a frame animation; the same drawable instance is
        // reused for every pull.
        bearAnimDrawable = (AnimationDrawable) mContext.getResources().getDrawable(DcpsEnv.getResource("component_ptr_bear", "anim"));
    }

    private void initView() {
        mVRefreshView = LayoutInflater.from(mContext).inflate(DcpsEnv.getResource("component_ptr_pulldown_bearanim", "layout"),
                null);
        mIVBear = (ImageView) mVRefreshView.findViewById(DcpsEnv.getResource("component_imageview", "id"));
        mTVRefresh = (TextView) mVRefreshView.findViewById(DcpsEnv.getResource("component_textview_pulltorefresh_status", "id"));
        // Still frame shown while the pull is not yet far enough; onPulldown swaps back to it when
        // it stops the animation.
        bearDrawable = mContext.getResources().getDrawable(DcpsEnv.getResource("component_ptr_bear1", "drawable"));
        mIVBear.setImageDrawable(bearDrawable);
    }

    @Override
    public View getPulldownView() {
        return mVRefreshView;
    }

    @Override
    public int getPulldownViewHeight() {
        // Height comes from the bear image's layout params, not the whole header; wrap_content and
        // match_parent are negative constants, so they fall through to the 56 dp default.
        ViewGroup.LayoutParams layoutParams = mIVBear.getLayoutParams();
        if (null != layoutParams) {
            int layoutHeight = layoutParams.height;
            if (layoutHeight > 0) {
                return layoutHeight;
            }
        }
        int defaultHeightDp = 56;
        return dip2px(mContext, defaultHeightDp);
    }


    private String mStateTextPullDown;
    private String mStateTextRefreshing;
    private String mStateTextRelease;

    @Override
    public String getStateTextPullDown() {
        return mStateTextPullDown;
    }

    @Override
    public String getStateTextRefreshing() {
        return mStateTextRefreshing;
    }

    @Override
    public String getStateTextRelease() {
        return mStateTextRelease;
    }

    @Override
    public void onPulldown(boolean canRelease, int pullingPulldownViewHeight) {
        // 可以松开刷新
        if (canRelease) {
            // The isRunning guard keeps repeated drag events from restarting the animation at its
            // first frame while the finger stays past the release point.
            if (!bearAnimDrawable.isRunning()) {
                mIVBear.setImageDrawable(bearAnimDrawable);
                bearAnimDrawable.start();
            }
            mTVRefresh.setText(mStateTextRelease);
        } else {
            // The still frame is restored only when the animation was running, so moving back
            // above the threshold resets the picture once rather than on every event.
            if (bearAnimDrawable.isRunning()) {
                mIVBear.setImageDrawable(bearDrawable);
                bearAnimDrawable.stop();
            }
            // 下拉刷新
            mTVRefresh.setText(mStateTextPullDown);
        }
    }

    @Override
    public void onRefresh() {
        // The animation is left as it was, so a bear started in the release state keeps moving
        // during the refresh.
        mTVRefresh.setText(mStateTextRefreshing);
    }

    @Override
    public void setLastUpdateTime(Long lastUpdateTimestamp) {

    }

    @Override
    public void setStateTextPullDown(String stringPullDown) {
        this.mStateTextPullDown = stringPullDown;
    }

    @Override
    public void setStateTextRefreshing(String stringRefreshing) {
        this.mStateTextRefreshing = stringRefreshing;
    }

    @Override
    public void setStateTextRelease(String stringRelease) {
        this.mStateTextRelease = stringRelease;
    }


}
