package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sets the recommend view's frequency to 0 while a finger is down or moving, and back to its
 * period on up or cancel. It never consumes the event, so the view's own touch handling still
 * runs.
 */
class RecommendTouchListener implements View.OnTouchListener {
    final HomeRecommendView view;

    RecommendTouchListener(HomeRecommendView homeRecommendView) {
        this.view = homeRecommendView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case 0:
                this.view.setFrequency(0);
                return false;
            case 1:
            case 3:
                this.view.setFrequency(this.view.period);
                return false;
            case 2:
                this.view.setFrequency(0);
            default:
                return false;
        }
    }
}
