/*
 * Runs press-to-talk recording on the audio input button. ACTION_DOWN locks orientation, takes the
 * wake lock, saves the touch Y and posts a ChatVoiceInitTask after 300 ms. ACTION_MOVE switches
 * the hint between dropping and sending by how far the finger has risen. ACTION_UP or
 * ACTION_CANCEL removes any pending start, chooses send or discard, stops recording and restores
 * the button. The activity's pendingRunnable and sensorValue carry state from one event to the
 * next.
 */
package com.baidu.newbridge.activity;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.fragment.VoiceFragment;

/**
 * 语音输入事件响应
 */
class ChatVoiceTouchListener implements View.OnTouchListener {
    final ChatActivity activity;
    ChatVoiceTouchListener(ChatActivity activity){this.activity=activity;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on any other view skip all handling and fall through to return false.
        if (v.getId() == R.id.btn_input_audio) {
            // 按下抬起和触摸移出均停止录音
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (activity.wakeLock != null && activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                // Removing the pending task means a release within 300 ms of the press never
                // starts recognition.
                activity.uiHandler.removeCallbacks(activity.pendingRunnable);
                activity.pendingRunnable = null;
                // 手指上滑超过100时取消发送
                if (activity.sensorValue - event.getY() > 100) {
                    activity.voiceFragment.setReleaseSend(false);
                } else {
                    activity.voiceFragment.setReleaseSend(true);
                }
                activity.voiceFragment.stopRecording();
                activity.isRecording = false;
                activity.lockOrientation(false);
                activity.inputView.getmRecordButton().setText(R.string.pressed_speak);
                activity.inputView.getmRecordButton().setBackgroundResource(R.drawable.voice_round_white_editbox);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press while the voice hint layout is still visible is rejected before any
                // state changes.
                if (activity.voiceHintLayout.getVisibility() == View.VISIBLE) {
                    return false;
                }
                activity.inputView.getmRecordButton().setClickable(false);
                activity.isRecording = true;
                activity.lockOrientation(true);
                activity.inputView.getmRecordButton().setBackgroundResource(R.drawable.voice_round_white_gray_editbox);
                if (activity.wakeLock != null && !activity.wakeLock.isHeld()) {
                    activity.wakeLock.acquire();
                }
                //保存初始接触位置
                activity.sensorValue = event.getY();
                if (activity.voiceFragment.getmAsrEngine() != null) {
                    activity.voiceFragment.getmAsrEngine().stopVoiceRecognition();
                }
                // 延迟300ms后开始录音
                if (activity.pendingRunnable == null) {
                //防止多次执行录音
                    activity.pendingRunnable = new ChatVoiceInitTask(this);
                    activity.uiHandler.postDelayed(activity.pendingRunnable, 300);
                }
            } else if (event.getAction()==MotionEvent.ACTION_MOVE){
                // The drop or send hint only updates once the fragment reports RECORDING, and it
                // uses the same 100-pixel threshold as the release check.
                if (activity.voiceFragment.getmRecordStatus() == VoiceFragment.RecordStatus.RECORDING) {
                    if (activity.sensorValue - event.getY()>100) {
                        activity.voiceFragment.updateVolumeLayout(VoiceFragment.LayoutType.RELEASE_DROP);
                    } else {
                        activity.voiceFragment.updateVolumeLayout(VoiceFragment.LayoutType.RELEASE_SEND);
                    }
                }
            }
        }
        // Returning false leaves the event to the button's own handling as well.
        return false;
    }
}
