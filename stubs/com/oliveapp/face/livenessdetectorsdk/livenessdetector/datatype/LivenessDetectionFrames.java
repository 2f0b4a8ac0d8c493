// Stand-in for the face-liveness SDK's result bean: the packed frames of a passed check.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    public byte[] verificationPackageFull;
}
