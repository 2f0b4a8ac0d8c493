/*
 * Callback contract for page navigation and for content a WebPageLoader receives into a BdWebView.
 */
package com.baidu.browser.sailor.feature.page;

import com.baidu.browser.sailor.platform.webpage.WebPageLoader;
import com.baidu.browser.sailor.webkit.BdWebView;

public interface PageEventListener {
    public void onNavigate(BdWebView webView, String url);
    public void onReceive(WebPageLoader loader, BdWebView webView, String url);
}
