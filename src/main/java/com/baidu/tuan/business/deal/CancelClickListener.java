package com.baidu.tuan.business.deal;

import android.content.DialogInterface;

/**
 * Cancel button of the date dialog: lets the dialog close without a change.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final DealTimeSettingFragment fragment;

    CancelClickListener(DealTimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setDialogShowing(true);
        dialog.dismiss();
    }
}
