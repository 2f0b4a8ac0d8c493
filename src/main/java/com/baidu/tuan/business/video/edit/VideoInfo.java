/*
 * Holds probed video properties and editor sizing shared by the fragment and ClipController.
 * Durations are in microseconds, since ClipController derives microsecond clip times from
 * mVideoDuration.
 */
package com.baidu.tuan.business.video.edit;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

public class VideoInfo implements KeepAttr, Serializable {

    // 视频总时长
    public long mVideoDuration;

    // 初始的截取时长
    public long mVideoEditInitDuration;

    // 视频宽度
    public int mVideoWidth;

    public int mVideoRate;

    public int mVideoHeight;

    // 视频旋转角度
    public int mRotation;

    // 帧数
    public int mVideoFrameCount;

    // 视频播放轮询时间
    public long mVideoPlayPeroid;

    // 视频是否竖向
    public boolean mIsPortrait;

    // 设定的每一个关键帧的宽度
    public int mThumbWidth;

    // 设定的每一个关键帧的高度
    public int mThumbHeight;

    // 最短的编辑框长度
    public float mEditMinDistance;

}
