/*
 * Dismisses the no-phone alert raised by ApplyClickListener when OK is pressed, leaving the page
 * as it was.
 */
package com.baidu.tuan.business.deal;

import android.content.DialogInterface;

class ApplyDialogClickListener implements DialogInterface.OnClickListener {
    final ApplyClickListener owner;

    ApplyDialogClickListener(ApplyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
