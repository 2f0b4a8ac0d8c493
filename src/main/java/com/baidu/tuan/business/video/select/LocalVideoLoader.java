/*
 * Background task that reads every video row from the external MediaStore, newest modified first,
 * and turns the usable rows into local VideoItem entries. It runs on a thread the fragment starts,
 * so it sends the finished list to the fragment's handler as Message.obj instead of touching
 * views. If the cursor is null, or an exception is thrown before the send, no message goes out and
 * the grid stays as it was. Exceptions are printed and reported through CrabSDK.
 */
package com.baidu.tuan.business.video.select;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.baidu.crabsdk.CrabSDK;

import java.util.ArrayList;

class LocalVideoLoader implements Runnable {
    final VideoSelectFragment fragment;
    final Context context;
    final Handler handler;

    LocalVideoLoader(VideoSelectFragment fragment, Context context, Handler handler) {
        this.fragment = fragment;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // 获得所有视频
            ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
            Cursor c = context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, "date_modified DESC"); // 按修改日期排序

            if (null != c) {
                while (c.moveToNext()) {
                    // Rows with a zero duration or no file path are skipped, so each item has a
                    // path and a nonzero duration in milliseconds.
                    if (c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION)) != 0 && c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)) != null) {
                        VideoItem video = new VideoItem();
                        video.source=VideoItem.VIDEO_SOURCE_LOCAL;
                        video.duration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                        video.videoPath = c.getString(c
                                .getColumnIndex(MediaStore.Video.Media.DATA));
                        // Converts bytes to megabytes as a float: 5242880 bytes gives 5.0, the
                        // unit of the fragment's 2048 size limit.
                        video.videoSize = c.getLong(c
                                .getColumnIndex(MediaStore.Video.Media.SIZE)) * 1.0f / 1024 / 1024;
                        videos.add(video);
                    }
                }
                // The message carries only the list; the handler reads msg.obj and ignores the
                // other fields.
                Message message = Message.obtain();
                message.obj = videos;
                handler.sendMessage(message);
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }
    }
}
