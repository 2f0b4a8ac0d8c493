/*
 * When the loading dialog for adding a reply is cancelled, this asks the fragment, reached through
 * the owning callback, to cancel its add request.
 */
package com.baidu.tuan.business.newcomment;

import android.content.DialogInterface;

class CommentCommonSubmitCancelListener implements DialogInterface.OnCancelListener {
    final CommentCommonSubmitCallback callback;

    CommentCommonSubmitCancelListener(CommentCommonSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.cancelAddRequest();
    }
}
