/*
 * An audio tip popup on BasePopupTipView that takes its layout, background and size from resources
 * and closes itself after two seconds. The timer starts in the constructor, so the two seconds
 * count from creation, not from when the popup is shown.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import com.baidu.tuan.business.home.HomeActivity;
import com.nuomi.merchant.R;

public class PopupAudioView extends BasePopupTipView {
    private AutoDismissTimer autoDismissTimer;

    public PopupAudioView(Context context) {
        super(context);

        // 设置动画
        setAnimationStyle(R.style.NuomiPopupTipAnim);
        // 2000 ms in total; the 1000 ms ticks do nothing because onTick is empty.
        autoDismissTimer = new AutoDismissTimer(2000, 1000);
        autoDismissTimer.start();

    }

    @Override
    int getLayoutResId() {
        return R.layout.pop_window_audio;
    }

    @Override
    Drawable createBackground() {
        return getContext().getResources().getDrawable(R.drawable.popup_audio_bg);
    }


    @Override
    int getPopupWidth() {
        return (int) getContext().getResources().getDimension(R.dimen.keyboard_audio_tip_width);
    }

    @Override
    int getPopupHeight() {
        return (int) getContext().getResources().getDimension(R.dimen.keyboard_audio_tip_height);
    }

    private class AutoDismissTimer extends CountDownTimer {

        public AutoDismissTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Dismisses only when the host is a HomeActivity that is not finishing and the popup
            // is still showing. With any other host the popup stays open.
            if (getContext() instanceof HomeActivity
                    && !((HomeActivity) getContext()).isFinishing()
                    && PopupAudioView.this != null && PopupAudioView.this.isShowing()) {
                PopupAudioView.this.dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
