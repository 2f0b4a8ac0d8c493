/*
 * Chrome client for the protocol web view; progress updates are passed on to the base
 * WebChromeClient with no other handling here.
 */
package com.baidu.tuan.business.newfinance;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProtocolWebChromeClient extends WebChromeClient {
    final ProtocolWebViewFragment fragment;

    ProtocolWebChromeClient(ProtocolWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView v, int n) {
        super.onProgressChanged(v, n);
    }
}
