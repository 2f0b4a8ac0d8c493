/*
 * Runnable that slides the code layout down by its own height over 400 ms, with a
 * CodeLayoutSlideOutListener attached. It reads that height only when it runs.
 */
package com.baidu.tuan.business.view;

import com.nineoldandroids.view.ViewPropertyAnimator;

class TopFunctionSlideOutRunnable implements Runnable {
    final HomeTopFunctionView topView;

    TopFunctionSlideOutRunnable(HomeTopFunctionView homeTopFunctionView) {
        this.topView = homeTopFunctionView;
    }

    public void run() {
        ViewPropertyAnimator.animate(this.topView.codeLayout).setDuration(400L).translationY((float)this.topView.codeLayout.getHeight()).setListener(new CodeLayoutSlideOutListener(this));
    }
}
