/*
 * Closes the given bottom dialog when its view is clicked, and does nothing when the dialog is
 * null or no longer showing.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.view.View;

/**
 * 底部弹窗的关闭相关的listener
 */
final class BottomDialogDismissListener implements View.OnClickListener {
    final NuomiBottomBaseDialog dialog;

    BottomDialogDismissListener(final NuomiBottomBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
