/*
 * Drives the scan loop on the thread that builds it. The constructor starts a DecodeThread, starts
 * the camera preview and requests the first frame. Decode results come back as messages. A failure
 * immediately asks for another frame for the decode thread. A success pauses the loop and hands
 * the Result to the fragment. The state field gates which messages restart or re-arm work. Message
 * ids are resource ids looked up at runtime through DcpsEnv, so dispatch is an if/else chain, not
 * a switch.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.bainuo.component.context.qrcode.fragment.QRCodeFragment;
import com.baidu.bainuo.component.context.qrcode.view.ViewfinderResultPointCallback;
import com.baidu.tuan.core.util.Log;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
    /**
     * PREVIEW means frames and auto focus are being requested, SUCCESS means the loop is paused,
     * and DONE means the handler has been shut down.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    private final QRCodeFragment fragment;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(final QRCodeFragment fragment, final Vector<BarcodeFormat> decodeFormats,
            final String characterSet) {
        this.fragment = fragment;
        decodeThread = new DecodeThread(fragment, decodeFormats, characterSet, new ViewfinderResultPointCallback(
                fragment.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS lets the guard in restartPreviewAndDecode pass, so the constructor's
        // own call below launches the first decode cycle.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(final Message message) {
        final int messageId = message.what;
        if (messageId == DcpsEnv.getResource("comp_auto_focus", "id")) {
            // When one auto focus pass finishes, start another.
            if (state == State.PREVIEW) {
                // Auto focus is only re-armed while in PREVIEW, so the focus loop stops by itself
                // once a decode succeeds or the handler quits.
                CameraManager.get().requestAutoFocus(this, DcpsEnv.getResource("comp_auto_focus", "id"));
            }
        } else if (messageId == DcpsEnv.getResource("comp_restart_preview", "id")) {
            Log.d(TAG, "Got restart preview message");
            restartPreviewAndDecode();
        } else if (messageId == DcpsEnv.getResource("comp_decode_succeeded", "id")) {
            Log.d(TAG, "Got decode succeeded message");
            // Leaving PREVIEW stops further auto focus requests until a restart-preview message
            // brings the state back.
            state = State.SUCCESS;
            final Bundle bundle = message.getData();
            // The bitmap is optional; with no data bundle, null is passed and the fragment skips
            // the beep.
            final Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
            fragment.handleDecode((Result) message.obj, barcode);
        } else if (messageId == DcpsEnv.getResource("comp_decode_failed", "id")) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = State.PREVIEW;
            // The state is set directly to PREVIEW and the next frame is requested here, because
            // going through restartPreviewAndDecode would do nothing outside SUCCESS.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
                    DcpsEnv.getResource("comp_decode", "id"));
        } else if (messageId == DcpsEnv.getResource("comp_return_scan_result", "id")) {
            Log.d(TAG, "Got return scan result message");
            // The message object must be an Intent; it becomes the activity's result before the
            // activity finishes.
            fragment.getActivity().setResult(Activity.RESULT_OK, (Intent) message.obj);
            fragment.getActivity().finish();
        } else if (messageId == DcpsEnv.getResource("comp_launch_product_query", "id")) {
            Log.d(TAG, "Got product query message");
            final String url = (String) message.obj;
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            fragment.startActivity(intent);
        }
    }

    public void quitSynchronously() {
        // DONE is set first so an auto focus message that is already queued no longer re-requests
        // focus.
        state = State.DONE;
        CameraManager.get().stopPreview();
        final Message quit = Message.obtain(decodeThread.getHandler(), DcpsEnv.getResource("comp_quit", "id"));
        quit.sendToTarget();
        try {
            // Blocks the calling thread until the decode thread has handled the quit message; an
            // interrupt is ignored so the preview and message cleanup still runs.
            decodeThread.join();
        } catch (final InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(DcpsEnv.getResource("comp_decode_succeeded", "id"));
        removeMessages(DcpsEnv.getResource("comp_decode_failed", "id"));
    }

    public void restartPreviewAndDecode() {
        // Restarts are honoured only from SUCCESS, so repeated restart messages while already in
        // PREVIEW or after DONE have no effect.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
                    DcpsEnv.getResource("comp_decode", "id"));
            CameraManager.get().requestAutoFocus(this, DcpsEnv.getResource("comp_auto_focus", "id"));
            fragment.drawViewfinder();
        }
    }
}
