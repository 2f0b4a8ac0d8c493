package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the image of a URI at about the size it is shown at.
 */
public class ImageDecoder {

    private final String imageUri;

    private final ImageDownloader downloader;

    public ImageDecoder(String imageUri, ImageDownloader downloader, DisplayImageOptions options) {
        this.imageUri = imageUri;
        this.downloader = downloader;
    }

    public Bitmap decode(ImageSize targetSize, ImageScaleType scaleType, ViewScaleType viewScaleType)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = downloader.getStream(imageUri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            IoUtils.closeSilently(in);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (scaleType != ImageScaleType.NONE && bounds.outWidth > 0 && bounds.outHeight > 0) {
            options.inSampleSize = ImageSizeUtils.computeImageSampleSize(
                    new ImageSize(bounds.outWidth, bounds.outHeight), targetSize, viewScaleType,
                    scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        in = downloader.getStream(imageUri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            IoUtils.closeSilently(in);
        }
    }
}
