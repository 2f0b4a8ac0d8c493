/*
 * Web view client for the protocol page that loads every requested URL into the same WebView and
 * returns true to mark the load as handled here.
 */
package com.baidu.tuan.business.newfinance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {
    final ProtocolWebViewFragment fragment;

    ProtocolWebViewClient(ProtocolWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String s) {
        v.loadUrl(s);
        return true;
    }
}
