/*
 * Dialog button listener that closes the held CameraFragment's page whichever button was pressed,
 * since which is ignored.
 */
package com.baidu.tuan.business.comp;

import android.content.DialogInterface;

class CameraDialogClickListener implements DialogInterface.OnClickListener {
    private final CameraFragment fragment;

    CameraDialogClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.closePage();
    }
}
