/*
 * On pull-to-refresh, marks the host as refreshing so the progress bar stays hidden, then loads
 * the web view's current URL again.
 */
package com.baidu.tuan.business.deal;

import android.view.View;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

class WebViewRefreshListener implements PullToRefreshBase.OnRefreshListener{
    final DealWebViewFragment host;

    WebViewRefreshListener(DealWebViewFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        host.refreshing = true;
        host.progressBar.setVisibility(View.GONE);
        host.webView.loadUrl(host.webView.getUrl());
    }
}
