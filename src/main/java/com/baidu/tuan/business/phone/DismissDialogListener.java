/*
 * Closes the delete confirmation dialog when its cancel button is tapped, leaving the binding as
 * it is.
 */
package com.baidu.tuan.business.phone;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DismissDialogListener(DeleteClickListener deleteclicklistener) {
        parent = deleteclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
