/*
 * Cancel callback for the loading indicator that SaveImageTask shows; it holds a reference to that
 * task.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnCancelListener {

    final ShareDialog.SaveImageTask task;

    SaveCancelListener(ShareDialog.SaveImageTask task) {

        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
