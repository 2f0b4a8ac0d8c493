// Stand-in for the face-liveness SDK's detected face rectangle.
package com.oliveapp.face.livenessdetectorsdk.utilities.algorithms;

import android.graphics.Rect;

public class DetectedRect {
    public Rect rect;
}
