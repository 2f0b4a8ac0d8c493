package com.baidu.tuan.business.newcomment;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog calls cancelAddRequest on the fragment.
 */
class CommentCommonDeleteCancelListener implements DialogInterface.OnCancelListener {
    final CommentCommonDeleteCallback callback;

    CommentCommonDeleteCancelListener(CommentCommonDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.cancelAddRequest();
    }
}
