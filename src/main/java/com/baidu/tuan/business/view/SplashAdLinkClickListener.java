/*
 * Handles a tap on the splash ad content: it stops the countdown on the skip view, then passes the
 * stored url and title to onContentClicked when an ad listener is set.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class SplashAdLinkClickListener implements View.OnClickListener {
    final SplashAdView splashView;

    final String url;
    final String title;

    SplashAdLinkClickListener(SplashAdView splashView, String url, String title) {
        this.splashView = splashView;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // stop count down
        splashView.skipView.stop();
        if (splashView.adShowListener != null) {
            splashView.adShowListener.onContentClicked(url, title);
        }
    }

}
