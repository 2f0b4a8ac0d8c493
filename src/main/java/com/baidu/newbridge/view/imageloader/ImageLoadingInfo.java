package com.baidu.newbridge.view.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.concurrent.locks.ReentrantLock;

/**
 * One image to load into one view.
 */
final class ImageLoadingInfo {

    final String uri;
    final String memoryCacheKey;
    final ImageView imageView;
    final ImageSize targetSize;
    final DisplayImageOptions options;
    final ImageLoadingListener listener;
    final ReentrantLock loadFromUriLock;

    ImageLoadingInfo(String uri, ImageView imageView, ImageSize targetSize, String memoryCacheKey,
            DisplayImageOptions options, ImageLoadingListener listener, ReentrantLock loadFromUriLock) {
        this.uri = uri;
        this.imageView = imageView;
        this.targetSize = targetSize;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
        this.loadFromUriLock = loadFromUriLock;
    }
}
