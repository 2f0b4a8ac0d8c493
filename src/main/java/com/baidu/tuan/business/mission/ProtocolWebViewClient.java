package com.baidu.tuan.business.mission;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ends the protocol's loading dialog once the page has drawn the text.
 */
class ProtocolWebViewClient extends WebViewClient {

    final MissionProtocolFragment fragment;

    ProtocolWebViewClient(MissionProtocolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.dismissLoading();
    }
}
