package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.newbridge.R;

/**
 * 播放模式点击事件
 */
class VoicePlayModeClickListener implements View.OnClickListener {
    final VoiceBaseActivity activity;
    VoicePlayModeClickListener(VoiceBaseActivity activity){this.activity=activity;}

    @Override
    public void onClick(View v) {
        // Only the play_mode view reacts, so other views can share this listener without effect.
        if (v.getId() == R.id.play_mode) {
            activity.togglePlayMode();
            // The button is left enabled after toggling, so the play mode can be switched
            // again.
            activity.playModeButton.setEnabled(true);
        }
    }
}
