package com.baidu.tuan.business.view;

/**
 * Provides the title bar model; onSelected receives the listener to notify on changes.
 */
public interface BlurSource {

    TitleBarModel getSource();

    void onSelected(BlurListener listener);

    interface BlurListener {

        void onBlurChanged(BlurSource source);

    }

}
