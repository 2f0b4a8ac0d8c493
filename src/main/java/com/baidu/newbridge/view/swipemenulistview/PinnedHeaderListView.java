package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section header stays pinned at its top, pushed up by the next section.
 */
public class PinnedHeaderListView extends ListView {

    /** Sections of the rows, and how their headers look. */
    public interface PinnedHeaderAdapter {

        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** The pinned header state for the row: gone, visible, or pushed up by the next section. */
        int getPinnedHeaderState(int position);

        /** Shows the pinned header for the row's section. */
        void configurePinnedHeader(View header, int position, int alpha);

        /** Shows or hides the row's own section header. */
        void configureHeader(View header, int position);
    }

    private View headerView;
    private boolean headerViewVisible;
    private int headerViewWidth;
    private int headerViewHeight;
    private PinnedHeaderAdapter pinnedHeaderAdapter;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                configureHeaderView(firstVisibleItem);
            }
        });
    }

    protected void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
            if (headerView.getLayoutParams() == null) {
                // a header inflated without a parent is measured as a full-width row
                headerView.setLayoutParams(generateDefaultLayoutParams());
            }
        }
        requestLayout();
    }

    protected void setPinnedHeaderAdapter(ListAdapter adapter) {
        pinnedHeaderAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    public void setHeaderViewVisible(boolean visible) {
        headerViewVisible = visible;
    }

    /** Places the pinned header for the row at the top of the list. */
    public void configureHeaderView(int position) {
        // position counts the adapter's rows (a subclass takes off the list's header views)
        if (headerView == null || pinnedHeaderAdapter == null
                || position < 0 || position >= ((ListAdapter) pinnedHeaderAdapter).getCount()) {
            headerViewVisible = false;
            return;
        }
        switch (pinnedHeaderAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                headerViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinnedHeaderAdapter.configurePinnedHeader(headerView, position, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerViewWidth, headerViewHeight);
                }
                headerViewVisible = true;
                break;
            default:
                View first = getChildAt(0);
                int bottom = first != null ? first.getBottom() : headerViewHeight;
                int y = bottom < headerViewHeight ? bottom - headerViewHeight : 0;
                int alpha = headerViewHeight > 0 ? 255 * (headerViewHeight + y) / headerViewHeight : 255;
                pinnedHeaderAdapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerViewWidth, headerViewHeight + y);
                }
                headerViewVisible = true;
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerViewWidth = headerView.getMeasuredWidth();
            headerViewHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            headerView.layout(0, 0, headerViewWidth, headerViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerViewVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
