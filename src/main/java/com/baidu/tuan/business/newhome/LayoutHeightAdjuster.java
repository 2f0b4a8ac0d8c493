/*
 * Sets the keyboard view's layout height to the combined current heights of
 * fragment.keyboardAnchor and fragment.parentScroll, and does nothing while any of the three views
 * is null.
 */
package com.baidu.tuan.business.newhome;

/**
 * 调整当前页面高度任务
 */
class LayoutHeightAdjuster implements Runnable {
    final HomeFragment fragment;

    LayoutHeightAdjuster(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.keyboardAnchor == null || fragment.parentScroll == null || fragment.keyboard == null) return;
        int height = fragment.keyboardAnchor.getHeight() + fragment.parentScroll.getHeight();
        fragment.keyboard.getLayoutParams().height = height;
    }
}
