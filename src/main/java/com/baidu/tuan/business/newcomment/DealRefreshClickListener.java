package com.baidu.tuan.business.newcomment;

import android.view.View;

/**
 * The title bar's back button: closes the deal page.
 */
class DealRefreshClickListener
    implements android.view.View.OnClickListener {
    final CommentDealFragment fragment;

    DealRefreshClickListener(CommentDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
