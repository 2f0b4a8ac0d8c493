package com.baidu.tuan.business.video.widget;

import android.view.View;

/**
 * Keeps the bar as tall as its view: barHeight sizes the handles and shades that onDraw paints.
 */
class BarLayoutChangeListener implements View.OnLayoutChangeListener {

    final VideoEditBarView barView;

    BarLayoutChangeListener(VideoEditBarView barView) {
        this.barView = barView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop) {
            barView.barHeight = bottom - top;
            barView.invalidate();
        }
    }
}
