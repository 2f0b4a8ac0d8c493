/*
 * Plain data holder for one selectable video, filled from MediaStore rows or from the remote
 * response, then passed to the edit or preview screen.
 */
package com.baidu.tuan.business.video.select;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

public class VideoItem implements KeepAttr, Serializable,Cloneable{
	public long mediaId;
	public String picUrl;
	/**
	 * In milliseconds; onSelected refuses values under 10000.
	 */
	public long duration=0l;//视频长度
	public int rate;
	public String videoPath;//视频url，如果是线上视频则是url，如果本地则是本地路径
	/**
	 * Megabytes, set only by LocalVideoLoader; remote items leave it at 0.
	 */
	public float videoSize;
	public float width;
	public float height;
	public int orientation;
	public int source;//视频来源，-1预览本地视频，-2 多个视频已经填充，预览，1录制，2本地，3网扑

	public static final int VIDEO_SOURCE_PREVIEW=-1;
	public static final int VIDEO_SOURCE_PUBLISH=-2;
	public static final int VIDEO_SOURCE_RECORD=1;
	public static final int VIDEO_SOURCE_LOCAL=2;
	public static final int VIDEO_SOURCE_WANGPU=3;

}
