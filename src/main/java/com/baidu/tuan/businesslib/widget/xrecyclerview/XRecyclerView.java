/*
 * Wraps the caller's adapter in WrapAdapter. WrapAdapter adds the refresh header as row 0 while
 * pullRefreshEnabled, and the footer TextView as the last row while loadingMoreEnabled, so each
 * caller row moves down by the header count. While the header is attached, onTouchEvent passes
 * vertical finger moves, divided by DRAG_RATE, to the ArrowRefreshHeader. On release it starts a
 * refresh when the header accepts it. onScrollStateChanged calls onLoadMore once the list rests on
 * its last row. loadingData blocks further calls until loadMoreComplete or stopLoading, and noMore
 * blocks them until the next refresh.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.businesscore.util.DensityUtil2;

/**
 * A RecyclerView with a pull-down refresh header and a load-more footer around the caller's
 * adapter. The LoadingListener hears onRefresh when the header is released past its height and
 * onLoadMore when the list is scrolled to its end.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types of the two fixed rows; the caller's adapter must not return -5 or -3 itself, or
     * its rows would be built as the header or footer.
     */
    private static final int TYPE_REFRESH_HEADER = -5;
    private static final int TYPE_FOOTER = -3;
    /**
     * Finger travel is divided by this before it reaches the header: a 90 px move passes 30 to
     * onMove.
     */
    private static final float DRAG_RATE = 3;

    /**
     * WrapAdapter reads this on every position lookup to decide whether row 0 is the header.
     */
    boolean pullRefreshEnabled = true;
    boolean loadingMoreEnabled = true;
    /**
     * Whether the caller's adapter holds a header row of its own; it counts as no data.
     */
    boolean headerEnabled;
    View emptyView;
    ArrowRefreshHeader refreshHeader;
    WrapAdapter wrapAdapter;
    private TextView footerView;
    /**
     * Registered on the caller's adapter, not on the wrapper, and also run by hand when the
     * adapter or empty view is set.
     */
    private final AdapterDataObserver dataObserver = new XRecyclerViewDataObserver(this);
    private LoadingListener loadingListener;
    /**
     * True from onLoadMore until loadMoreComplete or stopLoading, so one scroll to the end asks
     * only once.
     */
    private boolean loadingData;
    private boolean noMore;
    /**
     * -1 means no previous touch position; the next event takes its own position as the start.
     */
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dpToPx(context, 40)));
        footerView.setVisibility(View.GONE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * The empty view shows while the adapter has no data rows; headerEnabled tells that the
     * adapter's first row is a header of its own.
     */
    public void setEmptyView(View emptyView, boolean headerEnabled) {
        this.emptyView = emptyView;
        this.headerEnabled = headerEnabled;
        // Runs the observer once right away, with the new view and flag already stored, instead of
        // waiting for the adapter's next change.
        dataObserver.onChanged();
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        // Hides the footer and lets the next scroll to the end ask again.
        loadingData = false;
        footerView.setVisibility(View.GONE);
    }

    /**
     * Ends loading: there is no more data until the next refresh.
     */
    public void stopLoading() {
        loadingData = false;
        noMore = true;
        footerView.setText("没有更多了");
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The list shows the wrapper, while the caller's adapter keeps its own positions, counted
        // from 0 without the header.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
        // Runs the observer once so the list's state fits the new adapter's data before any change
        // arrives.
        dataObserver.onChanged();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // No load-more while scrolling, without a listener, while one runs, when disabled or
        // finished, or while the header is in STATE_REFRESHING or any later state.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || noMore || refreshHeader.getState() >= ArrowRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        // GridLayoutManager extends LinearLayoutManager, so one cast serves both.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One position per span, in an array the manager allocates; the largest is the last
            // row on screen, e.g. spans ending at 18 and 20 give 20.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = last.length == 0 ? -1 : last[0];
            for (int position : last) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // Item counts include header and footer, so this fires when the footer row is visible and
        // the rows do not all fit on screen. With a header, 19 rows and a footer (21 items), 10
        // children and last visible 20, it fires. With 8 items and 8 children it does not.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            footerView.setText("正在加载...");
            // The footer stays visible until loadMoreComplete or stopLoading.
            footerView.setVisibility(View.VISIBLE);
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The first event seen may not be ACTION_DOWN, so its position becomes the start.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive while the finger moves down; lastY advances on every move, so each move
                // adds only its own step.
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header shows and no refresh runs, the move is kept from super so
                    // the list does not scroll under the pull.
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // UP, CANCEL and every other action end the gesture, and lastY is cleared for the
                // next one.
                lastY = -1;
                // releaseAction tells whether a refresh begins; if so, load-more is allowed again
                // and the footer hidden before onRefresh.
                if (isOnTop() && pullRefreshEnabled && refreshHeader.releaseAction()) {
                    noMore = false;
                    footerView.setVisibility(View.GONE);
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * The header view has a parent only while row 0 is laid out, which is how the list tells it is
     * at its top.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    /**
     * Header at 0, caller rows next, footer last. With both fixed rows and 5 caller rows the count
     * is 7, position 3 maps to caller row 2, and position 6 is the footer.
     */
    class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int headerCount() {
            return pullRefreshEnabled ? 1 : 0;
        }

        boolean isHeader(int position) {
            return pullRefreshEnabled && position == 0;
        }

        boolean isFooter(int position) {
            // Compares against the full count, footer included, so the footer is the last
            // position.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + headerCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // Subtracting the header count gives the caller's own position.
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // The fixed rows have no stable id.
                return NO_ID;
            }
            return adapter.getItemId(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both fixed types wrap the single header or footer view the list holds, so each
            // exists only once.
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(footerView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows carry no data to bind.
            if (!isHeader(position) && !isFooter(position)) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                // Replaces any span lookup set on the grid before with a HeaderSpanSizeLookup
                // built from this wrapper and the grid.
                grid.setSpanSizeLookup(new HeaderSpanSizeLookup(this, grid));
            }
            // The caller's adapter gets the attach call as well.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid the header and footer span every column.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition()))) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * Holds the header or footer view without binding anything to it.
     */
    static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
