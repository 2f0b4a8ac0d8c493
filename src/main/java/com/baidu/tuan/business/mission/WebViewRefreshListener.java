/*
 * Works directly on the fragment's webView and refreshWebView fields.
 */
package com.baidu.tuan.business.mission;

import android.webkit.WebView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * A pull on the identity check page reloads it.
 */
class WebViewRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

    final MissionWebViewFragment fragment;

    WebViewRefreshListener(MissionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // reload only starts a new load, so onRefreshComplete runs at once and the pull indicator
        // closes before the page has finished loading.
        fragment.webView.reload();
        fragment.refreshWebView.onRefreshComplete();
    }
}
