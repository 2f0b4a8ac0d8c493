// Stand-in for the face-liveness SDK's photo capture fragment: a button that takes one JPEG with the
// back camera and hands it to the listener; with no face detector, no face rectangle is given.
package com.oliveapp.face.livenessdetectionviewsdk.imagecapturer;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;

@SuppressWarnings("deprecation")
public class CaptureImageFragment extends Fragment {
    public static final String TAG = CaptureImageFragment.class.getSimpleName();
    private OnImageCapturedEventListener listener;
    private int captureMode;

    public static CaptureImageFragment newInstance(AccessInfo accessInfo, int captureMode) {
        CaptureImageFragment fragment = new CaptureImageFragment();
        fragment.captureMode = captureMode;
        return fragment;
    }

    public void setArgs(Activity activity, OnImageCapturedEventListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button button = new Button(getActivity());
        button.setText("拍照");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        return button;
    }

    private void capture() {
        try {
            final Camera camera = Camera.open();
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    c.release();
                    if (listener != null && data != null) {
                        listener.OnImageCaptured(data, null);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "capture mode " + captureMode, e);
        }
    }
}
