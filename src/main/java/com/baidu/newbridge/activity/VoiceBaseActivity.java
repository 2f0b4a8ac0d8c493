/*
 * Base for screens that play voice messages and show a play-mode button with id play_mode, which
 * every subclass layout must contain. The button is found again on each resume, and its click
 * handler goes through togglePlayMode. onPrePlay registers a headset receiver that shows or hides
 * the button. onPause stops playback and unregisters that receiver, so the next onPrePlay
 * registers it again.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ProximityMonitor;
import com.baidu.newbridge.receiver.HeadsetPlugReceiver;
import com.baidu.newbridge.utils.VoiceHelper;

public abstract class VoiceBaseActivity extends BaseFragActivity {
    
    /**
     * Set in onResume, so it is null before the first resume.
     */
    ImageView playModeButton;
    
    private HeadsetPlugReceiver headsetReceiver;
    
    private ProximityMonitor proximityMonitor;
    
    /**
     * 切换播放模式，并更新按钮图标
     */
    public void togglePlayMode() {

        // The loaded play mode decides both the icon and the sensor mode sent to VoiceHelper,
        // which gets the opposite flag.
        boolean disableSensor = VoiceHelper.getInstance().loadPlayMode();

        if (disableSensor) {
            playModeButton.setImageResource(R.drawable.nuomi_voice_phone_mode);
        } else {
            playModeButton.setImageResource(R.drawable.nuomi_voice_speaker_mode);
        }
        
        VoiceHelper.getInstance().onSensorModeChanged(!disableSensor);
    }
    
    /**
     * Before a voice message plays: follows the headset, whose plugging hides the play-mode
     * button.
     */
    public void onPrePlay() {
        // The null check keeps the receiver from being registered twice before onPause clears it.
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.PlugStateListener() {
                @Override
                public void onStateChanged(int state) {
                    // A headset state of 1 hides the button; any other state shows it only while
                    // VoiceHelper reports playback.
                    updatePlayState(state != 1 && VoiceHelper.getInstance().isPlaying());
                }
            });
            registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    /** The play-mode button shows while a voice message plays. */
    public void updatePlayState(boolean playing) {
        if (playModeButton != null) {
            playModeButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    /** When playback stops (2) or ends (4), the audio mode from before playing comes back. */
    public void notifyVoiceStatus(int status) {
        if (status == 2 || status == 4) {
            VoiceHelper.getInstance().restoreAudioMode();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VoiceHelper.getInstance().isPlaying()) {
            VoiceHelper.getInstance().stopPlayback();
        }
        
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            // Cleared so onPrePlay can register a fresh receiver after the screen resumes.
            headsetReceiver = null;
        }
        
        if (proximityMonitor != null) {
            proximityMonitor.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        playModeButton = (ImageView) findViewById(R.id.play_mode);
        playModeButton.setOnClickListener(new VoicePlayModeClickListener(this));
    }

}
