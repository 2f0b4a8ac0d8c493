package com.baidu.tuan.business.newcomment;

import android.view.View;

/**
 * A click reloads the owning branch fragment.
 */
class BranchClickListener implements View.OnClickListener {
    BranchClickListener(CommentBranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.refresh();
    }

    final CommentBranchFragment fragment;
}
