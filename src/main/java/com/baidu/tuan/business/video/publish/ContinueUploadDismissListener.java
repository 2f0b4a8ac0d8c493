/*
 * A dialog button handler that closes the dialog it came from and does nothing else, so no
 * fragment state changes.
 */
package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;

class ContinueUploadDismissListener implements DialogInterface.OnClickListener {
    final VideoPublishFragment fragment;

    ContinueUploadDismissListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
