/*
 * When the loading dialog for a reply modification is cancelled, this asks the fragment to cancel
 * its modify request. It reaches the fragment through the callback that created it.
 */
package com.baidu.tuan.business.newcomment;

import android.content.DialogInterface;

class CommentCommonEditCancelListener implements DialogInterface.OnCancelListener {
    final CommentCommonEditCallback callback;

    CommentCommonEditCancelListener(CommentCommonEditCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.cancelModifyRequest();
    }
}
