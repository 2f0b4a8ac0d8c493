/*
 * Dialog button handler that only dismisses the dialog passed to it, without reading the fragment.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    DismissDialogClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
