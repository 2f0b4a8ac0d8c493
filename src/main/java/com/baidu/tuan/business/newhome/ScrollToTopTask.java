/*
 * When run, scrolls the fragment's scroll view all the way to its top through
 * fullScroll(View.FOCUS_UP).
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

/**
 * 滚动到顶部
 */
class ScrollToTopTask implements Runnable {
    final HomeFragment fragment;

    ScrollToTopTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_UP);
    }
}
