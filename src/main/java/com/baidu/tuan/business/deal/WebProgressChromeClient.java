/*
 * Copies page-load progress onto the host's progress bar and completes any pull-to-refresh once
 * loading reaches 100.
 */
package com.baidu.tuan.business.deal;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
    final DealWebViewFragment host;

    WebProgressChromeClient(DealWebViewFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress < 100) {
            // While refreshing is set, the bar stays hidden, but its progress value is still
            // updated.
            if (!host.refreshing) {
                host.progressBar.setVisibility(View.VISIBLE);
            }
            host.progressBar.setProgress(newProgress);
        } else {
            host.progressBar.setVisibility(View.GONE);
            host.refreshLayout.onRefreshComplete();
        }
    }

}
