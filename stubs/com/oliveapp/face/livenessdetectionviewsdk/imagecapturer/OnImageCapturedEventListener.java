// Stand-in for the face-liveness SDK's capture listener.
package com.oliveapp.face.livenessdetectionviewsdk.imagecapturer;

import com.oliveapp.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public interface OnImageCapturedEventListener {

    void OnImageCaptured(byte[] imageContent, DetectedRect detectedRect);
}
