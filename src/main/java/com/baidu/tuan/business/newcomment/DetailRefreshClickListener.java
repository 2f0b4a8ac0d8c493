package com.baidu.tuan.business.newcomment;

import android.view.View;

/**
 * The title bar's back button: closes the comment detail page.
 */
class DetailRefreshClickListener
    implements android.view.View.OnClickListener {
    final CommentDetailFragment fragment;

    DetailRefreshClickListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
