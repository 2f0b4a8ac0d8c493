/*
 * View click handler that closes the store card detail page through the held fragment's closePage
 * when it is clicked.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class StoreCardRefreshClickListener implements View.OnClickListener {
    final StoreCardDetailFragment fragment;

    StoreCardRefreshClickListener(StoreCardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
