/*
 * Retry button on the tip shown when a detail load succeeds but carries no comment. It simply
 * calls requestComment again.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

class DetailRetryClickListener
    implements android.view.View.OnClickListener {
    final CommentDetailLoadCallback callback;

    DetailRetryClickListener(CommentDetailLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.requestComment();
    }
}
