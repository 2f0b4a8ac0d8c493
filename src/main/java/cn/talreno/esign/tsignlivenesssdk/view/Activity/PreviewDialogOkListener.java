package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.content.DialogInterface;

/**
 * The camera failed to open: closing the dialog leaves the screen.
 */
class PreviewDialogOkListener implements DialogInterface.OnClickListener {
    final IdCardPreviewActivity activity;

    PreviewDialogOkListener(IdCardPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onBackPressed();
    }
}
