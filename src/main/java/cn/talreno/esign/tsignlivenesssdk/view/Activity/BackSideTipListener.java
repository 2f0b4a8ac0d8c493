/*
 * Handles the dialog's button by closing the dialog, then calling showTip with a fixed prompt on
 * the activity held by its FrontSideResultRunnable.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.content.DialogInterface;

class BackSideTipListener implements DialogInterface.OnClickListener {
    final FrontSideResultRunnable owner;

    BackSideTipListener(FrontSideResultRunnable frontSideResultRunnable) {
        this.owner = frontSideResultRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.showTip("请将身份证背面放在框内识别");
    }
}
