/*
 * Implements the web view client proxy with empty callbacks: page events are ignored, URL loads
 * are not overridden, and no request is intercepted.
 */
package com.baidu.bainuo.component.context.webcore;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceRequest;

public class DefaultWebViewClient implements IWebViewClientProxy {

    @Override
    public void onPageFinished(IWebCoreProxy webView, String url) {
        
    }

    @Override
    public void onPageStarted(IWebCoreProxy webView, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(IWebCoreProxy webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedSslError(IWebCoreProxy webView, ISslErrorHandlerProxy handler, SslError error) {
    }

    @Override
    public ResourceResponse shouldInterceptRequest(IWebCoreProxy webView, String url) {
        // Null means no replacement response, for both the URL and the request overload.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebCoreProxy webView, String url) {
        return false;
    }

    @Override
    public ResourceResponse shouldInterceptRequest(IWebCoreProxy webView, WebResourceRequest request) {
        return null;
    }


}
