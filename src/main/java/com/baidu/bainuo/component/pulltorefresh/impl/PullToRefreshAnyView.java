/*
 * Pull-to-refresh wrapper around a content view that the caller places inside it rather than one
 * the framework creates. Both constructors install the bear header. The inner inspector allows a
 * pull only when the content, or a descendant tagged with REFRESHABLE_VIEW_TAG, is scrolled to its
 * top, and then asks an optional listener for a final veto.
 */
package com.baidu.bainuo.component.pulltorefresh.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.baidu.bainuo.component.context.webcore.bdcore.ScrollBdSailorWebView;
import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;

/**
 * 可以作用于任何view的嵌入实现
 */
public class PullToRefreshAnyView extends PullToRefreshView<View> {
    /**
     * Tag that marks a descendant of the content whose scroll position is checked instead of the
     * content view itself.
     */
    public static final String REFRESHABLE_VIEW_TAG = "comp_refreshable_view";
    private View refreshableView;
    private CanDisplayPulldownViewListener displayListener;

    public interface CanDisplayPulldownViewListener {
        boolean isCanDisplay();
    }

    public PullToRefreshAnyView(Context context) {
        super(context);
        setPulldownViewProvider(new BearAnimationPulldownViewProvider(context));
    }

    public PullToRefreshAnyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPulldownViewProvider(new BearAnimationPulldownViewProvider(context));
    }

    @Override
    protected PullToRefreshView.PullToRefreshInspector createPullToRefreshInspector() {
        return new ScrollViewPullToRefreshInspector();
    }

    /**
     * Returns null because the content view is added by the caller, not built here.
     */
    @Override
    protected View initRefreshableView(Context context) {
        // 需要外部设置refreshableView
        return null;
    }

    @Override
    protected int needAddRefreshableView() {
        // 框架不需要做addView
        return 0;
    }


    @Override
    public View getRefreshableView() {
        if (refreshableView == null) {
            // Takes the child at index 1; the result is cached only once it is non-null, so a call
            // made before the content is added looks again next time.
            refreshableView = getChildAt(1);
        }
        return refreshableView;
    }

    /**
     * Passing null removes the veto, and the top-of-scroll check alone decides.
     */
    public void setDisplayPulldownView(CanDisplayPulldownViewListener l) {
        this.displayListener = l;
    }

    private class ScrollViewPullToRefreshInspector implements PullToRefreshInspector {
        @Override
        public boolean canPulldown(PullToRefreshView<? extends View> refreshView) {
            if (null == refreshView.getRefreshableView()) {
                return false;
            }
            return canDisplayPulldownView(refreshView);
        }

        @Override
        public boolean canDisplayPulldownView(PullToRefreshView<? extends View> refreshView) {
            View refreshableView = refreshView.getRefreshableView();
            // findViewWithTag also matches the view itself as well as any of its descendants.
            View s = refreshableView.findViewWithTag(REFRESHABLE_VIEW_TAG);
            if (s != null) {
                refreshableView = s;
            }
            if (refreshableView == null) {
                return false;
            }
            boolean canDisplay = true;
            // Any view type not listed keeps canDisplay true, so it is treated as always at the
            // top.
            if (ScrollView.class.isInstance(refreshableView)) {
                canDisplay = ((ScrollView) refreshableView).getScrollY() == 0;
            } else if (WebView.class.isInstance(refreshableView)) {
                canDisplay = ((WebView) refreshableView).getScrollY() == 0;
            } else if (ScrollBdSailorWebView.class.isInstance(refreshableView)) {
                ScrollBdSailorWebView sailorWebView = (ScrollBdSailorWebView) refreshableView;
                // Element 1 of the array from getWebScrollXY must be 0 for the pull to be allowed.
                canDisplay = sailorWebView.getWebScrollXY()[1] == 0;
            } else if (ListView.class.isInstance(refreshableView)) {
                ListView listView = (ListView) refreshableView;
                // 空列表没有子视图，视为已在顶部
                View firstChild = listView.getChildAt(0);
                // A list counts as at the top only when item 0 is the first visible and its top
                // edge sits at 0; position 0 with top -12 means it is partly scrolled, so the pull
                // is refused.
                canDisplay = listView.getFirstVisiblePosition() == 0 && (firstChild == null || firstChild.getTop() == 0);
            }
            // The listener can only turn a true result into false; it never allows a pull the
            // scroll check rejected.
            return canDisplay && (displayListener == null || displayListener.isCanDisplay());
        }
    }

}
