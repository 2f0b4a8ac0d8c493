/*
 * Reads metadata and thumbnail frames from a local video file on background threads and reports
 * them through a VideoEditHandler. startInfoThread runs loadVideoInfo, which derives the thumbnail
 * size, durations in microseconds and a frame count, stores the VideoInfo in this object and posts
 * it. startFrameThread runs extractFrames, which samples frames, scales each one to the stored
 * thumbnail size and posts them one by one, followed by a finish message. Because extractFrames
 * reads the stored VideoInfo, the info load has to succeed before the frame thread starts. Each
 * pass opens its own MediaMetadataRetriever on a file descriptor and releases it on both success
 * and failure.
 */
package com.baidu.tuan.business.video.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Message;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.MediaUtils;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

import java.io.File;
import java.io.FileInputStream;

public class VideoFrameExtractor {
    /**
     * Set only by a successful loadVideoInfo; extractFrames reads its thumbnail size from here.
     */
    private VideoInfo videoInfo;
    private String videoPath;
    private int screenWidth;
    /**
     * Package-private so VideoInfoTask can post the info message directly.
     */
    VideoEditHandler handler;
    private Thread infoThread;
    private Thread frameThread;

    /**
     * Failures are logged and reported rather than thrown, so any field assigned after the failing
     * call keeps its default; a zero screenWidth gives a thumbnail width of 0.
     */
    public VideoFrameExtractor(VideoEditFragment editFragment, String path, VideoEditHandler videoEditHandler) {
        try {
            videoPath = path;
            screenWidth = DensityUtil2.getScreenWidth(editFragment.getContext());
            handler = videoEditHandler;
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }
    }

    /**
     * Stretches the source to exactly the target size with separate x and y factors, so the aspect
     * ratio is not kept. For example, a 720x1280 frame scaled into 98x174 uses the factors
     * 98/720≈0.136 and 174/1280≈0.136. The true flag asks for filtered scaling.
     */
    private static Bitmap scaleBitmap(Bitmap source, int screenWidth, int screenHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = source;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = screenWidth;
        int newHeight = screenHeight;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
        return bitmap;
    }

    /**
     * Runs on the frame thread. Times are in microseconds, as getFrameAtTime expects, and the
     * duration comes from the caller rather than from the stored VideoInfo. Null frames are
     * skipped, so the handler can get fewer than frameCount frame messages. The finish message is
     * sent only if the whole loop completes without an exception.
     */
    final void extractFrames(int frameCount,long duration) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            FileInputStream inputStream = new FileInputStream(new File(videoPath));
            mmr.setDataSource(inputStream.getFD());
            for (int i = 0; i < frameCount; i++) {
                Bitmap tmp;
                LogUtil2.log("VideoFrameThread", "in for ");
                if (i == 0) {
                    // Frame 0 uses the no-argument call, which lets the retriever pick a
                    // representative frame instead of a fixed timestamp.
                    tmp = mmr.getFrameAtTime();
                } else {
                    // short videos: eighths of the duration; long videos: one frame every 22.5 s
                    if (frameCount <= 8) {
                        // The cast applies before multiplying by i, so the step is truncated once.
                        // For 60,000,000 µs the step is 7,500,000, and frame 3 is requested at
                        // 22,500,000 µs. OPTION_CLOSEST_SYNC returns the nearest sync frame, so
                        // the frame returned can differ from the requested time.
                        tmp = mmr.getFrameAtTime((long) (1.0f * duration / 8) * i,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } else {
                        // 225 * 100000 is 22,500,000 µs, so frame 4 is requested at 90 s.
                        tmp =  mmr.getFrameAtTime((long) (225 * 100000) * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }
                }
                if (tmp != null) {
                    // Needs videoInfo from loadVideoInfo; if it is still null this throws, and the
                    // catch ends the loop without a finish message.
                    Bitmap result = scaleBitmap(tmp, videoInfo.mThumbWidth, videoInfo.mThumbHeight);
                    // Message.obtain reuses pooled messages; the scaled bitmap travels in obj
                    // under the video_get_frame id.
                    Message message = Message.obtain();
                    message.what = R.id.video_get_frame;
                    message.obj = result;
                    handler.sendMessage(message);
                    LogUtil2.log("VideoFrameThread","get frame data from metadata retriever");
                }
            }
            handler.sendEmptyMessage(R.id.video_finish_get_frame);
            inputStream.close();
            mmr.release();
        } catch (Exception ex) {
            if (mmr != null) {
                // release() is declared to throw IOException on newer SDKs; nothing to do then.
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
            ex.printStackTrace();
            LogUtil2.log("VideoFrameThread","get frame data frame is in exception");
            CrabSDK.uploadException(ex);
        }
    }

    /**
     * Runs on the info thread and returns null on any failure, and that null is what the info
     * message then carries.
     */
    final VideoInfo loadVideoInfo() {
        VideoInfo videoInfo = null;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            FileInputStream inputStream = new FileInputStream(new File(videoPath));
            mmr.setDataSource(inputStream.getFD());
            videoInfo = new VideoInfo();
            videoInfo.mVideoWidth = MediaUtils.getVideoWidth(mmr);
            videoInfo.mVideoHeight = MediaUtils.getVideoHeight(mmr);
            videoInfo.mIsPortrait = MediaUtils.isRotatedQuarterTurn(mmr);
            videoInfo.mRotation = MediaUtils.getMetadataRotation(mmr);
            videoInfo.mVideoRate = MediaUtils.getMetadataBitrate(mmr);
            // Thumbnails are one eleventh of the screen width at a 9:16 portrait ratio: a 1080 px
            // screen gives 98 x 174 (174.2 truncated).
            videoInfo.mThumbWidth = (screenWidth / 11);
            videoInfo.mThumbHeight = (int) (videoInfo.mThumbWidth * 16 * 1.0f / 9.0f * 1.0f);
            // The duration key is in milliseconds, and multiplying by 1000 gives microseconds, so
            // 180000000L below means 180 s.
            videoInfo.mVideoDuration = CommonUtils.parseLongSafe((mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) )* 1000L;
            // The edit range starts as the whole video, capped at 180 s; the play-period value
            // switches between 10 and 100 at the same limit.
            videoInfo.mVideoEditInitDuration =  videoInfo.mVideoDuration <= 180000000L ? videoInfo.mVideoDuration : 180000000L;
            videoInfo.mVideoPlayPeroid = videoInfo.mVideoDuration <= 180000000L ? 10 : 100;
            // Videos more than 1000 µs over 180 s get one thumbnail per 22.5 s plus one: 200 s
            // gives 8.89, truncated to 8, plus 1 = 9. From just over 10 s up to 180 s the count is
            // 8. The second test's 190 s bound never applies, because longer videos take the first
            // branch. For videos of 10 s or less, the count stays as VideoInfo sets it.
            if (videoInfo.mVideoDuration - 180000000L > 1000) {
                videoInfo.mVideoFrameCount = (int)(1.0f * videoInfo.mVideoDuration / ( 9 * 2.5f * 1000000)) + 1;
            } else if (videoInfo.mVideoDuration - 10000000L >= 1000 && videoInfo.mVideoDuration - 180000000L <= 10000000L) {
                videoInfo.mVideoFrameCount = 8;
            }
            // This is the width in pixels that 10 s takes on a strip of frameCount thumbnails: a
            // 60 s video with 8 thumbnails of 98 px gives 10/60 × 784 ≈ 130.7. The division is in
            // float, so a zero duration gives infinity or NaN rather than throwing.
            videoInfo.mEditMinDistance = (10000000f / (videoInfo.mVideoDuration * 1.0f) * (videoInfo.mVideoFrameCount * videoInfo.mThumbWidth));
            // Stored for extractFrames only once every field has been computed.
            this.videoInfo = videoInfo;
            LogUtil2.log("VideoFrameThread","finish get video info ");
            inputStream.close();
            mmr.release();
        } catch (Exception ex) {
            if (mmr != null) {
                // release() is declared to throw IOException on newer SDKs; nothing to do then.
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
            ex.printStackTrace();
            LogUtil2.log("VideoFrameThread","get video info in exception");
            CrabSDK.uploadException(ex);
            videoInfo = null;
        }
        return videoInfo;
    }

    /**
     * Each call creates and starts a fresh thread; nothing stops an earlier one.
     */
    public void startInfoThread() {
        infoThread = new Thread(new VideoInfoTask(this));
        infoThread.start();
    }

    /**
     * Start this only after loadVideoInfo has stored a result, since extractFrames reads it.
     */
    public void startFrameThread(int frameCount,long duration) {
        frameThread = new Thread(new FrameTask(this,frameCount,duration));
        frameThread.start();
    }

    /**
     * Only drops the thread references; it neither interrupts nor waits, so running tasks still
     * finish and post to the handler.
     */
    public void stopThreads() {
        infoThread = null;
        frameThread = null;
    }
}
