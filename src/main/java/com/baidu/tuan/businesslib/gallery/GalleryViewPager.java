/*
 * Adds single-tap reporting to an ImageViewPager. Each touch event passes through a
 * GestureDetector in dispatchTouchEvent before normal dispatch. This lets taps be seen even when a
 * page view consumes the events itself.
 */
package com.baidu.tuan.businesslib.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.tuan.businesslib.image.ImageViewPager;

/**
 * A pager of full-screen images that reports a single tap on the current page.
 */
public class GalleryViewPager extends ImageViewPager {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;
    private final GestureDetector tapDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never reports.
                if (itemClickListener != null) {
                    // Reports the pager's current item, not the child that was touched.
                    itemClickListener.onItemClick(GalleryViewPager.this, getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so every event still reaches the pager and its pages.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
