/*
 * Deferred error check: if recognition is still flagged as running, it reports the error and
 * clears the flag. A run that has already ended is left alone.
 */
package com.baidu.newbridge.fragment;

class RecognizeErrorRunnable implements Runnable {
    final VoiceFragment owner;

    RecognizeErrorRunnable(VoiceFragment voiceFragment) {
        owner = voiceFragment;
    }

    @Override
    public void run() {
        if (owner.mIsRecongining.get()) {
            owner.handleRecongnizeError();
            owner.mIsRecongining.set(false);
        }
    }
}
