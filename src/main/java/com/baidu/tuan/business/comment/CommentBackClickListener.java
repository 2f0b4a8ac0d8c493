package com.baidu.tuan.business.comment;

import android.view.View;

/**
 * The title bar's back button: closes the page.
 */
class CommentBackClickListener implements View.OnClickListener {

    final CommentFragment fragment;

    CommentBackClickListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
