/*
 * A horizontal layout holding one inner horizontal row of item views, which the user drags
 * sideways through a ViewDragHelper that snaps the row to an item offset on release. Touches go
 * from onInterceptTouchEvent and onTouchEvent into the helper. The helper's DragCallback keeps the
 * row's left edge between -maxDragRange and 0. On release it picks a target from itemWidths and
 * currentIndex, and computeScroll then runs the settle animation frame by frame. setItemViewList
 * fills the row and posts a HorizontalDragLayoutRunnable that is given this view and the item
 * list. The release logic reads itemWidths, itemCount, maxDragRange and contentWidth, so these
 * must hold values for the current items before a drag ends.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 左右拖动的lisetView
 * 
 */
public class HorizontalDragListView extends LinearLayout {
    private ViewDragHelper dragHelper;
    /**
     * Indexed by item; the row settles at -itemWidths.get(i) for item i, so each entry serves as
     * the row's scroll offset for that item.
     */
    List<Integer> itemWidths;
    /**
     * Furthest the row's left edge may move left of 0; also reported to the helper as the drag
     * range.
     */
    int maxDragRange;
    int itemCount;
    /**
     * Item the row last settled on, starting at 0; it must stay a valid index into itemWidths
     * because a release reads itemWidths.get(currentIndex).
     */
    private int currentIndex;
    /**
     * Set on every position change from the latest dx and stays -1 until the first move, so a
     * release with no movement settles nothing.
     */
    private int dragDirection = -1; // 0 是左拖 1 是右拖
    /**
     * Fraction of contentWidth a drag must travel past the current offset to page.
     */
    private float dragFactor = 0.5f;
    private int touchSlop;
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;

    LinearLayout contentView;
    int contentWidth;
    int contentHeight;
    int pendingHeight;

    public HorizontalDragListView(Context context) {
        this(context, null);
    }

    public HorizontalDragListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        // Sensitivity 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 内容布局
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        itemWidths = new ArrayList<Integer>();
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the animation is still running; the invalidate
        // schedules another computeScroll next frame, and without it the settle would stop after
        // one step.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides interception, so taps reach the items until it detects a horizontal
        // drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = 0;
        float dy = 0;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            requestDisallowInterceptTouchEvent(false);
            break;
        case MotionEvent.ACTION_MOVE:
            dx = event.getX() - lastTouchX;
            dy = event.getY() - lastTouchY;
            // Any horizontal movement, or vertical movement under the slop, asks ancestors not to
            // intercept so a scrolling parent does not take the gesture; the request is dropped
            // again on up or cancel.
            if (Math.abs(dx) > 0 || Math.abs(dy) < touchSlop) {
                requestDisallowInterceptTouchEvent(true);
            }
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            break;
        default:
            break;
        }
        // Every event is forwarded so the helper can track the pointer, and returning true keeps
        // the rest of the gesture coming here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setDragFactor(float dragFactor) {
        // Zero or negative factors fall back to 0.5.
        this.dragFactor = dragFactor <= 0 ? 0.5f : dragFactor;
    }

    /**
     * ViewDragHelper Callback
     */
    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content row can be captured and dragged.
            return child == contentView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int result = 0;
            if (child == contentView) {
                // Example with maxDragRange 300: left -350 clamps to -300, left 20 clamps to 0,
                // and left -120 is kept.
                if (left <= -maxDragRange) {
                    result = -maxDragRange;
                } else if (left >= 0) {
                    result = 0;
                } else {
                    result = left;
                }
            }
            return result;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal movement as a drag when deciding
            // interception.
            return maxDragRange;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            HorizontalDragListView.this.invalidate();
            // A dx of 0 counts as a right drag.
            dragDirection = (dx < 0) ? 0 : 1;

            if (changedView == contentView) {
                int newWidth = HorizontalDragListView.this.contentView.getRight();
                // The helper has already moved the row by dx, so getRight is the new right edge;
                // this keeps the horizontal bounds and pins the row between top 0 and
                // contentHeight.
                HorizontalDragListView.this.contentView.layout(left, 0, newWidth, contentHeight);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            if (releasedChild == contentView) {
                // 为left 最小值位 -maxDragRange;最大值为0
                int left = HorizontalDragListView.this.contentView.getLeft();

                // 按拖动系数计算的翻页阈值
                int dragSlop = (int) (contentWidth * dragFactor);

                int currentWidth = itemWidths.get(currentIndex);
                if (dragDirection == 0) {
                    if (currentIndex < itemCount - 1) {
                        // Example for a left drag with current offset 200 and threshold 300: the
                        // row must pass -500 to advance; left -450 settles back at -200, and -520
                        // moves to the next item's offset.
                        if (left > -dragSlop - currentWidth) {
                            HorizontalDragListView.this.dragHelper.settleCapturedViewAt(-currentWidth, 0);
                        } else {
                            HorizontalDragListView.this.dragHelper.settleCapturedViewAt(-itemWidths.get(currentIndex + 1), 0);
                            currentIndex++;
                        }
                    } else if (currentIndex == itemCount - 1) {
                        HorizontalDragListView.this.dragHelper.settleCapturedViewAt(-currentWidth, 0);
                    }
                } else if (dragDirection == 1) {
                    if (currentIndex > 0) {
                        // A right drag returns to the previous item only when left reaches
                        // dragSlop - currentWidth; otherwise it settles back at the current
                        // offset.
                        if (left < dragSlop - currentWidth) {
                            HorizontalDragListView.this.dragHelper.settleCapturedViewAt(-currentWidth, 0);
                        } else {
                            HorizontalDragListView.this.dragHelper.settleCapturedViewAt(-itemWidths.get(currentIndex - 1), 0);
                            currentIndex--;
                        }
                    } else if (currentIndex == 0) {
                        HorizontalDragListView.this.dragHelper.settleCapturedViewAt(currentWidth, 0);
                    }
                }

            }
            // Starts the computeScroll loop that animates the chosen settle.
            invalidate();
        }
    }

    /**
     * 设置子View列表
     */
    public void setItemViewList(List<View> itemViews) {

        // Old items and widths are dropped first, so a null or empty list leaves an empty row.
        contentView.removeAllViews();
        itemWidths.clear();
        if (itemViews != null && itemViews.size() > 0) {
            for (View itemView : itemViews) {
                contentView.addView(itemView);
            }
            // Posted so it runs after the newly added items are attached; it receives this view
            // and the list.
            this.post(new HorizontalDragLayoutRunnable(this, itemViews));
        }
    }
}
