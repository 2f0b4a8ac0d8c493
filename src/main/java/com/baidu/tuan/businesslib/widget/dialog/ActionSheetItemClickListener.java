/*
 * Forwards a click on one action sheet row to the caller's listener at a fixed index, then closes
 * the owning bottom dialog.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.view.View;

final class ActionSheetItemClickListener implements View.OnClickListener {
    final View.OnClickListener[] listeners;
    final int index;
    final NuomiBottomBaseDialog dialog;

    ActionSheetItemClickListener(final View.OnClickListener[] listeners, final int index,
            final NuomiBottomBaseDialog dialog) {
        this.listeners = listeners;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        listeners[index].onClick(view);
        // Runs after the caller's listener, and is skipped when the dialog is null or already
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
