// Stand-in for the cloud media-stream SDK's camera capture (LiveConfig, LiveCaptureSession; the maker's own
// SDK, not served): the video record page shoots through it. It hands the work on to Android's Camera and
// MediaRecorder.
package com.baidu.cloud.mediastream.session;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.baidu.cloud.mediastream.config.LiveConfig;

import java.util.Collections;

/** Camera preview on a surface, and recording of camera and microphone into an MP4 file. */
public class LiveCaptureSession {
    private final LiveConfig config;
    private SurfaceHolder surfaceHolder;
    private CaptureErrorListener errorListener;
    private Camera camera;
    private int cameraId;
    private MediaRecorder recorder;
    private String outputPath;
    private int outputRotation;
    private int outputWidth;
    private int outputHeight;
    private boolean recording;

    public interface CaptureErrorListener {
        void onError(int error, String message);
    }

    public LiveCaptureSession(Context context, LiveConfig config) {
        this.config = config;
        this.cameraId = config.cameraId;
        this.outputRotation = config.outputOrientation;
        this.outputWidth = config.videoWidth;
        this.outputHeight = config.videoHeight;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        });
    }

    public void setCaptureErrorListener(CaptureErrorListener listener) {
        this.errorListener = listener;
    }

    /** Opens the camera; the preview starts once the surface exists. */
    public synchronized void setupDevice() {
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(config.cameraOrientation);
            startPreview();
        } catch (RuntimeException e) {
            camera = null;
            fail(-1, "open camera " + cameraId + ": " + e.getMessage());
        }
    }

    public synchronized void resume() {
        if (camera == null) {
            setupDevice();
        } else {
            startPreview();
        }
    }

    public boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public synchronized void switchCamera(int id) {
        releaseCamera();
        cameraId = id;
        setupDevice();
    }

    public synchronized void toggleFlash(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFlashModes() != null) {
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }

    /** Focuses on the preview point (x, y) in pixels of the surface. */
    public synchronized void focusToPoint(int x, int y) {
        if (camera == null || surfaceHolder == null) {
            return;
        }
        Rect frame = surfaceHolder.getSurfaceFrame();
        if (frame.width() <= 0 || frame.height() <= 0) {
            return;
        }
        // camera focus areas run from -1000 to 1000 on both axes
        int cx = x * 2000 / frame.width() - 1000;
        int cy = y * 2000 / frame.height() - 1000;
        Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                Math.min(1000, cx + 100), Math.min(1000, cy + 100));
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            fail(-2, "focus: " + e.getMessage());
        }
    }

    /** Rotation (degrees) and size of the next recording. */
    public void setOutputParameter(int rotation, int width, int height) {
        outputRotation = rotation;
        outputWidth = width;
        outputHeight = height;
    }

    public void configMp4Muxer(String path) {
        outputPath = path;
    }

    /** Starts recording into the file given to configMp4Muxer. */
    public synchronized void start() {
        if (camera == null || outputPath == null) {
            fail(-3, "no camera or output file");
            return;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // the recorder takes the landscape sensor size; the rotation turns it upright
            recorder.setVideoSize(Math.max(outputWidth, outputHeight), Math.min(outputWidth, outputHeight));
            recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            recorder.setOrientationHint((config.cameraOrientation + outputRotation) % 360);
            recorder.setOutputFile(outputPath);
            if (surfaceHolder != null) {
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
            }
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            destroyMp4Muxer();
            fail(-4, "record: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        if (recorder != null && recording) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopping right after start leaves no valid file
                fail(-5, "stop: " + e.getMessage());
            }
        }
    }

    public synchronized void destroyMp4Muxer() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        recording = false;
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                fail(-6, "lock camera: " + e.getMessage());
            }
        }
    }

    public synchronized void release() {
        stop();
        destroyMp4Muxer();
        releaseCamera();
    }

    private void startPreview() {
        if (camera == null || surfaceHolder == null || surfaceHolder.getSurface() == null
                || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            fail(-7, "preview: " + e.getMessage());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void fail(int error, String message) {
        if (errorListener != null) {
            errorListener.onError(error, message);
        }
    }
}
