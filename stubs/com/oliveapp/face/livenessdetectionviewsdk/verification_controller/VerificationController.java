// Stand-in for the face-liveness SDK's verification controller (the detection engine): no engine is
// loaded, so no frame can pass an action. It reports itself ready, counts the frames of a started
// step against the 10 s action time, and reports a timeout (code 4) when that time is over.
package com.oliveapp.face.livenessdetectionviewsdk.verification_controller;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.oliveapp.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.ImageProcessParameter;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;

public class VerificationController {
    private static final int ACTION_TIME_MILLIS = 10 * 1000;
    private final ViewUpdateEventHandlerIf view;
    private final Handler uiHandler;
    private int currentStep;
    private long stepStart;
    private int frameIndex;
    private boolean released;

    public VerificationController(AccessInfo accessInfo, ViewUpdateEventHandlerIf view,
                                  ImageProcessParameter parameter, LivenessDetectorConfig config,
                                  Context context, Handler uiHandler) {
        this.view = view;
        this.uiHandler = uiHandler;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    VerificationController.this.view.onInitializeSucc();
                }
            }
        });
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void nextVerificationStep() {
        currentStep++;
        stepStart = System.currentTimeMillis();
        frameIndex = 0;
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        if (released || currentStep == 0) {
            return;
        }
        final int index = frameIndex++;
        final int remain = (int) (ACTION_TIME_MILLIS - (System.currentTimeMillis() - stepStart));
        final boolean timeout = remain <= 0;
        if (timeout) {
            currentStep = 0;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (timeout) {
                    view.onLivenessFail(4, null);
                } else {
                    view.onFrameDetected(0, 0, index, remain);
                }
            }
        });
    }

    public void uninit() {
        released = true;
    }
}
