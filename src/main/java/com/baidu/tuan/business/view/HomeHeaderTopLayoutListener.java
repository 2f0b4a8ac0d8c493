/*
 * Captures the header title view's height once. On the first global layout it unregisters itself
 * and stores the height in the header view.
 */
package com.baidu.tuan.business.view;

import android.os.Build;
import android.view.ViewTreeObserver;

class HomeHeaderTopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeHeaderView view;

    HomeHeaderTopLayoutListener(HomeHeaderView homeheaderview) {
        this.view = homeheaderview;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        if(Build.VERSION.SDK_INT < 16) {
            view.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // Because the listener is removed first, the height comes from this first layout only and
        // is not updated on later layouts.
        view.titleViewHeight = view.titleView.getHeight();
    }
}
