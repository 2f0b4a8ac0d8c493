package com.baidu.newbridge.view.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens image streams from http(s), file, content, assets and drawable URIs.
 */
public class ImageDownloader extends BaseImageDownloader {

    public ImageDownloader(Context context) {
        super(context);
    }

    public InputStream getStream(String imageUri) throws IOException {
        return getStream(imageUri, null);
    }
}
