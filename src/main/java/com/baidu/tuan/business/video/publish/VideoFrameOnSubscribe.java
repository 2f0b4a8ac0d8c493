package com.baidu.tuan.business.video.publish;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import rx.Observable;
import rx.Subscriber;

class VideoFrameOnSubscribe implements Observable.OnSubscribe {

    final CoverLayoutRunnable parent;

    VideoFrameOnSubscribe(CoverLayoutRunnable coverLayoutRunnable) {
        parent = coverLayoutRunnable;
    }

    @Override
    public void call(Object subscriber) {
        extractFrame((Subscriber) subscriber);
    }

    public void extractFrame(Subscriber<? super Bitmap> subscriber) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(parent.fragment.videoInfo.videoPath);
        // getFrameAtTime() without a time picks a representative frame and can return null, which
        // the subscriber turns into its fallback load.
        subscriber.onNext(mediaMetadataRetriever.getFrameAtTime());
        subscriber.onCompleted();
        // Released only after onNext and onCompleted have run. release() is declared to throw
        // IOException on newer SDKs; nothing to do then.
        try {
            mediaMetadataRetriever.release();
        } catch (Exception ignored) {
        }
    }
}
