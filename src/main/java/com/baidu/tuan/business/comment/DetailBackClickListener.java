package com.baidu.tuan.business.comment;

import android.view.View;

/**
 * The title bar's back button: closes the page.
 */
class DetailBackClickListener implements View.OnClickListener {

    final CommentDetailFragment fragment;

    DetailBackClickListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
