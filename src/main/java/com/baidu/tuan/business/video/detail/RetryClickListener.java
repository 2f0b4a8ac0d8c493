/*
 * Reissues the detail request for the fragment's current articleId when the retry button on the
 * error tip view is tapped.
 */
package com.baidu.tuan.business.video.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final DetailCallback callback;

    RetryClickListener(DetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.presenter.load(callback.fragment.articleId);
    }
}
