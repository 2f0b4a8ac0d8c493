/*
 * Starts voice recognition once the delay posted by the voice touch listener runs out. It clears
 * the pending task, relabels the record button, stops playback, then starts recognition. If
 * recognition fails to start, it shows the error layout and hides the voice fragment one second
 * later. If it starts, it shows the release-to-send layout.
 */
package com.baidu.newbridge.activity;

import android.util.Log;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.fragment.VoiceFragment;
import com.baidu.newbridge.utils.VoiceHelper;

class ChatVoiceInitTask implements Runnable {
    final ChatVoiceTouchListener listener;
    ChatVoiceInitTask(ChatVoiceTouchListener listener){this.listener=listener;}

    @Override
    public void run() {
        // The field is cleared first so that the next ACTION_DOWN can post a new init task.
        listener.activity.pendingRunnable = null;
        listener.activity.inputView.getmRecordButton().setText(R.string.release_send);
        // 停止录音播放
        VoiceHelper.getInstance().stopPlayback();
        int returnCode = listener.activity.voiceFragment.initVoiceRecognization();
        Log.i("ChatActivity", "inti void code:" + returnCode);
        listener.activity.voiceHintLayout.setVisibility(View.VISIBLE);
        // A nonzero return code means recognition did not start. The sensorValue is reset, and
        // ChatVoiceRetryTask is posted to close the fragment after 1000 ms.
        if (returnCode != 0) {
            listener.activity.sensorValue = -1;
            listener.activity.voiceFragment.updateVolumeLayout(VoiceFragment.LayoutType.ERROR_INIT);
            listener.activity.uiHandler.postDelayed(new ChatVoiceRetryTask(this), 1000);
        } else {
            listener.activity.voiceFragment.updateVolumeLayout(VoiceFragment.LayoutType.RELEASE_SEND);
        }
    }
}
