/*
 * Dispatches edit-screen messages to the fragment by message id. Frame and info messages carry a
 * Bitmap and a VideoInfo in obj, and progress carries a boxed int. Trim messages come from
 * FragmentTrimListener and playing ticks from PlayTimerTask.
 */
package com.baidu.tuan.business.video.edit;

import android.graphics.Bitmap;
import android.os.Message;

import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.nuomi.merchant.R;

/**
 * 视频截取Handler
 */
public class VideoEditHandler extends WeakOwnerHandler<VideoEditFragment> {

    protected VideoEditHandler(VideoEditFragment fragment) {
        super(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The owner can be gone by the time a queued message runs; such messages are dropped.
        VideoEditFragment fragment = getOwner();

        if (fragment != null) {
            switch (msg.what) {
                case R.id.video_get_frame:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    fragment.addThumbnail(bitmap);
                    break;
                case R.id.video_frame_info:
                    VideoInfo info = (VideoInfo) msg.obj;
                    fragment.onVideoInfoReady(info);
                    break;
                case R.id.video_trim_start:
                    fragment.showLoading(fragment.getString(R.string.video_edit_tip));
                    break;
                case R.id.video_trim_progress:
                    // Unboxes the Integer that FragmentTrimListener.onProgress put in obj.
                    int progress = (int) msg.obj;
                    fragment.setLoadingProgress(progress);
                    break;
                case R.id.video_trim_finished:
                    fragment.onTrimFinished();
                    break;
                case R.id.video_playing_task:
                    fragment.restartPlayback();
                    break;
            }
        }
    }

}
