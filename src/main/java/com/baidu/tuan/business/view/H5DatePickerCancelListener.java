/*
 * Cancel handler of H5DatePickerDialog; it closes the dialog and calls the callback's onCancel.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

/**
 * H5时间选择器的“取消”监听器
 *
 */
class H5DatePickerCancelListener implements DialogInterface.OnClickListener {

    final H5DatePickerDialog h5DatePickerDialog;

    H5DatePickerCancelListener(H5DatePickerDialog h5DatePickerDialog) {
        this.h5DatePickerDialog = h5DatePickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setDialogShowing(false) writes mShowing back to true before dismiss(), undoing the false
        // left by an earlier rejected OK. onCancel runs only when show() has set a callback.
        h5DatePickerDialog.setDialogShowing(false);
        h5DatePickerDialog.dialog.dismiss();
        if (h5DatePickerDialog.callback != null) {
            h5DatePickerDialog.callback.onCancel();
        }
    }
}
