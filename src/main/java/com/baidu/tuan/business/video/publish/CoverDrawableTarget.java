/*
 * A Glide target for the fallback cover. When the drawable loaded from the video path is ready, it
 * gets the same portrait sizing as a directly read frame and is shown in the fragment's cover
 * view.
 */
package com.baidu.tuan.business.video.publish;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class CoverDrawableTarget extends SimpleTarget<GlideDrawable> {
    final CoverBitmapSubscriber parent;

    CoverDrawableTarget(CoverBitmapSubscriber coverBitmapSubscriber) {
        parent = coverBitmapSubscriber;
    }

    @Override
    public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> transition) {
        // Orientation comes from the intrinsic size here because there is no Bitmap. Wide or
        // square images keep the original params.
        if (bitmap.getIntrinsicWidth() < bitmap.getIntrinsicHeight()) {
            parent.params.width = (parent.measuredHeight * 150) / 268;
            parent.params.height = parent.measuredHeight;
        }
        parent.parent.fragment.videoPicView.setLayoutParams(parent.params);
        parent.parent.fragment.videoPicView.setImageDrawable(bitmap);
    }
}
