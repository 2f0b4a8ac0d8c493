package com.baidu.tuan.business.mission;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the identity check page's load progress in the progress bar while it loads.
 */
class AuthWebChromeClient extends WebChromeClient {

    final MissionWebViewFragment fragment;

    AuthWebChromeClient(MissionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
        fragment.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
