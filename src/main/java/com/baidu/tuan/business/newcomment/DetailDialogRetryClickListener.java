/*
 * Retry button on the tip shown when loading the comment detail fails with an error message. It
 * reissues the detail request through the fragment.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

class DetailDialogRetryClickListener
    implements android.view.View.OnClickListener {
    final CommentDetailLoadCallback callback;

    DetailDialogRetryClickListener(CommentDetailLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.requestComment();
    }
}
