/*
 * When the user cancels the loading dialog, aborts the presenter's pending version check and then
 * clears the presenter's request field.
 */
package com.baidu.tuan.business.aiassistant.presenter;

import android.content.DialogInterface;

class VersionCancelListener implements DialogInterface.OnCancelListener {
    final VersionCallback callback;
    
    VersionCancelListener(VersionCallback l) {
        callback = l;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback.presenter.request != null) {
            callback.presenter.fragment.getMapiService().abort(
            		callback.presenter.request, callback.presenter.versionCallback, true);
        }
        // The field is cleared even when there was nothing to abort, so a repeated cancel finds
        // null and skips the abort.
        callback.presenter.request = null;
    }
}
