/*
 * Decides for each link whether the order web view loads it or another app opens it.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web links open in the page; other schemes (tel:, bnm:) go to the system.
 */
class WebViewClientImpl extends WebViewClient {
    final OrderWebViewActivity activity;

    WebViewClientImpl(OrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load http, https and file links itself; the prefixes
        // are matched case-sensitively.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return false;
        }
        // Any other link goes out as ACTION_VIEW. If that throws, for example when no app handles
        // the scheme, the trace is printed and true still keeps the web view from loading it.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
