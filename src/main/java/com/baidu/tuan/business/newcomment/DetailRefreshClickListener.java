package com.baidu.tuan.business.newcomment;

import android.view.View;

/**
 * Reloads the comment detail through the fragment's refresh on every click.
 */
class DetailRefreshClickListener
    implements android.view.View.OnClickListener {
    final CommentDetailFragment fragment;

    DetailRefreshClickListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.refresh();
    }
}
