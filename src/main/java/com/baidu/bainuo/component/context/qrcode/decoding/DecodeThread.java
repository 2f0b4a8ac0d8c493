/*
 * Runs a looper thread that takes camera preview frames as messages, decodes each with one ZXing
 * MultiFormatReader set up from the constructor's hints, and answers the fragment's handler with a
 * success message (result plus thumbnail) or a failure message. Callers start the thread, then
 * call getHandler, which blocks until run has made the handler, and post decode messages with the
 * frame bytes in obj and the width and height in arg1 and arg2. A quit message ends the looper, so
 * run returns and the thread finishes.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.bainuo.component.context.qrcode.fragment.QRCodeFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread and tells the fragment's handler whether a code was
 * found.
 */
final class DecodeThread extends Thread {

    private final QRCodeFragment fragment;
    /**
     * Filled once in the constructor and handed to the reader in run; keyed by hint type.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    /**
     * Counted down once in run, only after the handler field is set, so a caller waiting in
     * getHandler sees the handler.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(QRCodeFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.fragment = fragment;
        // A null or empty format list falls back to QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The reader reports candidate points to this callback while it decodes a frame.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            // Blocks until run counts down; if the wait is interrupted it stops early and the
            // handler may still be null.
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // The handler made below binds to this thread's looper, so prepare must come first.
        Looper.prepare();
        // The reader is used only on this thread, and messages are handled one at a time, so
        // decodes never overlap.
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Message codes are resource ids looked up at run time, compared on every message.
                if (message.what == DcpsEnv.getResource("comp_decode", "id")) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == DcpsEnv.getResource("comp_quit", "id")) {
                    // Makes Looper.loop below return, which lets run and the thread end.
                    Looper.myLooper().quit();
                }
            }
        };
        // Releases callers blocked in getHandler.
        handlerReady.countDown();
        // Blocks here dispatching decode and quit messages until quit.
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // The camera manager turns the raw frame of this width and height into a luminance source.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            // HybridBinarizer turns luminance into black and white; a ReaderException means no
            // code in this frame and leaves result null.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Reset clears the reader's state before the next frame, whether or not decoding
            // succeeded.
            reader.reset();
        }
        Handler target = fragment.getHandler();
        // With no fragment handler the outcome is dropped and no message is sent.
        if (target == null) {
            return;
        }
        if (result != null) {
            Message message = Message.obtain(target, DcpsEnv.getResource("comp_decode_succeeded", "id"), result);
            Bundle bundle = new Bundle();
            // The source's thumbnail goes along as an ARGB_8888 bitmap under "barcode_bitmap".
            bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(target, DcpsEnv.getResource("comp_decode_failed", "id")).sendToTarget();
        }
    }
}
