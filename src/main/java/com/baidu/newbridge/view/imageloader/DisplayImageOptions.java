package com.baidu.newbridge.view.imageloader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * How an image is shown: kept in memory, scaled to its view, and drawn by a displayer.
 */
public final class DisplayImageOptions {

    private final RoundedBitmapDisplayer displayer;

    private DisplayImageOptions(Builder builder) {
        this.displayer = builder.displayer;
    }

    static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public boolean isCacheInMemory() {
        return true;
    }

    public ImageScaleType getImageScaleType() {
        return ImageScaleType.IN_SAMPLE_POWER_OF_2;
    }

    /** The displayer; images are shown as they are when none was set. */
    public RoundedBitmapDisplayer getDisplayer() {
        return displayer != null ? displayer : new RoundedBitmapDisplayer(0);
    }

    public static class Builder {

        private RoundedBitmapDisplayer displayer;

        public Builder displayer(RoundedBitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
