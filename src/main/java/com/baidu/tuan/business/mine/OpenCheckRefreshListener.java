/*
 * Pull-to-refresh reloads the web view's current URL; OpenCheckChromeClient hides the refresh
 * indicator once progress reaches 100.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

class OpenCheckRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final OpenOrCloseCheckFragment fragment;

    OpenCheckRefreshListener(OpenOrCloseCheckFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        this.fragment.webView.loadUrl(this.fragment.webView.getUrl());
    }
}
