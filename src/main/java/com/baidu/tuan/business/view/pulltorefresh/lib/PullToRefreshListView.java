/*
 * Adapts the pull-to-refresh container to a ListView. Pull readiness is judged from the list's
 * first and last visible rows, and scroll callbacks drive the last-item listener. Both
 * constructors register this class as the list's only scroll listener, so setting another
 * OnScrollListener on the list directly stops the last-item callback.
 */
package com.baidu.tuan.business.view.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The empty view sits over the list in the same frame, and the last-item
 * listener fires once each time the end of the list scrolls into view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;
    private View emptyView;

    public PullToRefreshListView(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Reaching the end loads the next page unless pulling is switched off for this list.
     */
    public boolean isLoadMoreEnabled() {
        // Only DISABLED turns it off. MANUAL_REFRESH_ONLY still counts as enabled even though it
        // blocks pulls.
        return getMode() != Mode.DISABLED;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /**
     * The view is moved into this list's frame, over the list, and shown while the adapter is empty.
     */
    public final void setEmptyView(View newEmptyView) {
        if (emptyView != null) {
            getRefreshableViewWrapper().removeView(emptyView);
        }
        if (newEmptyView != null) {
            // Detaches the view from its current parent first, because a view can have only one
            // parent and addView would otherwise throw.
            if (newEmptyView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            getRefreshableViewWrapper().addView(newEmptyView);
        }
        emptyView = newEmptyView;
        getRefreshableView().setEmptyView(newEmptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty or unpopulated list counts as ready at both ends, so a pull works with no rows.
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        // Ready only when the first row is at position 0 and its top edge is not scrolled above
        // the list's top.
        return list.getFirstVisiblePosition() <= 0 && list.getChildAt(0).getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        // Ready when the last adapter item is visible and its bottom fits inside the list. For
        // example, 20 items with last visible position 19 and a bottom of 800 in an 800-high list
        // is ready.
        int lastIndex = list.getAdapter().getCount() - 1;
        if (list.getLastVisiblePosition() >= lastIndex) {
            View last = list.getChildAt(list.getChildCount() - 1);
            return last != null && last.getBottom() <= list.getHeight();
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Allows one item of slack. With 50 items, 10 visible from position 39 sum to 49, which is
        // at least 49, so the last item counts as visible.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling settles, so reaching the end calls the listener once per stop
        // rather than on every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
    }
}
