/*
 * The constructor copies the caller's hints into a new map, adds the decode formats, the character
 * set and a result-point callback, and gives the finished map to one MultiFormatReader. It then
 * starts a worker HandlerThread. Frame requests hand the camera the worker-side handler, which
 * runs decode; decode posts success or failure back to this main-looper handler. The state field
 * alone decides whether a new frame is requested: PREVIEW while a frame is in flight, SUCCESS
 * while idle after a result, DONE after quit. Only handleMessage, restartPreviewAndDecode and quit
 * change it.
 */
package com.baidu.tuan.business.QRCode.lib.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.business.QRCode.lib.CaptureCallback;
import com.baidu.tuan.business.QRCode.lib.ScanState;
import com.baidu.tuan.business.QRCode.lib.camera.CameraManager;
import com.baidu.tuan.business.QRCode.lib.view.ViewfinderResultCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nuomi.merchant.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan loop on the main thread: asks the camera for one preview frame at a time, decodes
 * it on a worker thread, and hands a found code to the capture screen. After a result the loop
 * waits until restartPreviewAndDecode is called.
 */
public final class DecodeHandler extends Handler {

    private final CaptureCallback callback;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader;
    private final HandlerThread decodeThread;
    private final Handler decoder;
    /**
     * Read and written only on the main looper; decode on the worker thread never touches it, and
     * its results reach it only through posted messages.
     */
    private ScanState state;

    public DecodeHandler(CaptureCallback callback, Collection<BarcodeFormat> decodeFormats,
                         Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;

        // Building a fresh EnumMap keeps the later puts out of the caller's baseHints map.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // A null or empty format list falls back to QR codes plus two 1D formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The result-point hint is added only when a viewfinder view exists.
        if (callback.getViewfinderView() != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(callback.getViewfinderView()));
        }
        reader = new MultiFormatReader();
        reader.setHints(hints);

        // One worker thread serves every frame, so at most one decode runs at a time.
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message must carry the frame bytes in obj and the width and height in arg1
                // and arg2.
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        // SUCCESS is set first because restartPreviewAndDecode acts only in that state; this is
        // how the first frame request is made.
        state = ScanState.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /**
     * Worker thread: decodes one frame and reports success or failure to the main thread.
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(
                    new HybridBinarizer(cameraManager.buildLuminanceSource(data, width, height))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset runs in finally, so the reader is cleared after a found code, a
            // ReaderException or any other exception.
            reader.reset();
        }
        if (rawResult != null) {
            // Message.obtain(this, ...) targets this main-looper handler, so results are handled
            // on the main thread, not on the worker.
            Message.obtain(this, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // After quit, a result that was already posted is dropped here.
        if (state == ScanState.DONE) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            // No new frame is requested here, so the loop stays idle until restartPreviewAndDecode
            // is called.
            state = ScanState.SUCCESS;
            callback.onScanResult((Result) message.obj, null, 1.0f);
        } else if (message.what == R.id.decode_failed) {
            // Try the next frame.
            state = ScanState.PREVIEW;
            // Each failed frame asks for exactly one more, so frames are decoded one after
            // another, never in parallel.
            cameraManager.requestPreviewFrame(decoder, R.id.decode);
        }
    }

    /**
     * Starts decoding frames again after a result has been handled.
     */
    public void restartPreviewAndDecode() {
        // In PREVIEW a frame is already pending, so a second call does nothing and does not start
        // a second loop.
        if (state == ScanState.SUCCESS) {
            state = ScanState.PREVIEW;
            cameraManager.requestPreviewFrame(decoder, R.id.decode);
            callback.clearViewfinder();
        }
    }

    public void quit() {
        // DONE is set before the thread stops, so a decode that finishes late posts a message that
        // handleMessage ignores.
        state = ScanState.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
