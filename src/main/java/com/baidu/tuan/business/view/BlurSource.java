package com.baidu.tuan.business.view;

/**
 * Provides a BlurBitmap; onSelected receives the listener to notify on changes.
 */
public interface BlurSource {

    BlurBitmap getSource();

    void onSelected(BlurListener listener);

    interface BlurListener {

        void onBlurChanged(BlurSource source);

    }

}
