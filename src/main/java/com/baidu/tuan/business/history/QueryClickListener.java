/*
 * Any click on the attached view closes the page through the fragment's closePage.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class QueryClickListener implements View.OnClickListener {

    final HistoryFragment fragment;

    QueryClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
