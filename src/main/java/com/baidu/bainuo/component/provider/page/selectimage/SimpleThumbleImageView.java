/*
 * A loading view that decodes a thumbnail fitted to its own size, rather than an image scaled to
 * the screen, and then rotates it by the file's EXIF angle.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.baidu.tuan.core.util.BDUtils;

public class SimpleThumbleImageView extends SimpleLoadImageView {

    public SimpleThumbleImageView(Context context) {
        super(context);
    }

    public SimpleThumbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleThumbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap decodeLoadImage(String path) {
        // Before layout the width and height are 0, so the BDUtils.dip2px value for 80 is used for
        // whichever side has no size yet. A null thumbnail passes through rotateImage unchanged.
        return AlbumUtil.rotateImage(
                AlbumUtil.getImageThumbnail(path, getWidth() == 0 ? BDUtils.dip2px(getContext(), 80) : getWidth(),
                        getHeight() == 0 ? BDUtils.dip2px(getContext(), 80) : getHeight()), path);
    }

}
