/*
 * Turns the trim bar's pixel positions and the thumbnail list's scroll state into a clip start and
 * duration in microseconds. It passes them to one clip listener, and bar positions to one bar
 * listener. The single shared instance keeps positions, scroll state and VideoInfo between calls.
 * setVideoInfo and initEditBar must come before any move, or no times are computed or they use the
 * wrong baseline. Each setter recomputes the times and then notifies.
 */
package com.baidu.tuan.business.video.edit;

import com.baidu.tuan.businesscore.util.LogUtil2;

/**
 * 视频截取控制器，集合底部视频区域滑动，时间范围和视频时间等相关数据的控制器
 */
public class ClipController {

    private static ClipController instance;

    // edit bar初始的开始位置
    private float initialStartPos;

    private float startPos;

    private float endPos;

    private int firstVisibleItemPos;

    private float firstVisibleItemX;

    private long clipStartTimeUs;
    /**
     * Stays -1 until the first calculation, so a notify before any move reports a duration of -1.
     */
    private long clipDurationUs = -1;
    private VideoInfo videoInfo;
    private static final String TAG = ClipController.class.getSimpleName();

    private BarPosListener barListener;

    private ClipTimeListener clipListener;

    private ClipController() {
    }

    /**
     * Creates the instance lazily under a class lock; every user shares the same positions, times
     * and listeners.
     */
    public static ClipController getInstance() {
        if (instance == null) {
            synchronized (ClipController.class) {
                if (instance == null) {
                    instance = new ClipController();
                }
            }
        }
        return instance;
    }

    /**
     * Finds the bar's pixel offset from the strip start, then scales offset and bar width by
     * duration over the strip width (thumb width times frame count). With item 0 first visible,
     * the offset is measured from initialStartPos. With item 1, it is measured from that item's x.
     * Further on, one thumb width is added per item past 1 and the item's offset is removed.
     * Example: thumb 100 px, 10 frames, 10,000,000 µs, item 0, initial 50, start 150, end 450
     * gives start 1,000,000 µs and duration 3,000,000 µs. Without videoInfo nothing changes.
     */
    private void calculateClipTime() {
        if (videoInfo != null) {
            float clipStartPos;
            if (firstVisibleItemPos == 0) {
                clipStartPos = startPos - initialStartPos;
            } else if (firstVisibleItemPos == 1) {
                clipStartPos = startPos - firstVisibleItemX;
            } else {
                // Math.abs(firstCompleteVisibleItemGetX) 可以得到第一个完全可见item偏移的距离
                clipStartPos = startPos + (firstVisibleItemPos - 1) * videoInfo.mThumbWidth
                        - Math.abs(firstVisibleItemX);
            }
            float totalPixel = videoInfo.mThumbWidth * videoInfo.mVideoFrameCount;
            clipStartTimeUs = (long) ((clipStartPos / totalPixel) * videoInfo.mVideoDuration);
            clipDurationUs = (long) (((endPos - startPos) / totalPixel) * videoInfo.mVideoDuration);

            LogUtil2.log(TAG, "calculateVideoClipTime mStartClipTimeUs is " + clipStartTimeUs
                    + ", mVideoClipDurationUs is " + clipDurationUs);
        }
    }

    /**
     * Records the baseline used while item 0 is first visible; it neither recomputes nor notifies.
     */
    public void initEditBar(float startPos, float endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
        initialStartPos = startPos;

        LogUtil2.log(TAG, "initEditBarPos startPos is " + startPos + " , endPos is " + endPos);
    }

    public void setEditBarPos(float startPos, float endPos, boolean seekToEnd) {
        LogUtil2.log(TAG, "setVideoEditBarPos startPos is " + startPos + ", endPos is " + endPos);
        this.startPos = startPos;
        this.endPos = endPos;
        calculateClipTime();
        notifyClipChanged(seekToEnd);
    }

    /**
     * Stores the first visible item and its x, recomputes, and notifies with seekToEnd false, so
     * the listener seeks to the clip start.
     */
    public void setThumbListPos(int visibleItemPos, float visibleItemX) {
        LogUtil2.log(TAG, "setThumbListPos firstCompleteVisibleItemPos is " + firstVisibleItemPos + ", firstCompleteVisibleItemGetX is "
                + visibleItemX);
        this.firstVisibleItemPos = visibleItemPos;
        this.firstVisibleItemX = visibleItemX;
        calculateClipTime();
        notifyClipChanged(false);
    }

    public void setBarListener(BarPosListener barListener) {
        this.barListener = barListener;
    }

    public void setClipListener(ClipTimeListener clipListener) {
        this.clipListener = clipListener;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void notifyClipChanged(boolean seekToEnd) {
        if (clipListener != null) {
            clipListener.onClipRangeUpdated(clipStartTimeUs, clipDurationUs, seekToEnd);
        }
    }

    /**
     * Forwarded as onClipPaused; no stored value changes.
     */
    public void notifyTrimFinished() {
        if (clipListener != null) {
            clipListener.onClipPaused();
        }
    }

    public void notifyBarPos(float startPos, float endPos) {
        if (barListener != null) {
            barListener.onBarPosChanged(startPos, endPos);
        }
    }

    public void notifyClipRange() {
        if (clipListener != null) {
            clipListener.onClipRangeChanged(clipStartTimeUs, clipDurationUs);
        }
    }

    /**
     * Both getters return 0 until setVideoInfo receives a non-null value.
     */
    public float getMinDistance() {
        return videoInfo == null ? 0 : videoInfo.mEditMinDistance;
    }

    public int getFrameCount() {
        return videoInfo == null ? 0 : videoInfo.mVideoFrameCount;
    }

    /**
     * Drops only the listeners; positions, times and videoInfo stay in the singleton for the next
     * user.
     */
    public void release() {
        clipListener = null;
        barListener = null;
    }

    public interface ClipTimeListener {
        void onClipRangeChanged(long startTime, long editDuration);

        void onClipRangeUpdated(long startTime, long editDuration, boolean seekToEnd);

        void onClipPaused();
    }

    public interface BarPosListener {
        void onBarPosChanged(float startPos, float endPos);
    }

}
