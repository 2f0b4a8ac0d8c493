/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into it and true is
 * returned, so no other app handles the link.
 */
package com.baidu.tuan.business.finance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient
 */
class FinanceWithdrawWebViewClient extends WebViewClient {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawWebViewClient(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
