// Stand-in for the face-liveness SDK's image parameters bean.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class ImageProcessParameter {
    public final boolean shouldFlip;
    public final float cropWidthPercent;
    public final float verticalOffsetPercent;
    public final int preRotationDegree;

    public ImageProcessParameter(boolean shouldFlip, float cropWidthPercent, float verticalOffsetPercent, int preRotationDegree) {
        this.shouldFlip = shouldFlip;
        this.cropWidthPercent = cropWidthPercent;
        this.verticalOffsetPercent = verticalOffsetPercent;
        this.preRotationDegree = preRotationDegree;
    }
}
