/*
 * Aborts the pending reply submission when its loading dialog is cancelled, then clears the
 * request so it is not aborted twice. If the request has already finished and been cleared,
 * nothing happens.
 */
package com.baidu.tuan.business.newcomment;

import android.content.DialogInterface;

class ReplySubmitCancelListener
    implements DialogInterface.OnCancelListener {
    final ReplySubmitCallback callback;

    ReplySubmitCancelListener(ReplySubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(callback.fragment.dataRequest != null) {
            callback.fragment.getMapiService().abort(callback.fragment.dataRequest, callback.fragment.commentListener, true);
            callback.fragment.dataRequest = null;
        }
    }
}
