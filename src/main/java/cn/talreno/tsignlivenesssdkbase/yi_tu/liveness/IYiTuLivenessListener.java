package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

/**
 * Implemented by the activity that hosts the liveness fragment: start() when detection begins,
 * success() with the captured frames when it passes.
 */
public interface IYiTuLivenessListener {

    void start();

    void success(LivenessDetectionFrames frames);
}
