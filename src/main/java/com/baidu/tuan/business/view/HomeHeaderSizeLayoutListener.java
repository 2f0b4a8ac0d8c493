/*
 * Measures the header's top function area once. On the first global layout it unregisters itself
 * and stores that view's height in the header view.
 */
package com.baidu.tuan.business.view;

import android.os.Build;
import android.view.ViewTreeObserver;

class HomeHeaderSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeHeaderView view;

    HomeHeaderSizeLayoutListener(HomeHeaderView homeheaderview) {
        view = homeheaderview;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Below API 16 only the older remove method exists; the newer name was added in API 16.
        if(Build.VERSION.SDK_INT < 16) {
            view.topFunctionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.topFunctionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        view.topFunctionHeight = view.topFunctionView.getHeight();
    }
}
