// Stand-in for the browser kernel SDK (com.baidu.browser.sailor): the system web view does the work.
package com.baidu.browser.sailor;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.baidu.webkit.sdk.SslErrorHandler;
import com.baidu.webkit.sdk.WebResourceResponse;

/**
 * Page events of a {@link BdSailorWebView}; the defaults behave as the system web view's.
 */
public class BdSailorWebViewClient {
    public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(BdSailorWebView view, String url) {
    }

    public void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(BdSailorWebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public WebResourceResponse shouldInterceptRequest(BdSailorWebView view, String url) {
        return null;
    }

    public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
        return false;
    }
}
