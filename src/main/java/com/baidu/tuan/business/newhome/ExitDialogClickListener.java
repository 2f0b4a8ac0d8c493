/*
 * Dialog button handler that finishes the hosting activity when the fragment's forceUpdate flag is
 * set, and in every case dismisses the dialog.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    ExitDialogClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.forceUpdate) {
            fragment.getActivity().finish();
        }
        dialog.dismiss();
    }
}
