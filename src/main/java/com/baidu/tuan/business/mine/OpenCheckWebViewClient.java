/*
 * Keeps link navigation inside the fragment's web view: each non-empty URL is loaded into the same
 * view and reported as handled.
 */
package com.baidu.tuan.business.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.tuan.business.common.util.CommonUtils;

class OpenCheckWebViewClient extends WebViewClient {
    final OpenOrCloseCheckFragment fragment;

    OpenCheckWebViewClient(OpenOrCloseCheckFragment owner) {
        this.fragment = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL returns false, leaving it to the WebView's default handling.
        if (CommonUtils.isEmpty(url)) {
            return false;
        }
        view.loadUrl(url);
        return true;
    }
}
