// Stand-in for the browser kernel SDK (com.baidu.browser.sailor): the system web view does the work.
package com.baidu.browser.sailor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.baidu.webkit.sdk.ConsoleMessage;
import com.baidu.webkit.sdk.JsPromptResult;
import com.baidu.webkit.sdk.JsResult;
import com.baidu.webkit.sdk.SslErrorHandler;
import com.baidu.webkit.sdk.ValueCallback;
import com.baidu.webkit.sdk.WebChromeClient;
import com.baidu.webkit.sdk.WebView;

import java.util.Map;

/**
 * The kernel's web view: a frame around one system web view, whose events it hands on to its
 * {@link BdSailorWebViewClient} and {@link BdSailorWebChromeClient}.
 */
public class BdSailorWebView extends FrameLayout {

    public enum EMultiStatus {
        SINGLE, MULTI
    }

    private final WebView webView;
    private final BdSailorWebSettings settings;

    public BdSailorWebView(Context context) {
        this(context, null, 0, EMultiStatus.SINGLE);
    }

    public BdSailorWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, EMultiStatus.SINGLE);
    }

    public BdSailorWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, EMultiStatus.SINGLE);
    }

    public BdSailorWebView(Context context, EMultiStatus multiStatus) {
        this(context, null, 0, multiStatus);
    }

    public BdSailorWebView(Context context, AttributeSet attrs, int defStyle, EMultiStatus multiStatus) {
        super(context, attrs, defStyle);
        webView = new WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                BdSailorWebView.this.onScrollChanged(l, t, oldl, oldt);
            }

            @Override
            protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                BdSailorWebView.this.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        };
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new BdSailorWebSettings(this);
    }

    public WebView getCurrentWebView() {
        return webView;
    }

    public BdSailorWebSettings getSettings() {
        return settings;
    }

    public int[] getWebScrollXY() {
        return new int[]{webView.getScrollX(), webView.getScrollY()};
    }

    public void setWebViewClient(final BdSailorWebViewClient client) {
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(BdSailorWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(BdSailorWebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                        String failingUrl) {
                client.onReceivedError(BdSailorWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                client.onReceivedSslError(BdSailorWebView.this, new SslErrorHandler(handler), error);
            }

            @Override
            @SuppressWarnings("deprecation")
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                com.baidu.webkit.sdk.WebResourceResponse response =
                        client.shouldInterceptRequest(BdSailorWebView.this, url);
                return response == null ? null : response.toSystemResponse();
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(BdSailorWebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final BdSailorWebChromeClient client) {
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
                return client.onConsoleMessage(BdSailorWebView.this, new ConsoleMessage(consoleMessage));
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    final android.webkit.GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(BdSailorWebView.this, origin,
                        new com.baidu.webkit.sdk.GeolocationPermissions.Callback() {
                            @Override
                            public void invoke(String o, boolean allow, boolean retain) {
                                callback.invoke(o, allow, retain);
                            }
                        });
            }

            @Override
            public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
                client.onShowCustomView(BdSailorWebView.this, view, new WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView(BdSailorWebView.this);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                     android.webkit.JsResult result) {
                return client.onJsAlert(BdSailorWebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                      android.webkit.JsPromptResult result) {
                return client.onJsPrompt(BdSailorWebView.this, url, message, defaultValue, new JsPromptResult(result));
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(BdSailorWebView.this, newProgress);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return client.onShowFileChooser(BdSailorWebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams(fileChooserParams));
            }
        });
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public BdSailorWebBackForwardList copyBackForwardList() {
        return new BdSailorWebBackForwardList(webView.copyBackForwardList());
    }

    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback == null ? null : new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void destroy() {
        webView.destroy();
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        webView.setScrollBarStyle(style);
    }
}
