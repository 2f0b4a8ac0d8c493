/*
 * Handles events from the splash ad view. Countdown end and skip both call enterApp, and skip also
 * logs a click. A content click logs, opens the ad's target with request code 11 and reports the
 * display; SplashActivity.onActivityResult then continues into the app.
 */
package com.baidu.tuan.business.splash;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CallInfoReporter;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.view.SplashAdView;

class AdClickListener implements SplashAdView.AdShowListener {
    final SplashActivity activity;

    AdClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinished() {
        activity.enterApp();
    }

    @Override
    public void onSkipClicked(String token) {
        ActionLogManager.getInstance().logActionValue("splash_ad/jump_click_" + token, 1, 0.0);
        activity.enterApp();
    }

    @Override
    public void onContentClicked(String url, String token) {
        // An empty or null url ignores the click entirely, with no log and no report.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ActionLogManager.getInstance().logActionValue("splash_ad/content_click_" + token, 1, 0.0);

        try {

            // Only http and https URLs go through UrlHelper.buildComponentUrl. Other schemes are
            // opened as given.
            if (URLUtil.isNetworkUrl(url)) {
                url = UrlHelper.buildComponentUrl(url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivityForResult(intent, 11);

        } catch (Exception e) {
            // A failure to parse the URI or start the intent is only printed, and the call report
            // below still runs.
            e.printStackTrace();
        }

        CallInfoReporter.reportCallInfo("screen", token, 1);
    }
}
