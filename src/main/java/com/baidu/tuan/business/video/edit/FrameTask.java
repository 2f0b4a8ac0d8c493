/*
 * Runnable that carries a frame count and a duration in microseconds into the extractor's
 * extractFrames, so frame decoding happens on whichever thread runs it.
 */
package com.baidu.tuan.business.video.edit;

class FrameTask implements Runnable {
    final VideoFrameExtractor loader;
    final int frameCount;
    final long duration;

    FrameTask(VideoFrameExtractor videoFrameLoader, int count,long duration) {
        this.loader = videoFrameLoader;
        this.frameCount = count;
        this.duration = duration;
    }

    @Override
    public void run() {
        loader.extractFrames(frameCount,duration);
    }
}
