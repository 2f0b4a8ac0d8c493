/*
 * Passes the browser view's navigation callbacks on to an optional IWebViewClientProxy, handing it
 * the owning core instead of the raw view. Each callback uses the proxy when one is set and
 * otherwise falls back to the superclass. On page finish and on errors the proxy is told first and
 * then the superclass; on page start the superclass runs first.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.context.webcore.IWebViewClientProxy;
import com.baidu.bainuo.component.context.webcore.ResourceResponse;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.webkit.sdk.SslErrorHandler;
import com.baidu.webkit.sdk.WebResourceResponse;

public class BdWebViewClient extends BdSailorWebViewClient {
	/**
	 * May be null, and can be replaced at any time through setWebViewClientProxy.
	 */
	private IWebViewClientProxy webViewClient;
	private IWebCoreProxy webCore;
	public BdWebViewClient(IWebCoreProxy webCore){
		this(webCore,null);
	}
	public BdWebViewClient(IWebCoreProxy webCore,IWebViewClientProxy webViewClient) {
		this.webCore = webCore;
		this.webViewClient = webViewClient;
	}

	@Override
	public void onPageFinished(BdSailorWebView view, String url) {
		if(webViewClient != null) {
			webViewClient.onPageFinished(webCore,url);
		}
		super.onPageFinished(view, url);
	}
	@Override
	public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if(webViewClient != null) {
			webViewClient.onPageStarted(webCore, url, favicon);
		}
	}
	@Override
	public void onReceivedError(BdSailorWebView view, int errorCode,
			String description, String failingUrl) {
		if(webViewClient != null) {
			webViewClient.onReceivedError(webCore,errorCode,description,failingUrl);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	@Override
	public void onReceivedSslError(BdSailorWebView view,
			SslErrorHandler handler, SslError error) {
		if(webViewClient != null) {
			// The raw handler is wrapped for the proxy, which decides; the superclass would cancel it.
			webViewClient.onReceivedSslError(webCore, new BdSslErrorHandler(handler), error);
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}
	@Override
	public WebResourceResponse shouldInterceptRequest(BdSailorWebView view,
			String url) {
		if(webViewClient != null) {
			ResourceResponse response = webViewClient.shouldInterceptRequest(webCore, url);
			// A null response from the proxy means no interception, and the request goes on to the
			// superclass.
			if(response != null) {
				return response.parseToBWebResourceResponse();
			}
		}
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
		// Only a true result from the proxy stops the load here; false still lets the superclass
		// decide.
		if(webViewClient != null && webViewClient.shouldOverrideUrlLoading(webCore, url)) {
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
	public void setWebViewClientProxy(IWebViewClientProxy webViewClientProxy) {
		this.webViewClient = webViewClientProxy;
	}

}
