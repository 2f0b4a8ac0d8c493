/*
 * Passes the finished voice input to the owner's listener, if one is set: the recognized text
 * (empty when null), the voice name and the duration.
 */
package com.baidu.newbridge.fragment;

class SpeakFinishRunnable implements Runnable {

    final VoiceFragment owner;

    SpeakFinishRunnable(VoiceFragment voiceFragment){
        this.owner=voiceFragment;
    }

    @Override
    public void run() {
        if (owner.mSpeakFinishListener != null) {
            owner.mSpeakFinishListener.onSpeakFinish(owner.mRecongText == null ? "" : owner.mRecongText,
                    owner.mVoiceName, owner.mDuration);
        }
    }
}
