package com.baidu.newbridge.view.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Caches and downloader of the image loader.
 */
public final class ImageLoaderConfiguration {

    final ImageDownloader downloader;

    final DiskCache diskCache;

    final MemoryCache memoryCache;

    private ImageLoaderConfiguration(Builder builder) {
        downloader = new ImageDownloader(builder.context);
        diskCache = builder.diskCache != null ? builder.diskCache
                : new UnlimitedDiskCache(builder.context.getCacheDir(), null,
                        DefaultConfigurationFactory.createFileNameGenerator());
        int memoryBytes = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruMemoryCache(memoryBytes);
    }

    public static class Builder {

        private final Context context;

        private DiskCache diskCache;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder diskCache(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
