/*
 * Receives the cover frame read from the local video on the main thread and shows it in the
 * fragment's cover view, sizing portrait frames by height. If no frame arrives, it falls back to
 * Glide loading the video path, and CoverDrawableTarget applies the same sizing.
 */
package com.baidu.tuan.business.video.publish;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import rx.Subscriber;

class CoverBitmapSubscriber extends Subscriber {
    final CoverLayoutRunnable parent;
    final RelativeLayout.LayoutParams params;
    final int measuredHeight;

    CoverBitmapSubscriber(CoverLayoutRunnable coverLayoutRunnable, RelativeLayout.LayoutParams layoutParams, int i) {
        parent = coverLayoutRunnable;
        params = layoutParams;
        measuredHeight = i;
    }

    public void showBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.getWidth() < bitmap.getHeight()) {
                // Portrait frames keep the view's measured height and get a 150:268 width. For
                // example, a height of 536 gives a width of 300. Other frames keep the params as
                // they were built.
                params.width = (measuredHeight * 150) / 268;
                params.height = measuredHeight;
            }
            parent.fragment.videoPicView.setLayoutParams(params);
            parent.fragment.videoPicView.setImageBitmap(bitmap);
        } else {
            Glide.with(parent.fragment.getActivity())
                    .load(parent.fragment.videoInfo.videoPath)
                    .into(new CoverDrawableTarget(this));
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object object) {
        showBitmap((Bitmap) object);
    }
}
