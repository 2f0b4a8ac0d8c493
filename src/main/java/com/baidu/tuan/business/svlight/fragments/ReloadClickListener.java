/*
 * Retry handler for the load-failure tip: it reloads the owning fragment's web view, whose client
 * then shows the loading view again.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SVWebViewFragment webViewFragment;

    ReloadClickListener(SVWebViewFragment parent) {
        this.webViewFragment = parent;
    }

    @Override
    public void onClick(View v) {
        /**刷新数据*/
        webViewFragment.webView.reload();
    }
}
