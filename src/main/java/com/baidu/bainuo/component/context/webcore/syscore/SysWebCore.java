/*
 * Implements IWebCoreProxy over a platform WebView, so the rest of the component drives the page
 * through one interface. The constructor wires the view: it enables third-party cookies on API 21
 * and later, wraps the view's settings, and installs a SysWebViewClient and a SysWebChromeClient
 * that start with no proxies. Later setWebViewClient and setWebChromeClient calls only replace the
 * proxy inside those installed adapters. Most other methods delegate straight to the view. destroy
 * clears the view, so it must come last; after it, every view-backed call except getContext would
 * dereference null.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.baidu.bainuo.component.context.view.ScrollWebView;
import com.baidu.bainuo.component.context.webcore.IWebChromeClientProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.context.webcore.IWebSettingsProxy;
import com.baidu.bainuo.component.context.webcore.IWebViewClientProxy;
import com.baidu.bainuo.component.context.webcore.OnScrollListener;

import java.util.Map;

public class SysWebCore implements IWebCoreProxy {
    private WebView webView;
    private SysWebViewClient webViewClient;
    private SysWebChromeClient webChromeClient;

    private SysWebSettings webSettings;

    public SysWebCore(WebView webView) {
        // Rejects a null view up front, because every delegate below dereferences it.
        if (webView == null) {
            throw new NullPointerException("WebView cannot be null");
        }
        this.webView = webView;

        // setAcceptThirdPartyCookies exists only from API 21, so earlier versions skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webSettings = new SysWebSettings(webView.getSettings());

        // Passing this lets the adapters give proxies an IWebCoreProxy instead of the raw WebView.
        webViewClient = new SysWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        webChromeClient = new SysWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void destroy() {
        webView.destroy();
        // Clearing the fields drops references to the destroyed view and its adapters; webSettings
        // is kept.
        webView = null;
        webChromeClient = null;
        webViewClient = null;
    }

    @Override
    public Context getContext() {
        // The null check lets getContext be called after destroy, and it then returns null.
        return webView != null ? webView.getContext() : null;
    }

    @Override
    public String getCurrentUrl() {
        // Reads the current entry of a copied history list, and returns null when the list or its
        // current item is absent.
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        return backForwardList != null && backForwardList.getCurrentItem() != null ?
                backForwardList.getCurrentItem().getUrl() : null;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return webView.getLayoutParams();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public ViewGroup getParent() {
        return (ViewGroup) webView.getParent();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public IWebSettingsProxy getSettings() {
        return webSettings;
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void loadJavasctiptCode(String code) {
        // evaluateJavascript exists from API 19, and its result is discarded because the callback
        // is null; before that level the string goes to loadUrl, so it must be in a form loadUrl
        // accepts.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(code, null);
        } else {
            webView.loadUrl(code);
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> map) {
        webView.loadUrl(url,map);
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Scroll listening needs a ScrollWebView; for any other WebView the listener is silently
        // dropped.
        if (webView instanceof ScrollWebView) {
            ((ScrollWebView) webView).setOnScrollListener(scrollListener);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        webView.setScrollBarStyle(style);
    }

    @Override
    public void setTag(String tag) {
        webView.setTag(tag);
    }

    @Override
    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    @Override
    public void setWebChromeClient(IWebChromeClientProxy chromeClient) {
        // Swaps only the proxy inside the chrome client that the constructor installed; the client
        // registered with the WebView stays the same.
        webChromeClient.setWebChromeClientProxy(chromeClient);
    }

    @Override
    public void setWebViewClient(IWebViewClientProxy webViewClient) {
        this.webViewClient.setWebViewClientProxy(webViewClient);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }
}
