package com.baidu.tuan.business.newcomment;

import android.view.View;

/**
 * Reloads the deal list through the fragment's refresh on every click.
 */
class DealRefreshClickListener
    implements android.view.View.OnClickListener {
    final CommentDealFragment fragment;

    DealRefreshClickListener(CommentDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refresh();
    }
}
