package com.baidu.tuan.business.history;

import android.view.View;

/**
 * Title bar back button of the history page.
 */
class HistoryCloseClickListener implements View.OnClickListener {

    final HistoryFragment fragment;

    HistoryCloseClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
