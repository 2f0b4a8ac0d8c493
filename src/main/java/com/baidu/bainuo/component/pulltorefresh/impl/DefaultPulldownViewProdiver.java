/*
 * Builds the classic pull-to-refresh header: an arrow that flips, a progress spinner, a status
 * label and an optional last-update line. The constructor inflates the layout, finds its four
 * child views through DcpsEnv, creates two 250 ms rotations and loads four default strings.
 * onPulldown shows the arrow, hides the spinner and rotates the arrow for the release or pull
 * state, while onRefresh hides the arrow and time line and shows the spinner. setLastUpdateTime
 * stores the timestamp that onPulldown later checks to decide whether the time line is visible.
 */
package com.baidu.bainuo.component.pulltorefresh.impl;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.pulltorefresh.PulldownViewProvider;

public class DefaultPulldownViewProdiver implements PulldownViewProvider {

    private View mVRefreshView;

    private ImageView mIVRefreshArrow;
    private ProgressBar mPBRefresh;
    private TextView mTVRefresh, mTVRefreshLastUpdateTime;

    private Animation mFlipAnimation, mReverseFlipAnimation;

    private Long mLastUpdateTime = null;
    private Context mContext;

    public DefaultPulldownViewProdiver(Context context) {
        mContext = context;
        initView();
        initAnimation();
        mStateTextPullDown = mContext.getString(DcpsEnv.getResource("component_ptr_pulldown_label_pull_to_refresh", "string"));
        mStateTextRelease = mContext.getString(DcpsEnv.getResource("component_ptr_pulldown_label_release_for_refresh2", "string"));
        mStateTextRefreshing = mContext.getString(DcpsEnv.getResource("component_ptr_pulldown_label_refreshing2", "string"));
        mStateTextLastUpdated = mContext.getString(DcpsEnv.getResource("component_ptr_pulldown_label_lastupdate", "string"));
    }

    /**
     * Adds 0.5 before the int cast to round to nearest; at density 3.0, 60 dp becomes 180.5 and
     * then 180.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void initAnimation() {
        // Rotates from 0 to -180 degrees around the arrow's centre (0.5 of its own width and
        // height), turning it to point the other way once release would refresh.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        // fillAfter keeps the arrow at its end angle after the 250 ms run; without it the arrow
        // would snap back to its drawn orientation.
        mFlipAnimation.setFillAfter(true);

        // Mirror of the flip, from -180 back to 0, used when the drag returns above the release
        // point.
        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void initView() {
        // Inflated with a null parent, so the root view has no layout params until the container
        // adds it.
        mVRefreshView = LayoutInflater.from(mContext).inflate(DcpsEnv.getResource("component_ptr_pulldown_default", "layout"),
                null);
        mIVRefreshArrow = (ImageView) mVRefreshView.findViewById(DcpsEnv.getResource("component_imageview", "id"));
        mIVRefreshArrow.setImageResource(DcpsEnv.getResource("component_ptr_pulldown_default_arrow", "drawable"));
        mPBRefresh = (ProgressBar) mVRefreshView.findViewById(DcpsEnv.getResource("component_progressbar", "id"));
        mTVRefresh = (TextView) mVRefreshView.findViewById(DcpsEnv.getResource("component_textview_pulltorefresh_status", "id"));
        mTVRefreshLastUpdateTime = (TextView) mVRefreshView.findViewById(DcpsEnv.getResource("component_textview_pulltorefresh_time", "id"));
    }

    @Override
    public View getPulldownView() {
        return mVRefreshView;
    }

    @Override
    public int getPulldownViewHeight() {
        // Reads the header's own layout params; before it is attached, or when the height is
        // wrap_content or match_parent (negative constants), the 60 dp default is used.
        ViewGroup.LayoutParams layoutParams = mVRefreshView.getLayoutParams();
        if (null != layoutParams) {
            int layoutHeight = layoutParams.height;
            if (layoutHeight > 0) {
                return layoutHeight;
            }
        }
        int defaultHeightDp = 60;
        return dip2px(mContext, defaultHeightDp);
    }


    private String mStateTextPullDown;
    private String mStateTextRefreshing;
    private String mStateTextRelease;
    private String mStateTextLastUpdated;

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
        // Each drag event undoes what onRefresh did: arrow back on, spinner off.
        mIVRefreshArrow.setVisibility(View.VISIBLE);
        mPBRefresh.setVisibility(View.GONE);
        // The time line is shown only once setLastUpdateTime has stored a non-null timestamp.
        if (mLastUpdateTime != null) {
            mTVRefreshLastUpdateTime.setVisibility(View.VISIBLE);
        } else {
            mTVRefreshLastUpdateTime.setVisibility(View.GONE);
        }
        // 可以松开刷新
        if (canRelease) {
            mTVRefresh.setText(mStateTextRelease);
            // Clearing first makes the new rotation start from its own beginning; both branches
            // restart their rotation on every call.
            mIVRefreshArrow.clearAnimation();
            mIVRefreshArrow.startAnimation(mFlipAnimation);
        } else {
            // 下拉刷新
            mTVRefresh.setText(mStateTextPullDown);
            mIVRefreshArrow.clearAnimation();
            mIVRefreshArrow.startAnimation(mReverseFlipAnimation);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing removes the fillAfter state so the arrow is drawn unrotated when it is shown
        // again.
        mIVRefreshArrow.clearAnimation();
        mTVRefreshLastUpdateTime.setVisibility(View.GONE);
        mIVRefreshArrow.setVisibility(View.GONE);
        mPBRefresh.setVisibility(View.VISIBLE);
        mTVRefresh.setText(mStateTextRefreshing);
    }

    @Override
    public void setLastUpdateTime(Long lastUpdateTimestamp) {
        mLastUpdateTime = lastUpdateTimestamp;
        // A null timestamp empties the text, and because mLastUpdateTime is now null, the next
        // onPulldown hides the line.
        if (lastUpdateTimestamp == null) {
            mTVRefreshLastUpdateTime.setText("");
            return;
        }
        Long lastUpdateTime = lastUpdateTimestamp;
        String showDate;
        // A timestamp from today shows only hour and minute, such as 09:05; older ones also carry
        // year, month and day joined by colons, and the last-updated label is put in front.
        showDate = DateFormat.format(DateUtils.isToday(lastUpdateTime) ? "kk:mm" : "yyyy:MM:dd kk:mm",
                lastUpdateTime).toString();
        mTVRefreshLastUpdateTime.setText(mStateTextLastUpdated + showDate);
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
