/*
 * Moves from this activity to FaceStep3Activity by retargeting its own intent, so all extras carry
 * over. It then sets the enter animation and finishes, which removes this screen from the back
 * stack.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import cn.talreno.esign.tsignlivenesssdk.view.Activity.Face.FaceStep3Activity;

class ToFaceStepRunnable implements Runnable {
    final IdCardAutoActivity activity;

    ToFaceStepRunnable(IdCardAutoActivity idCardAutoActivity) {
        this.activity = idCardAutoActivity;
    }

    @Override
    public void run() {
        this.activity.getIntent().setClass(this.activity, FaceStep3Activity.class);
        this.activity.startActivity(this.activity.getIntent());

        this.activity.playEnterTransition();
        this.activity.finish();
    }
}
