/*
 * Timer that hides the drop tip when its countdown ends; ticks do nothing, so only the total
 * duration given to the constructor matters.
 */
package com.baidu.tuan.business.view;

import android.os.CountDownTimer;

class DropTipCountDownTimer extends CountDownTimer {

    final DropTipView dropTipView;

    DropTipCountDownTimer(DropTipView dropTipView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dropTipView = dropTipView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // hide() runs once, when the countdown finishes.
        dropTipView.hide();
    }
}
