/*
 * Subclasses the platform WebView so a single registered listener receives its scroll and
 * over-scroll callbacks. Each override notifies the listener first and then calls the superclass,
 * so the listener sees the values before the default handling runs.
 */
package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.baidu.bainuo.component.context.webcore.OnScrollListener;

/**
 * 扩展原生webview的滚动功能
 */
public class ScrollWebView extends WebView {

    /**
     * Stays null until setOnScrollListener is called; while null, scroll events only reach the
     * default WebView handling.
     */
    private OnScrollListener mScrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mScrollListener != null) {
            mScrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    /**
     * Only one listener is kept: a second call replaces the first, and passing null detaches it.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }
}
