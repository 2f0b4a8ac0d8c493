/*
 * Dialog click handler that calls cancelAll on both DownloadManager and UploadManager, whichever
 * dialog or button fired it.
 */
package com.baidu.newbridge.utils;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final NetworkStateReciever outer;

    ConfirmClickListener(NetworkStateReciever owner) {
        this.outer = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        DownloadManager.cancelAll();
        UploadManager.cancelAll();
    }

}
