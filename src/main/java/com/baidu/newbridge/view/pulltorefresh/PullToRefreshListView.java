/*
 * Supplies the base pull-to-refresh view with a vertical ListView and tells it when a pull may
 * start at either end. createRefreshableView builds the list through the overridable
 * createListView and gives it one unselectable header row, then the base asks the two isReadyFor
 * methods whether the list rests at its top or bottom. Both answer yes whenever there is no
 * adapter or it is empty. setEmptyView places a loose empty view in the base's wrapper before
 * handing it to the list.
 */
package com.baidu.newbridge.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.newbridge.view.baseview.EmptyViewMethodAccessor;

/**
 * A list that is refreshed by pulling it past its first or last item.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /** Holds the loading row added below the list's items. */
    protected FrameLayout mLvFooterLoadingFrame;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Hook for subclasses that need their own ListView type; the attributes are passed on so that
     * XML styling reaches the list.
     */
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mLvFooterLoadingFrame = new FrameLayout(context);
        ListView lv = createListView(context, attrs);
        lv.setId(android.R.id.list);
        // the loading row above the items: the list's one header, so item positions start at 1
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }

    /** Shows the view in place of the list while the list is empty. */
    public final void setEmptyView(View emptyView) {
        // An empty view that already has a parent is left where it is; only a loose one goes into
        // the wrapper around the list.
        if (emptyView.getParent() == null) {
            getRefreshableViewWrapper().addView(emptyView);
        }
        ListView lv = getRefreshableView();
        if (lv instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) lv).setEmptyViewInternal(emptyView);
        } else {
            lv.setEmptyView(emptyView);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        Adapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 is the header, so positions 0 and 1 both mean the list is at or next to its
        // top.
        if (lv.getFirstVisiblePosition() <= 1) {
            View first = lv.getChildAt(0);
            return first != null && first.getTop() >= lv.getTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        Adapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = lv.getCount() - 1;
        // getCount includes the header: with 10 items it is 11, last is 10, and the bottom check
        // runs once position 9 or 10 is visible.
        if (lv.getLastVisiblePosition() >= last - 1) {
            // Children are indexed from the first visible position, so the last visible row's
            // child index is the difference of the two.
            View lastChild = lv.getChildAt(lv.getLastVisiblePosition() - lv.getFirstVisiblePosition());
            return lastChild != null && lastChild.getBottom() <= lv.getBottom();
        }
        return false;
    }
}
