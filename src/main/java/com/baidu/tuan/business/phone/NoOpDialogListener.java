/*
 * Dialog button handler whose click takes no action; it holds the edit fragment but never touches
 * it.
 */
package com.baidu.tuan.business.phone;

import android.content.DialogInterface;

class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    final PhoneEditFragment fragment;

    NoOpDialogListener(PhoneEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
