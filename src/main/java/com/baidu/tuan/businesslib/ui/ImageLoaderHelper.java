/*
 * Wraps the Universal Image Loader singleton with three prebuilt option sets (plain, rounded
 * corners, circle) that share the same stub, failure-image, caching and EXIF settings. getInstance
 * builds the helper once, which also initialises the global ImageLoader with the default
 * configuration for BDApplication. display shows an image in a view with a shared listener that
 * fades each URI in on its first successful load. loadImage passes the caller's listener instead
 * and so gets no fade.
 */
package com.baidu.tuan.businesslib.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.tuan.businesslib.app.BDApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nuomi.merchant.R;
import com.baidu.tuan.businesslib.widget.CircleBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ImageLoader图片加载类
 */
public class ImageLoaderHelper {
    /**
     * Set lazily by getInstance; the constructor calls BDApplication.getInstance(), so the first
     * call must come after the application exists.
     */
    private static ImageLoaderHelper instance;
    private DisplayImageOptions normalOptions, roundedOptions, circleOptions;
    private ImageLoader imageLoader;
    private ImageLoadingListener loadingListener;

    /**
     * Selects one of the three option sets; a null style falls back to NORMAL.
     */
    public static enum DisplayStyle {
        NORMAL,ROUNDED_CORNER,CIRCLE;
    }

    private ImageLoaderHelper() {
        normalOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_load_image_fail).showImageOnFail(R.drawable.ic_load_image_fail).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
        // RoundedBitmapDisplayer takes its corner radius in pixels, here 10.
        roundedOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_load_image_fail).showImageOnFail(R.drawable.ic_load_image_fail).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
        circleOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_load_image_fail).showImageOnFail(R.drawable.ic_load_image_fail).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new CircleBitmapDisplayer(4)).build();
        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader with default settings built from the
        // application context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(BDApplication.getInstance()));
        // One listener instance serves every display call; its record of shown URIs is a static
        // synchronized list.
        loadingListener = new FadeInListener();
    }

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    public void display(String uri, ImageView imageView) {
        display(uri, imageView, DisplayStyle.NORMAL);
    }

    /**
     * Example: CIRCLE picks circleOptions, while null matches no branch and picks normalOptions.
     */
    public void display(String uri, ImageView imageView, DisplayStyle style) {
        final DisplayImageOptions options;
        if (style == DisplayStyle.NORMAL) {
            options = normalOptions;
        } else if (style == DisplayStyle.ROUNDED_CORNER) {
            options = roundedOptions;
        } else if (style == DisplayStyle.CIRCLE) {
            options = circleOptions;
        } else
            options = normalOptions;
        imageLoader.displayImage(uri, imageView, options, loadingListener);
    }

    /**
     * Loads a bitmap of the requested size with no target view; the result reaches only the
     * caller's listener, and the fade listener is not involved.
     */
    public void loadImage(String uri,ImageSize imageSize,DisplayStyle style,ImageLoadingListener loadingListener) {
        final DisplayImageOptions options;
        if (style == DisplayStyle.NORMAL) {
            options = normalOptions;
        } else if (style == DisplayStyle.ROUNDED_CORNER) {
            options = roundedOptions;
        } else if (style == DisplayStyle.CIRCLE) {
            options = circleOptions;
        } else
            options = normalOptions;
        imageLoader.loadImage(uri, imageSize, options, loadingListener);

    }

    private static class FadeInListener extends SimpleImageLoadingListener {

        /**
         * Entries are only ever added, so each URI fades at most once for the life of the process.
         */
        static final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
            // A null bitmap skips both the animation and the record, so a later successful load
            // can still fade in.
            if (bitmap != null) {
                // The cast holds because this listener is passed only from display, which always
                // supplies an ImageView.
                ImageView imageView = (ImageView) view;
                // Example: the first completed load of URI A fades in over 500 ms and records A; a
                // later load of A, even into another view, appears without animation.
                boolean firstDisplay = !shownUrls.contains(uri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    shownUrls.add(uri);
                }
            }
        }
    }

}
