/*
 * Click handler that asks the common-reply edit fragment to close its page. It keeps no state of
 * its own.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

class CommentCommonCloseClickListener implements View.OnClickListener {
    final CommentCommonEditFragment fragment;

    CommentCommonCloseClickListener(CommentCommonEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
