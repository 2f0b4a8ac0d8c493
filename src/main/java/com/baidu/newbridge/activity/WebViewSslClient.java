/*
 * WebView client whose only override cancels the handler on any SSL error; all other callbacks
 * keep the default WebViewClient behavior.
 */
package com.baidu.newbridge.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewSslClient extends WebViewClient {
    final WebViewActivity activity;
    WebViewSslClient(WebViewActivity activity){this.activity=activity;}

    // 处理ssl错误：证书无效时不继续加载
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
