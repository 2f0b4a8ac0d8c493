/*
 * Forwards each VideoTrimTask compression callback to the matching ProcessListener method, turning
 * onFinish into onComplete and onFailed into onFailure, so trimVideo callers get the same listener
 * interface as cutVideo callers.
 */
package com.baidu.tuan.business.video;

import com.baidu.tuan.business.video.encode.VideoTrimTask;

class VideoListenerAdapter implements VideoTrimTask.CompressListener {

    final VideoProcessor.ProcessListener listener;

    final VideoProcessor processor;

    VideoListenerAdapter(VideoProcessor processor,VideoProcessor.ProcessListener listener) {
        this.processor = processor;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onProgress(int progress) {
        listener.onProgress(progress);
    }

    @Override
    public void onFinish(String outputFilePath) {
        listener.onComplete(outputFilePath);
    }

    @Override
    public void onFailed() {
        listener.onFailure();
    }
}
