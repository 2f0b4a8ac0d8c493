package com.baidu.tuan.business.QRCode.lib;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK button of the camera error dialog: the scan page cannot work without a camera, so it closes.
 */
public final class CameraErrorListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public CameraErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }
}
