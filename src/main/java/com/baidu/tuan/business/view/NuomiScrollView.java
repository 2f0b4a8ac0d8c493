/*
 * A ScrollView that tracks whether its content sits at the very top or bottom, updating atTop and
 * atBottom on each scroll change and logging the positions. The constructor attaches a touch
 * listener and a global layout listener that receive this view. isAtTop exposes the top flag,
 * while setScrollEnable and setScrollListener only store values in fields.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.baidu.tuan.businesscore.util.LogUtil2;

public class NuomiScrollView extends ScrollView {

    private static final String TAG = NuomiScrollView.class.getSimpleName();
    private ScrollListener listener;
    // 是否能够滚动
    boolean scrollEnabled = true;
    // 标识 scrollview 是否滚动到最顶端
    private boolean atTop = true;
    // 标识 scrollview 是否滚动到最底部
    private boolean atBottom = false;
    private Context context;
    int lastScrollH;
    int lastScrollV;

    public interface ScrollListener {
    }

    public NuomiScrollView(Context context) {
        this(context, null);
    }

    public NuomiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListeners();
    }

    // 给当前 scrollview 加上触摸事件监听和布局监听
    private void initListeners() {
        // 注册触摸事件
        this.setOnTouchListener(new ScrollTouchListener(this));
        // 监听布局变化
        getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
    }

    public boolean isAtTop() {
        return this.atTop;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogUtil2.log(TAG, "NuomiScrollView onScrollChanged currentH=" + l + ", currentV=" + t + ", preH=" + oldl + ", preV=" + oldt);
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollY = this.getScrollY();
        LogUtil2.log(TAG, "NuomiScrollView onScrollChanged scrollY is " + scrollY);
        if (scrollY <= 0) {
            atTop = true;
            atBottom = false;
        } else if ((scrollY + getHeight() - getPaddingTop() - getPaddingBottom()) == (this.getChildAt(0).getHeight())) {
            atTop = false;
            atBottom = true;
        } else {
            atTop = false;
            atBottom = false;
        }
        LogUtil2.log(TAG, "NuomiScrollView onScrollChanged scroll top " + atTop + " and scroll bottom " + atBottom);
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }
}
