/*
 * Trims video files in two ways. trimVideo checks the input and hands the work to a VideoTrimTask,
 * whose callbacks reach the caller through VideoListenerAdapter. cutVideo copies encoded audio and
 * video samples within a time range straight from a MediaExtractor into a MediaMuxer on a
 * TrimThread. Worker threads never call listeners directly: they post codes to a MessageHandler,
 * which calls the stored listener on the thread that built the processor and clears per-run state.
 * readVideoInfo must run before TrimThread starts, because run reads the orientation it stores.
 */
package com.baidu.tuan.business.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.MediaUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.encode.VideoTrimTask;
import com.baidu.tuan.business.video.select.VideoItem;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.nuomi.merchant.R;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 视频处理功能类 <br/>
 * 截取视频 <br/>
 * 注意：截取视频使用了MediaMuxer和MediaExtractor, API要求版本在4.3以上
 * 
 */
public class VideoProcessor {

    /**
     * Only read by the ACTION_COMPLETE branch of the handler, as the path passed to
     * listener.onComplete.
     */
    private static final String outputPath = FileUtils2.videoDir + "insert_frame_out.mp4";

    /**
     * readVideoInfo rounds the source dimensions up to multiples of 16. The orientation becomes
     * the muxer's rotation hint.
     */
    private int width;
    private int height;
    private int orientation;

    private int frameRate;

    /**
     * The handler sets this back to null on ACTION_COMPLETE, ACTION_FAIL and ACTION_END.
     */
    private Thread processThread;
    /**
     * Non-null while a ClearCacheThread is running. clearTempFiles starts a new one only when this
     * is null, and ACTION_CLEAR_FINISH resets it.
     */
    private Thread clearThread;

    private ProcessListener listener;
    /**
     * Listener of the current cutVideo run. Only one is held, so a second cutVideo call before the
     * first finishes replaces it, and the first run's messages then reach the new listener. It is
     * cleared after completion or failure.
     */
    private ProcessListener trimListener;

    /**
     * The largest matching YUV420 format of the AVC encoder, or 0 when none was found.
     */
    private int colorFormat;

    private Handler handler;


    public VideoProcessor() {
        // A Handler built without a looper argument binds to the looper of the thread calling this
        // constructor. All listener callbacks therefore run on that thread, and the constructor
        // needs a thread that has a looper.
        handler = new MessageHandler();

        colorFormat = findColorFormat();

        FileUtils2.ensureDirIfMounted(FileUtils2.videoDir);
    }

    /**
     * 读取视频文件的信息
     * 
     */
    private void readVideoInfo(VideoItem videoItem) {
        // width & height & orientation & rate
        try {
            // Any exception here is logged and reported to CrabSDK, and the fields keep whatever
            // was assigned before it.
            width = (int) videoItem.width;
            height = (int) videoItem.height;
            orientation = videoItem.orientation;
            frameRate = videoItem.rate;

            LogUtil2.info("VideoProcessor", "width: " + width + "  height: " + height + "  rotation: "
                    + orientation);

            // 宽高向上对齐到16的倍数
            if (width % 16 > 0) {
                width = width / 16 * 16 + 16;
            }

            if (height % 16 > 0) {
                height = height / 16 * 16 + 16;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }
    }

    /**
     * 在SDK返回的avc编码器中找到适合的YUV格式，取其中数值最大的一个
     */
    @TargetApi(18)
    private int findColorFormat() {
        // Stays 0 when there is no AVC encoder, the API level is below 18, the capabilities cannot
        // be read, or no listed format is one of the three YUV420 variants.
        int matchedColorFormat = 0;

        MediaCodecInfo mci = findAvcEncoder();
        if (mci != null) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    MediaCodecInfo.CodecCapabilities cc = mci.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);

                    for (int cf : cc.colorFormats) {
                        // Only planar, packed planar and semi-planar YUV420 count. Among them the
                        // largest constant value wins, whatever order the codec lists them in.
                        switch (cf) {
                        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                            if (matchedColorFormat < cf) {
                                matchedColorFormat = cf;
                            }
                            break;

                        default:
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return matchedColorFormat;
    }

    /**
     * 查找第一个支持avc格式的编码器
     */
    @TargetApi(18)
    private MediaCodecInfo findAvcEncoder() {
        // Returns the first encoder in MediaCodecList order whose supported types include AVC,
        // matched case-insensitively. Returns null below API 18 or when no such encoder exists.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            int codecCount = MediaCodecList.getCodecCount();

            for (int i = 0; i < codecCount; i++) {
                MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);

                if (!mci.isEncoder()) {
                    continue;
                }

                String[] types = mci.getSupportedTypes();

                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        return mci;
                    }
                }
            }
        }

        return null;
    }

    public void clearTempFiles() {
        // Skipped in debug builds, and ignored while an earlier clear is still running.
        if (!AppDebugFlags.isDebug() && clearThread == null) {
            clearThread = new ClearCacheThread();
            clearThread.start();
        }
    }

    /**
     * 根据video对象修剪视频
     * 
     * @param videoItem
     * @param processListener
     */
    public void trimVideo(Context context, VideoItem videoItem, long startTime, long endTime, ProcessListener processListener) {

        // A null item or an empty path returns silently without telling the listener. A missing
        // file or an unsupported device shows a toast instead, also with no callback.
        if (videoItem == null ||
                TextUtils.isEmpty(videoItem.videoPath)) {
            return;
        }

        if (!new File(videoItem.videoPath).exists()) {
            // 视频文件不存在，提示消息
            ToastUtils.showCenterToastRes(R.string.video_file_not_exist);
            return;
        }

        if (!MediaUtils.isSupportedDevice()) {
            ToastUtils.showCenterToastContext(context, context.getString(R.string.video_record_mounted_error_tip));
            return;
        }

        // Below API 18 nothing happens and the listener is never called.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            VideoTrimTask task = new VideoTrimTask(videoItem);
            task.setRange(startTime, endTime);
            task.setListener(new VideoListenerAdapter(this, processListener));

            task.start();
        }
    }

    /**
     * 根据video对象修剪视频，不限定时间范围
     *
     * @param videoItem
     * @param processListener
     */
    @TargetApi(18)
    public void trimVideo(Context context, VideoItem videoItem, ProcessListener processListener) {
       // Passes -1 as both bounds of the range set on the VideoTrimTask.
       trimVideo(context, videoItem, -1, -1, processListener);
    }

    /**
     * 裁剪视频，按照选中的起止点裁剪视频
     * @param videoItem  截取视频信息
     * @param startTime  截取起始时间
     * @param duration  截取区间时间
     */
    public void cutVideo(VideoItem videoItem, long startTime, long duration, ProcessListener processListener) {
        LogUtil2.log("VideoProcessor", "trim video start time is " + startTime + "; duration is " + duration);

        // Must come before the thread starts, because TrimThread.run reads the orientation stored
        // here.
        readVideoInfo(videoItem);

        trimListener = processListener;

        // Posted before the thread is created, so onStart is queued ahead of any failure from the
        // TrimThread constructor or progress from run. The handler delivers messages in the order
        // they were posted.
        handler.sendEmptyMessage(MessageHandler.ACTION_START_TRIM_VIDEO);
        new TrimThread(videoItem.videoPath, startTime, duration).start();
    }

    /** 只截取时间段的音视频线程 */
    private final class TrimThread extends Thread {
        private String sourcePath;

        private long startTime;
        private long duration;

        /**
         * Opened in the constructor and released by run after copying. The same extractor serves
         * both tracks by switching which track is selected.
         */
        private MediaExtractor extractor;
        private MediaMuxer muxer;

        private String outputFile;      //编码后新的文件

        /**
         * Extractor track indexes, -1 when the type is absent or findTrack rejects the range. The
         * muxer indexes are the values addTrack returned.
         */
        private int videoTrack = -1;
        private int audioTrack = -1;

        private int muxerVideoTrack;
        private int muxerAudioTrack = -1;
        /**
         * Read from KEY_MAX_INPUT_SIZE of each track format. run sizes its single sample buffer
         * from the video value.
         */
        private int videoMaxInputSize;
        private int audioMaxInputSize;

        /**
         * Runs on the caller's thread, not the worker thread. Audio is added to the muxer before
         * video, and every track is added here before run calls muxer.start. Any exception posts
         * ACTION_TRIM_VIDEO_FAIL and is reported to CrabSDK.
         */
        @TargetApi(18)
        public TrimThread(String sourcePath, long startTime, long duration) {
            this.sourcePath = sourcePath;
            this.startTime = startTime;
            this.duration = duration;

            File file = new File(VideoConstants.COMPRESS_OUT_DIR);
            if (!file.exists()) {
                file.mkdir();
            }

            // A timestamped name in COMPRESS_OUT_DIR, the same directory that ClearCacheThread
            // empties.
            outputFile = VideoConstants.COMPRESS_OUT_DIR + System.currentTimeMillis() + ".mp4";

            try {
                extractor = new MediaExtractor();
                extractor.setDataSource(sourcePath);
                muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                // 添加音频到混合器
                audioTrack = findTrack(extractor, "audio/");
                if (audioTrack != -1) {
                    muxerAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                    audioMaxInputSize = extractor.getTrackFormat(audioTrack).getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                }

                // 添加视频到混合器
                videoTrack = findTrack(extractor, "video/");
                if (videoTrack != -1) {
                    muxerVideoTrack = muxer.addTrack(extractor.getTrackFormat(videoTrack));
                    videoMaxInputSize = extractor.getTrackFormat(videoTrack).getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                }

            } catch (Exception e) {
                e.printStackTrace();

                handler.sendEmptyMessage(MessageHandler.ACTION_TRIM_VIDEO_FAIL);
                CrabSDK.uploadException(e);
            }
        }

        /**
         * Looks only at the first track whose MIME type starts with the prefix. It returns that
         * index if startTime / 1000 is below the track's KEY_DURATION and (startTime + duration) /
         * 1000 does not exceed it, otherwise -1. Example: startTime 2000000 and duration 3000000
         * against a track duration of 10000000 give 2000 and 5000, both in range.
         */
        @TargetApi(16)
        private int findTrack(MediaExtractor srcExtractor, String type) {
            int trackIndex = -1;

            int trackCount = srcExtractor.getTrackCount();

            for (int i = 0; i < trackCount; i++) {
                MediaFormat mediaFormat = srcExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

                // 只检查第一个匹配类型的轨道，时长需覆盖截取区间
                if (mime.startsWith(type)) {
                    long duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                    if (startTime / 1000l < duration && (startTime + this.duration) / 1000l <= duration) {
                        trackIndex = i;
                    }
                    break;
                }
            }

            return trackIndex;
        }

        @TargetApi(18)
        @Override
        public void run() {
            try {
                // The hint must be set before start, since the muxer accepts it only before it
                // starts.
                muxer.setOrientationHint(orientation);
                muxer.start();

                // 获取最大数值的输入大小
                ByteBuffer buffer = ByteBuffer.allocate(videoMaxInputSize);

                // One BufferInfo is reused for every video sample. Its presentationTimeUs also
                // holds the previous timestamp for the clamp below.
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                bufferInfo.presentationTimeUs = 0;

                // 保存seek到的视频采样时间，解析音频时会用到
                long timeUs = 0l;

                extractor.selectTrack(videoTrack);

                // seek到开始时间
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

                // 保存seek到的关键帧位置，按此时间作为开始时间，不然音视频不同步
                timeUs = extractor.getSampleTime();

                while (true) {
                    // Reads the current sample of the selected track into the buffer from offset
                    // 0. A negative size means the track has no more samples.
                    int sampleSize = extractor.readSampleData(buffer, 0);

                    if (sampleSize < 0) {
                        LogUtil2.log("VideoProcessor", "video sample size < 0, sample size is " + sampleSize);
                        break;
                    }

                    // 当前帧采样时间
                    long currentTime = extractor.getSampleTime();
                    // A duration of 0 copies to the end of the track. Otherwise the first sample
                    // past startTime + duration ends the loop and is not written.
                    if (duration != 0 && currentTime > startTime + duration) {
                        break;
                    }

                    // 采样时间从0开始， startTime是seek到的位置，要减去才为真实采样时间
                    // 用于混合器muxer
                    long tempUs = currentTime - startTime;
                    // Seeking to the closest sync frame can land before startTime and give a
                    // negative offset. Clamping to the previous timestamp keeps times
                    // non-decreasing, so those leading frames get timestamp 0. For example,
                    // startTime 2000000 and a sync frame at 1800000 give -200000, which is clamped
                    // to 0.
                    if (tempUs < bufferInfo.presentationTimeUs) {
                        tempUs = bufferInfo.presentationTimeUs;
                    }

                    // 写入到混合器
                    bufferInfo.size = sampleSize;
                    bufferInfo.flags = extractor.getSampleFlags();
                    bufferInfo.presentationTimeUs = tempUs;
                    muxer.writeSampleData(muxerVideoTrack, buffer, bufferInfo);

                    // 视频部分的进度占前50
                    final int generateProgress;

                    // 进行下一次采样, 并发送进度百分比到主线程
                    extractor.advance();
                    // Video covers 0 to 50. With startTime 2000000, duration 10000000 and a sample
                    // at 7000000, (5000000 / 10000000) * 50 = 25.
                    generateProgress = (int)((currentTime - startTime) * 1f / duration * 50);
                    LogUtil2.log("VideoProcessor", "trim video video progress is " + generateProgress);
                    handler.sendMessage(handler.obtainMessage(MessageHandler.ACTION_TRIM_VIDEO, Integer.valueOf(generateProgress)));
                }

                // 更新音频时间戳
                if (audioTrack != -1) {
                    // Audio gets its own BufferInfo, so its timestamps start again from 0 apart
                    // from the video ones.
                    MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
                    audioBufferInfo.presentationTimeUs = 0;

                    // 从seek到的视频采样时间开始解析音频
                    extractor.unselectTrack(videoTrack);
                    extractor.selectTrack(audioTrack);

                    // Seeking to the first video sample time instead of startTime starts audio
                    // near the first written video frame. Both tracks subtract the same startTime,
                    // which keeps them aligned.
                    extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    while (true) {
                        int sampleSize = extractor.readSampleData(buffer, 0);

                        if (sampleSize < 0) {
                            LogUtil2.log("VideoProcessor", "audio sample size < 0, sample size is " + sampleSize);
                            break;
                        }

                        // 当前帧采样时间
                        long currentTime = extractor.getSampleTime();
                        if (duration != 0 && currentTime > startTime + duration) {
                            break;
                        }

                        long tempUs = currentTime - startTime;
                        if (tempUs < audioBufferInfo.presentationTimeUs) {
                            tempUs = audioBufferInfo.presentationTimeUs;
                        }

                        audioBufferInfo.size = sampleSize;
                        audioBufferInfo.flags = extractor.getSampleFlags();
                        audioBufferInfo.presentationTimeUs = tempUs;
                        muxer.writeSampleData(muxerAudioTrack, buffer, audioBufferInfo);

                        extractor.advance();

                        // Audio covers 50 to 100. The same example sample at 7000000 reports 25 +
                        // 50 = 75.
                        int currentProgress = (int) ((currentTime - startTime) * 1f / duration * 50) + 50;
                        LogUtil2.log("VideoProcessor", "trim video audio progress is " + currentProgress);
                        handler.sendMessage(handler.obtainMessage(MessageHandler.ACTION_TRIM_VIDEO, currentProgress));
                    }
                }

                // Resets the indexes, releases the extractor, and stops the muxer before releasing
                // it. stop finalizes the output file, so the completion message is sent only after
                // it.
                videoTrack = audioTrack = -1;
                muxerVideoTrack = muxerAudioTrack = -1;

                extractor.release();
                extractor = null;

                muxer.stop();
                muxer.release();
                muxer = null;
                // 通知截取完成
                handler.sendMessage(handler.obtainMessage(MessageHandler.ACTION_COMPLETE_TRIM_VIDEO, outputFile));
            } catch (Exception e) {
                // Any failure while copying or finalizing posts ACTION_TRIM_VIDEO_FAIL, which
                // calls onFailure and drops trimListener.
                e.printStackTrace();

                handler.sendEmptyMessage(MessageHandler.ACTION_TRIM_VIDEO_FAIL);
                CrabSDK.uploadException(e);
            }
        }
    }

    /** 消息处理类 */
    private final class MessageHandler extends Handler {
        /**
         * Codes 1 to 5 drive listener and processThread. Codes 6 to 9 drive trimListener for
         * cutVideo, and 11 ends a cache clear.
         */
        public static final int ACTION_START = 1;
        public static final int ACTION_PROCESSING = 2;
        public static final int ACTION_COMPLETE = 3;
        public static final int ACTION_FAIL = 4;
        public static final int ACTION_END = 5;
        public static final int ACTION_START_TRIM_VIDEO = 6;
        public static final int ACTION_TRIM_VIDEO = 7;
        public static final int ACTION_COMPLETE_TRIM_VIDEO = 8;
        public static final int ACTION_TRIM_VIDEO_FAIL = 9;
        public static final int ACTION_CLEAR_FINISH = 11;

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper thread that created the processor, so these fields are changed
            // here only on that thread, while the worker threads only post messages.
            switch (msg.what) {

            // Completion and failure both clear listener and processThread, so later messages for
            // that run find no listener.
            case ACTION_COMPLETE:
                if (listener != null) {
                    listener.onComplete(outputPath);
                }

                processThread = null;
                listener = null;
                break;

            case ACTION_START:
                if (listener != null) {
                    listener.onStart();
                }
                break;

            case ACTION_PROCESSING:
                if (listener != null) {
                    listener.onProgress((Integer) msg.obj);
                }
                break;

            case ACTION_FAIL:
                if (listener != null) {
                    listener.onFailure();
                }

                processThread = null;
                listener = null;
                break;

            case ACTION_END:
                processThread = null;
                break;

            case ACTION_START_TRIM_VIDEO:
                if (trimListener != null) {
                    trimListener.onStart();
                }
                break;

            case ACTION_TRIM_VIDEO:
                if (trimListener != null) {
                    trimListener.onProgress((Integer) msg.obj);
                }
                break;

            case ACTION_COMPLETE_TRIM_VIDEO:
                if (trimListener != null) {
                    // msg.obj carries the output path that TrimThread created. The listener is
                    // cleared whether or not one was set.
                    String filePath = (String) msg.obj;

                    trimListener.onComplete(filePath);
                }
                trimListener = null;
                break;

            case ACTION_TRIM_VIDEO_FAIL:
                if (trimListener != null) {
                    trimListener.onFailure();
                }
                trimListener = null;
                break;

            case ACTION_CLEAR_FINISH:
                clearThread = null;
                break;

            default:
                break;
            }
        }
    }

    /**
     * 清除临时文件的后台线程
     * 
     */
    private class ClearCacheThread extends Thread {

        @Override
        public void run() {
            LogUtil2.info("VideoProcessor", "start clear temp video files");

            // Deletes every file directly inside COMPRESS_OUT_DIR, including trimmed outputs that
            // TrimThread wrote there. Subdirectories are removed only if empty, since File.delete
            // does not remove a non-empty directory.
            File file = new File(VideoConstants.COMPRESS_OUT_DIR);
            if (file.exists()) {
                File[] tempFiles = file.listFiles();
                if (tempFiles.length > 0) {
                    for (File tempFile : tempFiles) {
                        tempFile.delete();
                    }
                }
            }

            // Posted after deletion, so clearThread is reset on the handler thread and the next
            // clearTempFiles call can start a new clear.
            handler.sendEmptyMessage(MessageHandler.ACTION_CLEAR_FINISH);

            LogUtil2.info("VideoProcessor", "end clear temp video files");
        }
    }

    // 过程监听器
    public interface ProcessListener {

        /**
         * For cutVideo runs these callbacks come through MessageHandler on the thread that created
         * the processor: onStart, then progress, then onComplete or onFailure.
         */
        public void onStart();

        /**
         * 
         * @param progress
         *            值域为：0-100
         */
        public void onProgress(int progress);

        public void onComplete(String outputFilePath);

        public void onFailure();
    }
}
