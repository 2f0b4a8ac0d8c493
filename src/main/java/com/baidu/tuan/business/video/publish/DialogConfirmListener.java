/*
 * A dialog button handler that starts the fragment's upload when confirm is pressed, with no
 * checks of its own.
 */
package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final VideoPublishFragment fragment;

    DialogConfirmListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startUpload();
    }
}
