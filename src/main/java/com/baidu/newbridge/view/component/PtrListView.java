/*
 * Pull-to-refresh list whose inner list is a SwipeMenuListView subclass. createListView picks the
 * API 9+ subclass, which also forwards over-scroll to OverscrollHelper, or the plain inner class
 * on older releases. The inner list adds the outer view's footer loading frame before its first
 * adapter. setEmptyView goes through the outer view, while setEmptyViewInternal reaches ListView's
 * own handling. IndexOutOfBoundsException during draw and touch dispatch is caught and printed.
 */
package com.baidu.newbridge.view.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.newbridge.view.baseview.EmptyViewMethodAccessor;
import com.baidu.newbridge.view.pulltorefresh.OverscrollHelper;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshListView;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

/**
 * 
 * 类描述：自定义ptr ListView
 * 
 */
public class PtrListView extends PullToRefreshListView {

    public PtrListView(Context context) {
        super(context);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PtrListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        final ListView lv;
        // GINGERBREAD is API 9, the level where View.overScrollBy became available to override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSDK9(context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }
        return lv;
    }

    protected class InternalListView extends SwipeMenuListView implements EmptyViewMethodAccessor {

        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void configureHeaderView(int heightPx) {
            // The height is reduced by the number of header views, e.g. heightPx 120 with 2
            // headers passes 118.
            super.configureHeaderView(heightPx - getHeaderViewsCount());
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                // While the outer view is refreshing, the header is hidden on every frame before
                // the children are drawn.
                if (PtrListView.this.getState() == PullToRefreshBase.State.REFRESHING) {
                    setHeaderViewVisible(false);
                }
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Reached only after an exception, reporting the event as not handled.
            return false;

        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (null != PtrListView.this.mLvFooterLoadingFrame && !mAddedLvFooter) {
                // Added with no data and as non-selectable; older Android releases reject footers
                // added after an adapter is set, so this runs before super.setAdapter, and the
                // flag keeps later setAdapter calls from adding it twice.
                addFooterView(PtrListView.this.mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Empty-view requests go to the outer view; setEmptyViewInternal below is the route to
            // ListView's own empty-view handling.
            PtrListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // The list's own over-scroll runs first, then the helper gets the outer view with the
            // deltas and touch flag; the list's result is returned unchanged.
            OverscrollHelper.overScrollBy(PtrListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }
}
