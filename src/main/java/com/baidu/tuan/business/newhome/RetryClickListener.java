/*
 * Retry button for the all-tools error tip; it reaches the fragment through the callback that
 * created it and calls loadTools again.
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AllToolsRequestCallback parent;

    RetryClickListener(AllToolsRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.loadTools();
    }
}
