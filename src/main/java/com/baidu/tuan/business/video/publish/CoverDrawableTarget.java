package com.baidu.tuan.business.video.publish;

import com.bumptech.glide.e.a.c_2;
import com.bumptech.glide.e.b.g;
import com.bumptech.glide.load.resource.a.b_2;

class CoverDrawableTarget extends g<b_2> {
    final CoverBitmapSubscriber parent;

    CoverDrawableTarget(CoverBitmapSubscriber coverBitmapSubscriber) {
        parent = coverBitmapSubscriber;
    }

    @Override
    public void a(b_2 bitmap, c_2<? super b_2> transition) {
        // Same portrait rule as CoverBitmapSubscriber but on intrinsic size; a measured height of
        // 536 gives 300 by 536, and landscape keeps full width.
        if (bitmap.getIntrinsicWidth() < bitmap.getIntrinsicHeight()) {
            parent.params.width = (parent.measuredHeight * 150) / 268;
            parent.params.height = parent.measuredHeight;
        }
        parent.parent.fragment.videoPicView.setLayoutParams(parent.params);
        parent.parent.fragment.videoPicView.setImageDrawable(bitmap);
    }
}
