/*
 * A ViewPager whose paging can be switched off: while scrollable is false it neither intercepts
 * nor handles touches, so swipes do not change the page.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以控制滑动的ViewPager
 */
public class NuomiViewPager extends ViewPager {

    // 默认可滑动
    private boolean scrollable = true;

    public NuomiViewPager(Context context) {
        super(context);
    }

    public NuomiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves the touch stream to the child views instead of the pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * 设置viewPager是否能滚动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
