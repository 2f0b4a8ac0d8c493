/*
 * Runs once a front side is read: it shows the given text as a tip. In single-sided mode it
 * forwards the activity's own intent, extras included, to FaceStep3Activity and finishes. In
 * two-sided mode it instead shows a dialog whose OK button is handled by BackSideTipListener.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.app.AlertDialog;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.Face.FaceStep3Activity;

class FrontSideResultRunnable implements Runnable {
    final IdCardAutoActivity activity;
    final String text;

    FrontSideResultRunnable(IdCardAutoActivity idCardAutoActivity, String text) {
        this.activity = idCardAutoActivity;
        this.text = text;
    }

    @Override
    public void run() {
        this.activity.showTip(this.text);

        if (!LivenessSdk.getInstance().getConfig().isTwoSided()) {
            this.activity.getIntent().setClass(this.activity, FaceStep3Activity.class);
            this.activity.startActivity(this.activity.getIntent());

            // The transition must follow startActivity directly. finish then removes the scan
            // screen from the back stack.
            this.activity.playEnterTransition();
            this.activity.finish();
        } else {
            AlertDialog.Builder dialog1 = new AlertDialog.Builder(this.activity);
            dialog1.setMessage("身份证正面识别成功,请继续识别身份证背面")
                    .setPositiveButton("确定", new BackSideTipListener(this));
            dialog1.create().show();
        }
    }
}
