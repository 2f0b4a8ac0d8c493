/*
 * Runnable that moves from the YiTu liveness screen to the wait-and-compare screen after detection
 * succeeds. It reuses the current intent so earlier extras travel along. It adds is_success set to
 * true and the full verification package from the captured frames, starts
 * WaitFaceAllCompareActivity, and then finishes the liveness screen.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.Intent;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;


class FinishWithFramesRunnable implements Runnable {
    final YiTuLivenessActivity activity;
    final LivenessDetectionFrames frames;

    FinishWithFramesRunnable(YiTuLivenessActivity outerInstance, LivenessDetectionFrames livenessDetectionFrames) {
        this.activity = outerInstance;
        this.frames = livenessDetectionFrames;
    }

    @Override
    public void run() {
        Intent intent = this.activity.getIntent();
        intent.setClass(this.activity, WaitFaceAllCompareActivity.class);
        intent.putExtra("is_success", true);
        // The frames must be non-null when run executes, since their field is read here.
        intent.putExtra("verification_package_full", this.frames.verificationPackageFull);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.playEnterTransition();
    }
}
