/*
 * A dialog button handler that only dismisses the dialog. The stored fragment is not touched when
 * it is clicked.
 */
package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final VideoPublishFragment fragment;

    DialogCancelListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
