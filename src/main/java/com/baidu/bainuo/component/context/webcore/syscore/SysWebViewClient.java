/*
 * Receives page-load events from the WebView and relays them to an optional IWebViewClientProxy,
 * passing the IWebCoreProxy instead of the WebView and wrapping the SSL handler. SysWebCore
 * installs it with no proxy and later swaps one in through setWebViewClientProxy. Each handler
 * falls back to the platform default when no proxy is set. For request interception and URL
 * overriding, the default also runs when the proxy declines by returning null or false.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.context.webcore.IWebViewClientProxy;
import com.baidu.bainuo.component.context.webcore.ResourceResponse;

public class SysWebViewClient extends WebViewClient {

    private IWebViewClientProxy webViewClient;

    private IWebCoreProxy webCore;

    public SysWebViewClient(IWebCoreProxy webCore) {
        this(webCore, null);
    }

    public SysWebViewClient(IWebCoreProxy webCore, IWebViewClientProxy webViewClient) {
        this.webCore = webCore;
        this.webViewClient = webViewClient;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        if (null != webViewClient) {
            webViewClient.onPageFinished(webCore, s);
        }
        super.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // Here the default runs before the proxy, whereas onPageFinished and onReceivedError
        // notify the proxy first.
        super.onPageStarted(webView, s, bitmap);
        if (null != webViewClient) {
            webViewClient.onPageStarted(webCore, s, bitmap);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String url) {
        if (null != webViewClient) {
            webViewClient.onReceivedError(webCore, errorCode, description, url);
        }
        super.onReceivedError(webView, errorCode, description, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // With a proxy set, the platform default is skipped, so the proxy is responsible for
        // calling cancel or proceed on the wrapped handler.
        if (null != webViewClient) {
            webViewClient.onReceivedSslError(webCore, new SysSslErrorHandler(sslErrorHandler), sslError);
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    public void setWebViewClientProxy(IWebViewClientProxy webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * Request-based overload for API 21 and later. A non-null ResourceResponse from the proxy is
     * converted and served in place of the network response; null lets the default decide.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        ResourceResponse response = null;
        if (null != webViewClient) {
            response = webViewClient.shouldInterceptRequest(webCore, webResourceRequest);
        }
        if (null != response) {
            return response.parseToWebResourceResponse();
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * URL-only overload used on older platforms, with the same rule: the proxy's response wins,
     * otherwise the default result is returned.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        ResourceResponse response = null;
        if (null != webViewClient) {
            response = webViewClient.shouldInterceptRequest(webCore, url);
        }
        if (null != response) {
            return response.parseToWebResourceResponse();
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // True from the proxy means it has taken the URL and the WebView will not load it;
        // otherwise the default decides.
        return (null != webViewClient && webViewClient.shouldOverrideUrlLoading(webCore, url))
                || super.shouldOverrideUrlLoading(webView, url);
    }
}
