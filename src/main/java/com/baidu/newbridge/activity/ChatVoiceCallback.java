/*
 * Routes the voice fragment's results back into the chat screen: a finished recording is sent and
 * the fragment hidden, and a cancel just hides it.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.fragment.VoiceFragment;

class ChatVoiceCallback implements VoiceFragment.SpeakFinishListener {
	final ChatActivity chatActivity;
	ChatVoiceCallback(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public void onSpeakFinish(String fileName, String content, int speakTime) {
		// 录制时间至少要为1秒
		if (speakTime > 0) {
			chatActivity.sendVoiceMessage(fileName, content, speakTime);
			chatActivity.hideVoiceFragment();
		} else {
			// A speakTime of 0 or less shows the unrecognised layout and posts ChatRefreshTask to
			// run after 1000 ms.
			chatActivity.voiceFragment.updateVolumeLayout(VoiceFragment.LayoutType.UNRECONGNIZING);

			chatActivity.uiHandler.postDelayed(new ChatRefreshTask(this), 1000);
		}
	}

	@Override
	public void onRecognizeCancel() {
		chatActivity.hideVoiceFragment();
	}
}
