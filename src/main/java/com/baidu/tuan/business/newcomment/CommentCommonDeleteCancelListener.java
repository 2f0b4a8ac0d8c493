package com.baidu.tuan.business.newcomment;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog cancels the fragment's pending delete request.
 */
class CommentCommonDeleteCancelListener implements DialogInterface.OnCancelListener {
    final CommentCommonDeleteCallback callback;

    CommentCommonDeleteCancelListener(CommentCommonDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.cancelDeleteRequest();
    }
}
