/*
 * Mixes a master audio track with an optional background-music track, encodes the mix to AAC and
 * writes the encoded samples into a caller-supplied MediaMuxer track. PCM pushed through the
 * listener from getOnAudioFrameUpdateListener goes to the filter's master track, and decoded music
 * goes to a filter sub-track. The filter's mixed output feeds the encoder, and the encoder's
 * output is written to the muxer. Music settings and the finish listener are read in startEncoder,
 * while the muxer and track index are read for each encoded sample. Music looping runs on the
 * handler thread, which restarts the decoder when it reports that it finished.
 */
package com.baidu.cloud.mediastream.session.track;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Message;
import android.util.Log;

import com.baidu.cloud.mediaprocess.device.MediaDecoderDevice;
import com.baidu.cloud.mediaprocess.encoder.AudioMediaEncoder;
import com.baidu.cloud.mediaprocess.filter.AudioFilter;
import com.baidu.cloud.mediaprocess.listener.MediaFormatChangedListener;
import com.baidu.cloud.mediaprocess.listener.OnDeviceFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnEncodedFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnFilteredFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnFinishListener;
import com.baidu.cloud.mediastream.session.HandlerThreadSession;

import java.nio.ByteBuffer;

public class AudioProcessSession extends HandlerThreadSession {
    private static final String TAG = "AudioProcessSession";

    AudioFilter mAudioFilter;

    /**
     * Index of the music sub-track inside mAudioFilter. While it is -1 the music frame listener
     * drops all data, and stopBGMDevice sets it back to -1 so the next run adds a fresh sub-track.
     */
    int mBGMFilterTrack = -1;

    private int mBitrate;

    private boolean mEnableBGM = false;

    volatile AudioMediaEncoder mAudioEncoder;

    OnFinishListener mEncodeOverListener;

    private MediaDecoderDevice mBGMusicDevice;

    private String mBGMFilePath = null;

    private volatile boolean mIsBGMLooping = false;

    MediaMuxer mMediaMuxer;

    /**
     * Set false when the devices start and true on the first stopAudioDevice. It makes teardown
     * run once and keeps finish events from queuing a loop restart after stopping.
     */
    boolean mIsStopped = false;

    private OnFinishListener mEncoderStatusListener = new OnFinishListener() {
        @Override
        public void onFinish(boolean isSuccess, int status, String message) {
            if (mEncodeOverListener != null) {
                // The encoder's own status code is not passed on; the outer listener always
                // receives 13 with the encoder's success flag and message.
                mEncodeOverListener.onFinish(isSuccess, 13, message);
            }
        }
    };
    private int mSampleRateHz;
    private int mChannelCount = 2;

    volatile int mMp4AudioTrack = -1;

    private MediaDecoderDevice.OnDecodeStateChangeListener mBGMDecodeStateListener =
            new MediaDecoderDevice.OnDecodeStateChangeListener() {
                @Override
                public void onFinish(boolean isStopped) {
                    Log.d(TAG, "BGM is over; isSuccess=" + isStopped);
                    if (!mIsStopped) {
                        Message msg = new Message();
                        // background music decoding finished
                        msg.what = 3;
                        // arg1 is 1 only when the decoder reported isStopped as true, and the
                        // handler restarts the music only in that case.
                        msg.arg1 = isStopped ? 1 : 0;
                        sendMessageToHandlerThread(msg);
                    }
                }

                @Override
                public void onDurationUpdated(int duration) {

                }

                @Override
                public void onProgress(int progress) {

                }
            };

    /**
     * Both stay -1 unless configBackgroundMusicClip is called, and they are passed to configClip
     * unchanged on every music start, loop restarts included.
     */
    private long mClipStartPositionInUSec = -1;
    private long mClipDurationInUSec = -1;

    private volatile MediaFormatChangedListener mMediaFormatChangedListener = null;

    private OnDeviceFrameUpdateListener mOnBGMusicDeviceUpdateListener =
            new OnDeviceFrameUpdateListener() {

                @Override
                public int onDeviceFrameUpdateSoon(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
                    if (mBGMFilterTrack >= 0) {
                        // A null buffer or empty frame is only logged and never forwarded, so the
                        // filter gets no end-of-stream from the music track.
                        if (byteBuffer != null && info.size > 0) {
                            mAudioFilter.pushDataForSubTrack(byteBuffer, info, mBGMFilterTrack);
                        } else {
                            Log.d(TAG, "bgm END OF STREAM");
                        }
                    }

                    return 0;
                }
            };
    private OnDeviceFrameUpdateListener mDeviceFrameUpdateListener = new OnDeviceFrameUpdateListener() {
        @Override
        public int onDeviceFrameUpdateSoon(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            // Master frames go to the filter as they arrive; with no filter they are dropped, and
            // the listener returns 0 either way.
            if (mAudioFilter != null) {
                mAudioFilter.pushDataForMasterTrack(buffer, info);
            }
            return 0;
        }
    };
    private OnFilteredFrameUpdateListener mOnFilteredFrameUpdateListener = new OnFilteredFrameUpdateListener() {

        @Override
        public void onFilteredFrameUpdate(byte[] byteBuffer, MediaCodec.BufferInfo info) {

            if (mAudioEncoder != null) {
                // The filter's end-of-stream flag becomes signalEndOfInputStream at that
                // timestamp; other frames push the first info.size bytes of the array.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "onDeviceFrameUpdateSoon end of stream");
                    mAudioEncoder.signalEndOfInputStream(info.presentationTimeUs);
                } else {
                    mAudioEncoder.push(byteBuffer, info.size, info.presentationTimeUs);
                }
            }
        }
    };
    /**
     * Reset at each startEncoder, so a new run does not clamp against the previous run's last
     * timestamp.
     */
    volatile long lastPts = 0;

    private OnEncodedFrameUpdateListener mOnEncodedFrameUpdateListener = new OnEncodedFrameUpdateListener() {
        @Override
        public void onEncodedFrameUpdate(ByteBuffer buffer, MediaCodec.BufferInfo info) {

            // Encoded frames that arrive before both a muxer and a track index of at least 0 are
            // set are dropped.
            if (mMediaMuxer != null && mMp4AudioTrack >= 0) {


                try {
                    // skip tiny packets at timestamp zero
                    if (info.presentationTimeUs != 0 || info.size >= 10) {
                        // keep timestamps strictly increasing
                        if (info.presentationTimeUs < lastPts) {
                            // Example: if lastPts is 46000 and a packet arrives at 40000, it is
                            // written at 46001 and lastPts becomes 46001.
                            info.presentationTimeUs = lastPts + 1;
                        }
                        lastPts = info.presentationTimeUs;

                        // A duplicate gives the muxer its own position and limit over the same
                        // bytes, so the encoder's buffer is not moved.
                        ByteBuffer audioBuf = buffer.duplicate();
                        mMediaMuxer.writeSampleData(mMp4AudioTrack, audioBuf, info);
                    }
                } catch (Exception e) {
                    // A failed write loses only that sample; later samples are still written.
                    Log.e(TAG, "mediamuxer write audio sample failed.");
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Only the values are stored here; the encoder is built in startEncoder, and bitrate is
     * divided by 1000 there, for example 128000 becomes 128.
     */
    public AudioProcessSession(int sampleRate, int channelCount, int bitrate) {
        mSampleRateHz = sampleRate;
        mChannelCount = channelCount;
        mBitrate = bitrate;

        mAudioFilter = new AudioFilter();
    }

    private void startAudioDevice() {
        // The stop flag is cleared before music starts so finish events from the new decoder are
        // acted on.
        mIsStopped = false;
        mAudioFilter.setNeedRendering(false);
        mAudioFilter.setup(false);
        if (mEnableBGM) {
            startBGMDevice();
        }
    }

    private void startBGMDevice() {
        // A running decoder is stopped and released first; this path is taken on each loop
        // restart, so only one decoder feeds the sub-track.
        if (mBGMusicDevice != null) {
            mBGMusicDevice.stopDecoder();
            mBGMusicDevice.release();
            mBGMusicDevice = null;
        }

        try {
            mBGMusicDevice = new MediaDecoderDevice(mBGMFilePath);
            mBGMusicDevice.setup();
            mBGMusicDevice.configClip(mClipStartPositionInUSec, mClipDurationInUSec);
            mBGMusicDevice.setOnDecodeStateChangeListener(mBGMDecodeStateListener);
            mBGMusicDevice.setIsSyncWithSystemTime(false);
            mBGMusicDevice.setExtractAudioEnabled(true);
            mBGMusicDevice.setExtractVideoEnabled(false);
            mBGMusicDevice.setOnAudioDeviceFrameUpdateListener(mOnBGMusicDeviceUpdateListener);

            // The sub-track is added once and kept across loop restarts, because only
            // stopBGMDevice resets the index.
            if (mBGMFilterTrack < 0) {
                mBGMFilterTrack = mAudioFilter.addSubTrack();
            }
            mBGMusicDevice.startDecoder();
        } catch (Exception e) {
            // A failure is only logged, so startEncoder goes on without music and can still return
            // true.
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    private void stopAudioDevice() {
        // Repeated calls do nothing after the first until startAudioDevice clears the flag.
        if (!mIsStopped) {
            mIsStopped = true;

            mAudioFilter.release();

            stopBGMDevice();
        }
    }

    private void stopBGMDevice() {
        if (mBGMusicDevice != null) {
            mBGMusicDevice.stopDecoder();
            mBGMusicDevice.release();
            mBGMusicDevice = null;

            mBGMFilterTrack = -1;
        }
    }

    /**
     * The path and enable flag are read when music starts, and the looping flag is read each time
     * the decoder finishes, so it can change while running.
     */
    public void configBackgroundMusic(boolean enable, String bgmFilePath, boolean isBGMLooping) {
        mEnableBGM = enable;
        mBGMFilePath = bgmFilePath;
        mIsBGMLooping = isBGMLooping;
    }

    public void configBackgroundMusicClip(long startPositionInUSec, long durationInUSec) {
        mClipStartPositionInUSec = startPositionInUSec;
        mClipDurationInUSec = durationInUSec;
    }

    public OnDeviceFrameUpdateListener getOnAudioFrameUpdateListener() {
        return mDeviceFrameUpdateListener;
    }

    @Override
    protected void handleMessageInHandlerThread(Message msg) {
        switch (msg.what) {
            case 3: // background music decoding finished
                boolean isOver = msg.arg1 == 1 ? true : false;
                // Restart only for a decoder that reported isStopped as true, while the session
                // runs and looping is on.
                if (isOver && !mIsStopped && mIsBGMLooping) {
                    startBGMDevice();
                }
                break;
        }
    }

    public void setBGMTrackGain(float volume) {
        if (mAudioFilter != null) {
            mAudioFilter.setSubTrackGain(volume);
        }
    }

    public void setMasterTrackGain(float volume) {
        if (mAudioFilter != null) {
            mAudioFilter.setMasterTrackGain(volume);
        }
    }

    public void setMediaFormatChangedListener(final MediaFormatChangedListener listener) {
        mMediaFormatChangedListener = listener;
    }

    public void setMediaMuxer(MediaMuxer mp4) {
        mMediaMuxer = mp4;
    }

    public void setMp4AudioTrack(int track) {
        mMp4AudioTrack = track;
    }

    public void setOnEncodedOverListener(OnFinishListener listener) {
        mEncodeOverListener = listener;
    }

    public boolean startEncoder() {

        // The handler thread is set up first so that finish messages from the music decoder have
        // somewhere to go.
        super.setupHandler();

        startAudioDevice();

        // Cleared before the new encoder exists so its first timestamps are not raised to the last
        // run's values.
        lastPts = 0;
        boolean isSuccess = true;
        try {
            mAudioEncoder = new AudioMediaEncoder(MediaFormat.MIMETYPE_AUDIO_AAC);
            // The finish listener is attached only if one was set before this call; setting it
            // later has no effect on this run.
            if (mEncodeOverListener != null) {
                mAudioEncoder.setOnProcessOverListener(mEncoderStatusListener);
            }
            mAudioEncoder.setupEncoder(mSampleRateHz, mChannelCount, mBitrate / 1000);
            mAudioEncoder.setMediaFormatChangedListener(mMediaFormatChangedListener);
            mAudioEncoder.start();
            mAudioEncoder.setOnEncodedFrameUpdateListener(mOnEncodedFrameUpdateListener);

            mAudioFilter.setOnFilteredFrameUpdateListener(mOnFilteredFrameUpdateListener);

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        
        // False if any encoder step threw, while the filter and music decoder started above keep
        // running.
        return isSuccess;
    }

    public void stopEncoder() {
        // The filter output is detached first so no mixed frames reach the encoder while it is
        // stopped and released.
        mAudioFilter.setOnFilteredFrameUpdateListener(null);
        if (mAudioEncoder != null) {
            Log.i(TAG, "stop audio encoder");
            mAudioEncoder.stop();
            mAudioEncoder.release();
            mAudioEncoder = null;
        }

        stopAudioDevice();
        
        // The handler is destroyed last, after mIsStopped is set, so no loop restart is posted to
        // a handler that is gone.
        super.destroyHandler();
    }

}
