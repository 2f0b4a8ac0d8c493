package com.baidu.tuan.business.view;

import android.view.ViewTreeObserver;

/**
 * Runs once: removes itself on the first layout, then records the header's full height.
 */
class HeaderGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeHeaderView view;

    HeaderGlobalLayoutListener(HomeHeaderView homeHeaderView) {
        this.view = homeHeaderView;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.originHeight = view.getHeight();
    }
}
