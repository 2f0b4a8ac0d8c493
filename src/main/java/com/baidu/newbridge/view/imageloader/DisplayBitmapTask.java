package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;

/**
 * Shows a loaded image in its view, on the main thread, unless the view was taken by another image
 * meanwhile.
 */
final class DisplayBitmapTask implements Runnable {

    private final Bitmap bitmap;

    private final ImageLoadingInfo info;

    DisplayBitmapTask(Bitmap bitmap, ImageLoadingInfo info) {
        this.bitmap = bitmap;
        this.info = info;
    }

    @Override
    public void run() {
        if (!info.memoryCacheKey.equals(ImageLoader.getInstance().getLoadingUriForView(info.imageView))) {
            info.listener.onLoadingCancelled();
            return;
        }
        info.imageView.setImageBitmap(bitmap);
        ImageLoader.getInstance().cancelDisplayTask(info.imageView);
        info.listener.onLoadingComplete(bitmap);
    }
}
