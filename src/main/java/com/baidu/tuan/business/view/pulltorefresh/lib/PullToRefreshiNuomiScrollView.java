/*
 * Works like the ScrollView variant but wraps a NuomiScrollView. Children declared in a layout go
 * into it, and readiness at either end comes from its scroll offset and its first child's height.
 */
package com.baidu.tuan.business.view.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.tuan.business.view.NuomiScrollView;

/**
 * A pull-to-refresh NuomiScrollView; children declared inside it in a layout become the scroll view's content.
 */
public class PullToRefreshiNuomiScrollView extends PullToRefreshBase<NuomiScrollView> {

    public PullToRefreshiNuomiScrollView(Context context) {
        super(context);
    }

    public PullToRefreshiNuomiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NuomiScrollView createRefreshableView(Context context, AttributeSet attrs) {
        NuomiScrollView scrollView = new NuomiScrollView(context, attrs);
        // Drops the id the inner view read from the shared attributes.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        NuomiScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // Ready at the end once scrollY reaches the child's height minus the view's height. A
        // missing child counts as ready.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
