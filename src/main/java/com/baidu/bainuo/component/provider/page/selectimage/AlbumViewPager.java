/*
 * A ViewPager that catches IllegalArgumentException raised while intercepting touches and then
 * reports the touch as not intercepted. It also tells its page listener about selecting page 0
 * when page 0 is already current. To do this it keeps its own reference to the last listener set,
 * so setCurrentItem can call that listener directly.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AlbumViewPager extends ViewPager {

    protected ViewPager.OnPageChangeListener listener;

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        boolean selectCurrent = false;
        // Only a request for page 0 while already on page 0 is handled here; in that case
        // onPageSelected(0) is sent by hand after the pager call, so reselecting the first page
        // still notifies the listener.
        if (super.getCurrentItem() == 0 && item == 0) {
            selectCurrent = true;
        }
        super.setCurrentItem(item);
        if (selectCurrent && listener != null) {
            listener.onPageSelected(0);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        // The stored field is what setCurrentItem uses, so only listeners set through this method
        // receive the manual page-0 notice.
        this.listener = listener;
    }
}
