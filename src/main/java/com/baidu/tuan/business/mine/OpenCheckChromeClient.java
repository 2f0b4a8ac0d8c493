package com.baidu.tuan.business.mine;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OpenCheckChromeClient extends WebChromeClient {
    final OpenOrCloseCheckFragment fragment;

    OpenCheckChromeClient(OpenOrCloseCheckFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // The refresh indicator hides only once progress reaches 100; partial progress leaves it
        // visible.
        if (progress >= 100) {
            this.fragment.webContainer.onRefreshComplete();
        }
    }
}
