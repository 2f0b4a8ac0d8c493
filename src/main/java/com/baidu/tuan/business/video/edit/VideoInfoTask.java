/*
 * Runs loadVideoInfo on a worker thread and posts the result, which is null on failure, to the
 * extractor's handler under the video_frame_info id.
 */
package com.baidu.tuan.business.video.edit;

import android.os.Message;

import com.nuomi.merchant.R;

class VideoInfoTask implements Runnable {
    final VideoFrameExtractor loader;

    VideoInfoTask(VideoFrameExtractor examiner) {
        this.loader = examiner;
    }

    @Override
    public void run() {
        VideoInfo videoInfo =  loader.loadVideoInfo();
        Message msg = Message.obtain();
        msg.what = R.id.video_frame_info;
        msg.obj = videoInfo;
        loader.handler.sendMessage(msg);
    }
}
