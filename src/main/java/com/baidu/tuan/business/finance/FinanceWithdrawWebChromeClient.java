/*
 * Drives the fragment's progress bar from the page-loading progress. The bar is visible while
 * progress is below 100 and hidden from 100 on.
 */
package com.baidu.tuan.business.finance;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient
 */
class FinanceWithdrawWebChromeClient extends WebChromeClient {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawWebChromeClient(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // For example, progress 60 shows the bar and progress 100 hides it.
        if (i < 100) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
