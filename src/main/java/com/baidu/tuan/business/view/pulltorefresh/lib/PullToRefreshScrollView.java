/*
 * Wraps a ScrollView built from the same attributes. Pulling from the start needs scroll offset
 * zero, and pulling from the end needs the content's bottom to be reached.
 */
package com.baidu.tuan.business.view.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.widget.ScrollView;

/**
 * A pull-to-refresh ScrollView; children declared inside it in a layout become the scroll view's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // Clears the id that the ScrollView read from the shared attributes, so the inner view
        // does not repeat the outer view's id.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // With no child the view is always ready. A 2000-high child in an 800-high view is ready
        // from scrollY 1200.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
