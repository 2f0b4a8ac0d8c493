/*
 * Decodes a file's video track with MediaCodec and redraws each decoded frame onto a
 * caller-supplied Surface through EGL, optionally limited to a time range. start() launches
 * DecodeThread, which owns a Looper, the EGL context, the SurfaceTexture and the codec. A second
 * DecodeLoopThread feeds samples and drains output buffers. Rendering an output buffer triggers
 * onFrameAvailable back on the looper thread, which draws and swaps to the Surface. Control moves
 * through messages: 1 starts the loop, 2 reports finish, and 3 stops and frees everything.
 * release() sends 3 and joins.
 */
package com.baidu.tuan.business.video.encode;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.baidu.tuan.business.common.util.MediaUtils;
import com.baidu.tuan.businesscore.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Decodes the video track of a file onto a SurfaceTexture and renders every frame
 * to the given Surface through EGL.
 */
@TargetApi(18)
public class VideoDecoder {
    private DecodeThread decodeThread;
    private String path;
    private volatile Surface surface;
    private volatile DecodeListener listener;
    /**
     * A start of -1 or a duration of 0 means the whole track is decoded. Both values are in the
     * extractor's microsecond time base.
     */
    private long start = -1;
    private long duration;

    public VideoDecoder(String path, Surface surface) {
        this.path = path;
        this.surface = surface;
    }

    /**
     * onDecodeStart is reported on the calling thread on every call, but only the first call
     * creates and starts the decode thread.
     */
    public void start() {
        if (this.listener != null) {
            this.listener.onDecodeStart();
        }

        if (this.decodeThread == null) {
            this.decodeThread = new DecodeThread();
            this.decodeThread.start();
        }
    }

    /**
     * Takes effect only if set before decodeLoop reads it once at its beginning.
     */
    public void setRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    public void setListener(DecodeListener listener) {
        this.listener = listener;
    }

    /**
     * First waits, by yielding, until the decode thread has created its handler or has died, so
     * that message 3 cannot be lost. Message 3 ends the loop and frees codec and EGL resources on
     * that thread. Joining then makes sure all of this is done before the Surface, which this
     * decoder owns, is released here.
     */
    public void release() {
        // 让解码线程结束
        if (this.decodeThread != null && this.decodeThread.isAlive()) {
            LogUtil2.log("VideoCompressSession", "Decode stop");

            Handler handler;
            while ((handler = this.decodeThread.handler) == null && this.decodeThread.isAlive()) {
                Thread.yield();
            }
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
            try {
                this.decodeThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // surface在这给释放
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        this.listener = null;
        this.decodeThread = null;
    }

    /**
     * Its Looper serves control messages and SurfaceTexture callbacks on the thread where the EGL
     * context is current. The blocking codec loop runs on DecodeLoopThread, so this looper stays
     * free to draw frames as they are released.
     */
    private class DecodeThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {
        private volatile DecodeHandler handler;
        private MediaExtractor extractor;
        private MediaCodec codec;
        private MediaCodec.BufferInfo bufferInfo;

        private ByteBuffer[] inputBuffers;

        private Surface inputSurface;
        private EglHelper eglHelper;
        private TextureHelper textureHelper;
        private SurfaceTexture surfaceTexture;

        private int trackIndex;

        /**
         * Only the loop thread touches inputEos. outputEos is also set by message 3 on the looper
         * thread to stop the loop, hence volatile.
         */
        private boolean inputEos = false;
        private volatile boolean outputEos = false;

        private DecodeLoopThread loopThread;

        public DecodeThread() {
            try {
                this.extractor = new MediaExtractor();
                this.extractor.setDataSource(VideoDecoder.this.path);
                this.trackIndex = MediaUtils.getVideoTrackIndex(this.extractor);
            } catch (Exception e) {
                e.printStackTrace();

                if (VideoDecoder.this.listener != null) {
                    VideoDecoder.this.listener.onDecodeFailed();
                }
            }
        }

        /**
         * EGL is set up first so its context is current on this thread before TextureHelper is
         * initialized and its texture id backs the SurfaceTexture. Because the SurfaceTexture is
         * created on this looper thread, its frame callbacks are delivered here.
         */
        private void setupCodec() throws Exception {
            this.eglHelper = new EglHelper();
            if (!this.eglHelper.setupWithSurface(surface)) {
                throw new RuntimeException("unable to set up EGL on the encoder surface");
            }

            MediaFormat format = MediaUtils.getVideoTrackFormat(this.extractor);

            this.textureHelper = new TextureHelper();
            this.textureHelper.init();

            this.surfaceTexture = new SurfaceTexture(this.textureHelper.getTextureId());
            this.surfaceTexture.setOnFrameAvailableListener(this);
            this.inputSurface = new Surface(this.surfaceTexture);

            // The codec renders into inputSurface rather than into byte buffers. inputBuffers is
            // the array indexed by dequeueInputBuffer.
            this.codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            this.codec.configure(format, this.inputSurface, null, 0);
            this.codec.start();

            this.inputBuffers = this.codec.getInputBuffers();
            this.bufferInfo = new MediaCodec.BufferInfo();
        }

        /**
         * Each pass feeds at most one sample and drains at most one output buffer, and each step
         * waits up to 10 ms (10000 µs). The loop runs until an end-of-stream output or message 3
         * sets outputEos.
         */
        private void decodeLoop() {
            try {
                this.extractor.selectTrack(this.trackIndex);
                // For example, start 2,000,000 and duration 5,000,000 give a clipEnd of 7,000,000.
                // Decoding then starts at the sync sample closest to 2 s, and input ends at the
                // first sample later than 7 s.
                boolean clipMode = VideoDecoder.this.start > -1 && VideoDecoder.this.duration > 0;
                long clipEnd = VideoDecoder.this.start + VideoDecoder.this.duration;
                if (clipMode) {
                    this.extractor.seekTo(VideoDecoder.this.start, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                }

                while (!this.outputEos) {
                    if (!this.inputEos) {
                        int index = this.codec.dequeueInputBuffer(10000);
                        if (index >= 0) {
                            ByteBuffer inputBuffer = this.inputBuffers[index];

                            int sampleSize = this.extractor.readSampleData(inputBuffer, 0);
                            LogUtil2.verbose("VideoDecodeSession", "sample size: " + sampleSize);
                            // A negative size means the track is exhausted. In either case an
                            // empty end-of-stream buffer is queued so the codec drains and later
                            // emits an end-of-stream output.
                            if (sampleSize < 0 || (clipMode && this.extractor.getSampleTime() > clipEnd)) {
                                LogUtil2.verbose("VideoDecodeSession", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                                this.codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                this.inputEos = true;
                            } else {
                                this.codec.queueInputBuffer(index, 0, sampleSize, this.extractor.getSampleTime(), 0);
                                this.extractor.advance();
                            }
                        }
                    }

                    if (!this.outputEos) {
                        int index = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000);
                        if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            LogUtil2.verbose("VideoDecodeSession", "INFO_OUTPUT_BUFFERS_CHANGED");
                        } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            LogUtil2.verbose("VideoDecodeSession", "dequeueOutputBuffer timed out!");
                        } else if (index >= 0) {
                            LogUtil2.verbose("VideoDecodeSession", "dequeueOutputBuffer available");
                            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                this.bufferInfo.size = 0;
                            }

                            // Codec-config buffers, zeroed above, and other empty buffers go back
                            // to the codec without drawing.
                            boolean doRender = (this.bufferInfo.size != 0);

                            // doRender为true时，会回调onFrameAvailable
                            this.codec.releaseOutputBuffer(index, doRender);

                            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                LogUtil2.verbose("VideoDecodeSession", "decode OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                                // Ends the loop after this pass. The codec and EGL stay allocated
                                // until release() sends message 3.
                                this.outputEos = true;

                                // 通知解码完成
                                this.handler.sendEmptyMessage(2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (VideoDecoder.this.listener != null) {
                    VideoDecoder.this.listener.onDecodeFailed();
                }
            }
        }

        /**
         * Reached from message 3 after the loop thread is joined, or from run() when setup throws.
         * Quitting this thread's looper lets run() return.
         */
        private void releaseAll() {
            if (this.eglHelper != null) {
                this.eglHelper.release();
            }
            if (this.inputSurface != null) {
                this.inputSurface.release();
            }
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }
            if (this.textureHelper != null) {
                this.textureHelper = null;
            }
            if (this.extractor != null) {
                this.extractor.release();
            }
            if (this.codec != null) {
                this.codec.release();
            }

            this.inputSurface = null;
            this.extractor = null;
            this.codec = null;

            if (Looper.myLooper() != null) {
                Looper.myLooper().quit();
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Takes the frame time from the shared bufferInfo, which the loop thread last filled
            // in dequeueOutputBuffer.
            long presentationTimeUs = bufferInfo.presentationTimeUs;
            if (this.surfaceTexture != null) {
                this.surfaceTexture.updateTexImage();

                this.textureHelper.drawFrame(this.surfaceTexture);

                // Microseconds become nanoseconds, so 33,366 µs becomes 33,366,000 ns.
                this.eglHelper.setPresentationTime(presentationTimeUs * 1000);

                this.eglHelper.swapBuffers();
            }

            if (VideoDecoder.this.listener != null) {
                VideoDecoder.this.listener.onFrameAvailable2();
            }
        }

        /**
         * Prepares the looper, creates the handler, sets up EGL and the codec, posts message 1,
         * then blocks in Looper.loop until releaseAll quits it. A setup failure releases what was
         * built and reports onDecodeFailed.
         */
        public void run() {
            try {
                Looper.prepare();

                this.handler = new DecodeHandler(this);

                this.setupCodec();

                // 启动解码循环
                this.handler.sendEmptyMessage(1);

                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();

                this.releaseAll();

                if (VideoDecoder.this.listener != null) {
                    VideoDecoder.this.listener.onDecodeFailed();
                }
            }
        }

        // 以弱引用持有解码线程
        private class DecodeHandler extends Handler {
            private WeakReference<DecodeThread> ownerRef;

            public DecodeHandler(DecodeThread owner) {
                this.ownerRef = new WeakReference(owner);
            }

            /**
             * Message 3 waits for the loop thread to exit before releasing, so the codec is not
             * freed while decodeLoop still uses it. The release runs on this thread, where the EGL
             * context is current.
             */
            public void handleMessage(Message msg) {
                if (this.ownerRef != null && this.ownerRef.get() != null) {
                    DecodeThread owner = this.ownerRef.get();
                    switch (msg.what) {
                        case 1:
                            if (owner.loopThread == null) {
                                owner.loopThread = new DecodeLoopThread(owner);
                                owner.loopThread.start();
                            }
                            break;

                        case 2:
                            if (VideoDecoder.this.listener != null) {
                                VideoDecoder.this.listener.onDecodeFinish();
                            }
                            break;

                        case 3:
                            outputEos = true;
                            if (owner.loopThread != null) {
                                try {
                                    owner.loopThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            owner.releaseAll();
                            break;
                    }
                }
            }
        }

        private class DecodeLoopThread extends Thread {
            private DecodeThread owner;

            public DecodeLoopThread(DecodeThread owner) {
                this.owner = owner;
            }

            public void run() {
                owner.decodeLoop();
            }
        }
    }

    /**
     * onDecodeStart arrives on the thread calling start(). onFrameAvailable2 and onDecodeFinish
     * arrive on the decode looper thread, and onDecodeFailed on whichever thread failed.
     */
    public interface DecodeListener {
        public void onDecodeStart();
        public void onDecodeFinish();
        public void onDecodeFailed();
        public void onFrameAvailable2();
    }
}
