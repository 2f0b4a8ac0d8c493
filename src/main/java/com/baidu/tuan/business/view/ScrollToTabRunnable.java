package com.baidu.tuan.business.view;

import android.view.View;

/**
 * Scrolls the indicator so that the selected tab is centred, once the tab has been laid out.
 */
class ScrollToTabRunnable implements Runnable {
    final ImageAddPageIndicator indicator;
    final View tabView;

    ScrollToTabRunnable(ImageAddPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        if (tabView != null) {
            int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
            indicator.smoothScrollTo(scrollPos, 0);
        }
        indicator.pendingScroll = null;
    }
}
