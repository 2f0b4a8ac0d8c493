/*
 * Pull-to-refresh wrapper around a vertical ScrollView. createRefreshableView builds an API 9+
 * ScrollView that reports over-scroll, with its own scroll range, to OverscrollHelper, or a plain
 * ScrollView on older releases. Either way the view gets the id R.id.scrollview. Both readiness
 * checks return false regardless of scroll position.
 */
package com.baidu.newbridge.view.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.pulltorefresh.OverscrollHelper;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;

/**
 * 
 * 类描述： ptr scrollview 的封装
 * 
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /**
     * Set only by the first two constructors; the Mode constructors leave it null.
     */
    private Context context;

    public PullToRefreshScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView = new InternalScrollViewSDK9(context, attrs);
        } else {
            scrollView = new ScrollView(context, attrs);
        }

        // Applied on both branches so the inner view has the same id whichever class was built.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    public boolean isReadyForPullEnd() {

        return false;
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean isReadyForPullStart() {

        return false;
    }

    @TargetApi(9)
    final class InternalScrollViewSDK9 extends ScrollView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The range is the child's height minus the visible height inside the padding, floored at
         * 0. For example, a child of 1500 in a 1000 view with padding 20 and 30 gives 1500 − 950 =
         * 550, and a child of 800 gives 0. With no child the range is 0.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                final View child = getChildAt(0);
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // The helper receives this view's own computed range instead of the scrollRangeY
            // argument.
            OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                    isTouchEvent);

            return returnValue;
        }
    }
}
