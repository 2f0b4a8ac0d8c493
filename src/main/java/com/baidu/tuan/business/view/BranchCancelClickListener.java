/*
 * Handles taps on the branch dialog's cancel button: it tells the select listener about the cancel
 * when one is set, then dismisses the dialog.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class BranchCancelClickListener implements View.OnClickListener {
    final ChooseBranchDialog dialog;

    BranchCancelClickListener(ChooseBranchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (dialog.selectListener != null) {
            dialog.selectListener.onCancel();
        }

        dialog.dismiss();
    }
}
