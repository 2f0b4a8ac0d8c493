/*
 * Click handler for the exit dialog's confirm button; it closes the edit fragment's page,
 * completing confirmExit's exit path.
 */
package com.baidu.tuan.business.video.edit;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final VideoEditFragment fragment;

    ExitClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.closePage();
    }
}
