package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;

/**
 * Hears how the loading of one image ends. Calls come on the main thread.
 */
public interface ImageLoadingListener {

    void onLoadingStarted();

    void onLoadingFailed();

    void onLoadingComplete(Bitmap loadedImage);

    void onLoadingCancelled();
}
