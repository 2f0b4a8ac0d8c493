/*
 * Dialog click handler that calls resumeAll on both DownloadManager and UploadManager, whichever
 * dialog or button fired it.
 */
package com.baidu.newbridge.utils;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NetworkStateReciever outer;

    CancelClickListener(NetworkStateReciever owner) {
        this.outer = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        DownloadManager.resumeAll();
        UploadManager.resumeAll();
    }

}
