/*
 * Self-repeating volume poll. While recognition is on and recording, it reads the engine's dB
 * level, updates the display, and reposts itself after 50 ms. It stops once either condition
 * fails.
 */
package com.baidu.newbridge.fragment;

class VolumeUpdateRunnable implements Runnable {
    final VoiceFragment owner;

    VolumeUpdateRunnable(VoiceFragment voiceFragment) {
        owner = voiceFragment;
    }

    @Override
    public void run() {
        if (owner.isRecognition && owner.mRecordStatus == VoiceFragment.RecordStatus.RECORDING) {
            long db = owner.mAsrEngine.getCurrentDBLevelMeter();
            owner.updateVolume((int) db);
            // Pending copies are removed before reposting so that only one poll stays queued.
            owner.mVoiceHandler.removeCallbacks(owner.updateVolumeRunnable);
            owner.mVoiceHandler.postDelayed(owner.updateVolumeRunnable, 50);
        }
    }
}
