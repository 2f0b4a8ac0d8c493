/*
 * Loads every non-empty link inside the host's web view and returns true. An empty URL returns
 * false, leaving it to the web view's default handling.
 */
package com.baidu.tuan.business.deal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.tuan.business.common.util.CommonUtils;

class WebViewUrlClient extends WebViewClient {
    final DealWebViewFragment host;

    WebViewUrlClient(DealWebViewFragment host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!CommonUtils.isEmpty(url)) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
