package com.baidu.tuan.business.newcomment;

import android.view.View;

/**
 * The title bar's back button: closes the branch page.
 */
class BranchClickListener implements View.OnClickListener {
    BranchClickListener(CommentBranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }

    final CommentBranchFragment fragment;
}
