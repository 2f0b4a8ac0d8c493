/*
 * Handles the splash ad's skip control: it stops the skip view's countdown, then passes the stored
 * url to onSkipClicked when an ad listener is set.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class SplashAdClickListener implements View.OnClickListener {
    final SplashAdView splashView;

    final String url;

    SplashAdClickListener(SplashAdView splashView, String url) {
        this.splashView = splashView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // stop count down
        splashView.skipView.stop();
        if (splashView.adShowListener != null) {
            splashView.adShowListener.onSkipClicked(url);
        }
    }

}
