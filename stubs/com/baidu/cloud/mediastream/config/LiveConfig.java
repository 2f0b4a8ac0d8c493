// Stand-in for the cloud media-stream SDK's camera capture (LiveConfig, LiveCaptureSession; the maker's own
// SDK, not served): the video record page shoots through it. It hands the work on to Android's Camera and
// MediaRecorder.
package com.baidu.cloud.mediastream.config;

/** Camera and output settings of a capture session. */
public class LiveConfig {
    public final int cameraOrientation;
    public final int outputOrientation;
    public final int cameraId;
    public final int videoWidth;
    public final int videoHeight;

    private LiveConfig(Builder builder) {
        cameraOrientation = builder.cameraOrientation;
        outputOrientation = builder.outputOrientation;
        cameraId = builder.cameraId;
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
    }

    public static class Builder {
        private int cameraOrientation = 90;
        private int outputOrientation;
        private int cameraId;
        private int videoWidth = 1280;
        private int videoHeight = 720;

        public Builder setCameraOrientation(int cameraOrientation) {
            this.cameraOrientation = cameraOrientation;
            return this;
        }

        public Builder setOutputOrientation(int outputOrientation) {
            this.outputOrientation = outputOrientation;
            return this;
        }

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public LiveConfig build() {
            return new LiveConfig(this);
        }
    }
}
