/*
 * Web view client that destroys the web view it was built with once a page whose URL contains
 * about:blank finishes loading, but only when WebViewPatch says the thread-stuck workaround
 * applies.
 */
package com.baidu.bainuo.component.context;

import android.text.TextUtils;

import com.baidu.bainuo.component.context.webcore.DefaultWebViewClient;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.utils.WebViewPatch;

class HybridViewWebViewClient extends DefaultWebViewClient {
    final HybridView hybridView;
    final IWebCoreProxy webView;

    HybridViewWebViewClient(final HybridView hybridView, final IWebCoreProxy intrWebView) {
        this.hybridView = hybridView;
        this.webView = intrWebView;
    }

    public void onPageFinished(final IWebCoreProxy view, final String url) {
        if (WebViewPatch.shouldFixBlinkThreadStuckBug(webView.getContext())) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("about:blank")) {
                    try {
                        // The stored webView is destroyed, not the view argument. Any exception
                        // from destroy is printed and ignored, so the callback still returns
                        // normally.
                        webView.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
