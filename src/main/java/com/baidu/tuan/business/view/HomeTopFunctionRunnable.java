package com.baidu.tuan.business.view;

import com.nineoldandroids.view.ViewHelper;

/**
 * Once the view is attached, the hidden code panel is made transparent, so its first show fades in
 * like the later ones.
 */
class HomeTopFunctionRunnable implements Runnable {
    final HomeTopFunctionView view;

    HomeTopFunctionRunnable(HomeTopFunctionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ViewHelper.setAlpha(view.codeLayout, 0f);
    }
}
