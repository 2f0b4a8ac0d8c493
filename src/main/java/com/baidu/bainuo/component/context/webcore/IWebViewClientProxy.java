/*
 * Abstracts page callbacks: load start and finish, load and SSL errors, URL override decisions,
 * and resource interception by URL or by request. Each callback receives the IWebCoreProxy that
 * raised it.
 */
package com.baidu.bainuo.component.context.webcore;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceRequest;

public interface IWebViewClientProxy {
    public void onPageFinished(IWebCoreProxy view, String url);
    
    public void onPageStarted(IWebCoreProxy view, String url, Bitmap favicon);
    
    public void onReceivedError(IWebCoreProxy view, int errorCode, String description, String failingUrl);
    
    public void onReceivedSslError(IWebCoreProxy webView, ISslErrorHandlerProxy handler, SslError error);

    public boolean shouldOverrideUrlLoading(IWebCoreProxy view, String url);

    public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, String url);
    
    public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, WebResourceRequest request);
}
