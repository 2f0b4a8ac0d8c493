// Stand-in for the face-liveness SDK's view event interface: what the verification controller
// reports to the screen.
package com.oliveapp.face.livenessdetectionviewsdk.event_interface;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.prestartvalidator.datatype.PrestartDetectionFrame;

public interface ViewUpdateEventHandlerIf {

    void onInitializeSucc();

    void onInitializeFail(Throwable e);

    void onPrestartFrameDetected(PrestartDetectionFrame frame, int frameIndex);

    void onPrestartSuccess(LivenessDetectionFrames frames);

    void onPrestartFail(int frameInfo);

    void onActionChanged(int oldActionType, int result, int newActionType, int actionIndex);

    void onFrameDetected(int frameInfo, int framePassCount, int frameIndex, int faceRectTimeoutRemain);

    void onLivenessSuccess(LivenessDetectionFrames frames);

    void onLivenessFail(int livenessCode, LivenessDetectionFrames frames);
}
