package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.view_controller;

import android.util.Log;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

/**
 * The liveness screen's fragment: detection starts once the detector is ready, a failure starts it
 * again, and a pass hands the frames to the host activity.
 */
public class LivenessDetectionFragment extends LivenessDetectionMainFragment {

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        startVerification();
    }

    @Override
    public void onInitializeFail(Throwable e) {
        super.onInitializeFail(e);
        Log.e(TAG, "liveness detector failed to initialize", e);
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames) {
        super.onLivenessSuccess(frames);
        if (listener != null) {
            listener.success(frames);
        }
    }

    @Override
    public void onLivenessFail(int livenessCode, LivenessDetectionFrames frames) {
        super.onLivenessFail(livenessCode, frames);
        // code 5: the camera did not open, which another try does not change
        if (livenessCode != 5 && getView() != null) {
            reStartLivenessDetection();
        }
    }
}
