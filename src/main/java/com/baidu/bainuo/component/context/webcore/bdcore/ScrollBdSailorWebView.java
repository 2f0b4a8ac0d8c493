/*
 * A BdSailorWebView that passes overscroll and scroll-change callbacks to a single
 * OnScrollListener before the default handling runs. BdWebCore sets this listener only when its
 * view is of this type.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.bainuo.component.context.webcore.OnScrollListener;
import com.baidu.browser.sailor.BdSailorWebView;

public class ScrollBdSailorWebView extends BdSailorWebView {
	/**
	 * Holds one listener; a new call replaces it, and null stops the notifications.
	 */
	private OnScrollListener mScrollListener;
	public ScrollBdSailorWebView(Context context) {
		super(context);
	}

    public ScrollBdSailorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBdSailorWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollBdSailorWebView(Context context, AttributeSet attrs, int defStyle, EMultiStatus multiStatus) {
        super(context, attrs, defStyle, multiStatus);
    }

    public ScrollBdSailorWebView(Context context, EMultiStatus multiStatus) {
        super(context, multiStatus);
    }
	
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mScrollListener = onScrollListener;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// The listener hears the event before the superclass handles it; with no listener set,
		// only the default handling runs.
		if (mScrollListener != null) {
			mScrollListener.onOverScrolled(scrollX,scrollY,clampedX,clampedY);
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (mScrollListener != null) {
			mScrollListener.onScrollChanged(l,t,oldl,oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
