/*
 * Dialog button handler whose onClick does nothing, so a click has no effect beyond what the
 * dialog itself does.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;

class BlankDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    BlankDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
