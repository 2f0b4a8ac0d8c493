/*
 * Dialog button handler that only dismisses the dialog, leaving the step-three activity and its
 * inputs as they are so the user can edit and retry.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

class FaceStep3DismissListener implements DialogInterface.OnClickListener {
    final FaceStep3Activity activity;

    FaceStep3DismissListener(FaceStep3Activity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
