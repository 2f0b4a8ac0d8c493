package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final VideoPublishFragment fragment;

    DialogDismissListener2(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; no upload or other action starts from this button.
        dialog.dismiss();
    }
}
