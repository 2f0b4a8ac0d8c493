/*
 * Pauses the ad view's automatic paging by setting frequency 0 while a finger is down or moving.
 * On release or cancel it restores the stored last frequency.
 */
package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

class HomeAdTouchListener implements View.OnTouchListener {
    final HomeAdXView owner;

    HomeAdTouchListener(HomeAdXView homeadxview) {
        owner = homeadxview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch(motionevent.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                owner.setFrequency(0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.setFrequency(owner.lastFrequency);
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still scrolls and receives
        // clicks.
        return false;
    }
}
