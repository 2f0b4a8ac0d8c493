/*
 * Click handler for the dialog's cancel button; it keeps the edit fragment but takes no action
 * when clicked.
 */
package com.baidu.tuan.business.video.edit;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final VideoEditFragment fragment;

    CancelClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
