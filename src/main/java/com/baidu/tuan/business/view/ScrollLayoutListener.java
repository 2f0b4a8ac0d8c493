/*
 * On every layout pass, copies the owner scroll view's current horizontal and vertical scroll
 * offsets into its lastScrollH and lastScrollV fields.
 */
package com.baidu.tuan.business.view;

import android.view.ViewTreeObserver;

/**
 * Remembers the scroll position at each layout pass.
 */
class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NuomiScrollView owner;

    ScrollLayoutListener(NuomiScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.lastScrollH = owner.getScrollX();
        owner.lastScrollV = owner.getScrollY();
    }
}
