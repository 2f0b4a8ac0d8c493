/*
 * Updates the skip button's countdown label on each progress tick; at zero it stops the countdown
 * and reports onCountdownFinished.
 */
package com.baidu.tuan.business.view;

import com.nuomi.merchant.R;

class SplashCountdownListener implements CircleProgressbar.OnProgressListener {
    final SplashAdView splashView;

    SplashCountdownListener(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onProgress(int total, int current) {
        // Integer arithmetic: total 5 and current 60 give 300 / 100 = 3, shown as 4 seconds; when
        // current reaches 0 the label is rewritten to show 0.
        int second = (int) Math.floor(total * current / 100) + 1;
        splashView.skipView.setText(splashView.context.getString(R.string.splash_ad_jump,
                second));
        if (current == 0) {
            splashView.skipView.setText(splashView.context.getString(R.string.splash_ad_jump,
                    current));
            splashView.skipView.stop();
            if (splashView.adShowListener != null) {
                splashView.adShowListener.onCountdownFinished();
            }
        }
    }
}
