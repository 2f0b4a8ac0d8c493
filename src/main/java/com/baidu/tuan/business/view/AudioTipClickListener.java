/*
 * On click, restores the panel's normal audio tip text, hides the panel, and then notifies its
 * dismiss listener.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.nuomi.merchant.R;

/**
 * 点击后重置提示文字并关闭音频面板
 */
class AudioTipClickListener implements View.OnClickListener {

    final AudioPanelView view;

    AudioTipClickListener(AudioPanelView audiopanelview) {
        view = audiopanelview;
    }

    @Override
    public void onClick(View view1) {
        view.setAudioTip(view.getResources().getString(R.string.home_audio_tip_normal));
        view.hide();
        // The dismiss listener is optional; when it is null the panel still hides silently.
        if(view.dismissListener != null) {
            view.dismissListener.onDismiss();
        }
    }
}
