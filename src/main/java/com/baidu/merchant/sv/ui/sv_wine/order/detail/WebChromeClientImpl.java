/*
 * Copies each page title the web view reports into the toolbar of the order web page.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's title becomes the toolbar title.
 */
class WebChromeClientImpl extends WebChromeClient {
    final OrderWebViewActivity activity;

    WebChromeClientImpl(OrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Null or empty titles are skipped, so the toolbar keeps its last title.
        if (!TextUtils.isEmpty(title)) {
            activity.setToolbarTitle(title);
        }
    }
}
