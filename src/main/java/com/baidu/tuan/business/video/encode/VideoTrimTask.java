/*
 * Drives one trim job by wiring a VideoDecoder to draw into a VideoEncodeSession's input surface,
 * then reports to a CompressListener. Decoder and encoder callbacks run on their own threads and
 * become messages on ProgressHandler: 1 start, 2 progress, 3 finish, 4 failure. Messages 3 and 4
 * notify the listener and then release decoder, encoder and handler. setRange must precede
 * start(), which checks the range and passes it to both sides before starting them.
 */
package com.baidu.tuan.business.video.encode;

import android.os.Handler;
import android.os.Message;

import com.baidu.tuan.business.video.VideoConstants;
import com.baidu.tuan.business.video.select.VideoItem;
import com.baidu.tuan.businesscore.util.LogUtil2;

import java.io.File;

/**
 * 转码任务.
 */
public class VideoTrimTask {
    private VideoDecoder decoder;
    private VideoEncodeSession encoder;
    private ProgressHandler handler;
    private CompressListener listener;
    private long start = -1;
    private long duration;

    /**
     * Must be constructed on a thread with a Looper, because ProgressHandler binds to the
     * constructing thread's looper. Listener calls arrive there, except for the range failure
     * reported directly inside start().
     */
    public VideoTrimTask(VideoItem item) {
        File file = new File(VideoConstants.COMPRESS_OUT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        this.handler = new ProgressHandler();
        this.encoder = new VideoEncodeSession(item);
        this.decoder = new VideoDecoder(item.videoPath, this.encoder.getInputSurface());
        this.encoder.setCallback(new EncodeCallback());
        this.decoder.setListener(new DecodeCallback());
    }

    /**
     * Only message 3 with a non-null path is delayed, by 50 ms. After release the handler is null,
     * so messages are dropped.
     */
    private void postMessage(int what, Object data) {
        if (this.handler != null) {
            if (data != null) {
                // 完成消息延迟50ms发送
                if (what == 3) {
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(what, data), 50);
                } else {
                    this.handler.sendMessage(this.handler.obtainMessage(what, data));
                }
            } else {
                this.handler.sendEmptyMessage(what);
            }
        }
    }

    private void startPipeline() {
        this.decoder.start();
        this.encoder.startThreads();
    }

    /**
     * The decoder is released first; it joins its thread and frees the encoder's input surface
     * before encoder.finish. Clearing pending messages and the listener keeps late callbacks from
     * reaching the caller.
     */
    private void release() {
        if (this.decoder != null) {
            this.decoder.release();
            this.decoder = null;
        }

        if (this.encoder != null) {
            this.encoder.finish();
            this.encoder = null;
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        this.listener = null;
        this.start = -1;
        this.duration = 0;
    }

    public void start() {
        // A range is applied only when start > -1 and duration > 0. The end checks catch a sum
        // that overflows, such as start Long.MAX_VALUE - 1 plus duration 10 wrapping to a negative
        // end. That case reports onFailed without starting anything.
        if (this.start > -1 && this.duration > 0) {
            long end = this.start + this.duration;
            if (this.start < 0 || end <= 0 || end <= this.start) {
                if (this.listener != null) {
                    this.listener.onFailed();
                }

                return;
            }
            this.decoder.setRange(this.start, this.duration);
            this.encoder.setClip(this.start, this.duration);
        }

        this.startPipeline();
    }

    public void setRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    public void setListener(CompressListener listener) {
        this.listener = listener;
    }

    /**
     * Message 2 carries progress as a boxed Integer and message 3 the output path. Nothing is
     * delivered once release has cleared the listener.
     */
    private class ProgressHandler extends Handler {
        public void handleMessage(Message msg) {
            if (VideoTrimTask.this.listener != null) {
                switch (msg.what) {
                    case 1:
                        VideoTrimTask.this.listener.onStart();
                        break;

                    case 2:
                        VideoTrimTask.this.listener.onProgress(((Integer) msg.obj).intValue());
                        break;

                    case 3:
                        VideoTrimTask.this.listener.onFinish((String) msg.obj);
                        VideoTrimTask.this.release();
                        break;

                    case 4:
                        VideoTrimTask.this.listener.onFailed();
                        VideoTrimTask.this.release();
                        break;
                }
            }
        }
    }

    public interface CompressListener {
        public void onStart();
        public void onProgress(int progress);
        public void onFinish(String path);
        public void onFailed();
    }

    private class EncodeCallback implements VideoEncodeSession.EncodeCallback {

        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(int progress) {
            LogUtil2.log("VideoCompressSession", "onEncodeProgress\uff1a " + progress);

            postMessage(2, progress);
        }

        @Override
        public void onFinished(String path) {
            LogUtil2.log("VideoCompressSession", "onEncodeFinish");

            // 转码完成后
            postMessage(3, path);
        }

        @Override
        public void onError() {
            LogUtil2.log("VideoCompressSession", "onEncodeFailed");

            postMessage(4, null);
        }
    }

    private class DecodeCallback implements VideoDecoder.DecodeListener {
        @Override
        public void onDecodeStart() {
            LogUtil2.log("VideoCompressSession", "onDecodeStart");

            postMessage(1, null);
        }

        @Override
        public void onFrameAvailable2() {
            LogUtil2.log("VideoCompressSession", "onFrameAvailable");

            // Each frame drawn by the decoder triggers beginEncoding. Once the task is released
            // the encoder is null and the call is skipped.
            if (encoder != null) {
                encoder.beginEncoding();
            }
        }

        @Override
        public void onDecodeFinish() {
            LogUtil2.log("VideoCompressSession", "onDecodeFinish");

            // The decoder's end of stream is passed on as endOfInput. Message 3 is posted only
            // from the encoder's onFinished.
            if (encoder != null) {
                encoder.endOfInput();
            }
        }

        @Override
        public void onDecodeFailed() {
            LogUtil2.log("VideoCompressSession", "onDecodeFailed");

            postMessage(4, null);
        }
    }
}
