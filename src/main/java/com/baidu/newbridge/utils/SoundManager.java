/*
 * Plays alert sounds and vibration for visitor arrivals and new messages through one shared
 * instance. It keeps default sound URIs from raw resources and current ones taken from
 * preferences, and throttles alerts per visitor id with a 1.5 second window. Playback first checks
 * ring and notification volume. With a wired headset it plays at the user's music volume;
 * otherwise it requests transient audio focus and raises the music volume first. Each queued
 * SoundPlayTask resets and reuses a single MediaPlayer.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

public class SoundManager {

    private static final String TAG = "SoundManager";
    public static final int DEFAULT_SOUND_INDEX_NEW_MSG = 0x00;
    public static final int DEFAULT_SOUND_INDEX_VISITOR = 0X01;

    /**
     * Keys for mSoundUriMap: two fixed defaults and two current sounds that user settings can
     * replace.
     */
    private static final int KEY_DEFAULT_SOUND_MESSAGE = 201512801;
    private static final int KEY_DEFAULT_SOUND_VISITOR = 201512802;
    private static final int KEY_CUR_SOUND_MESSAGE = 201512803;
    private static final int KEY_CUR_SOUND_VISITOR = 201512804;

    /**
     * Vibrator pattern of alternating off and on times in milliseconds: wait 50, buzz 800, pause
     * 100, buzz 500. Playback passes repeat -1, so the pattern runs once.
     */
    private static final long[] PATTERN = {50, 800, 100, 500};
    private static final int INTERVAL_TIME = 1500;
    private static volatile SoundManager instance;
    /**
     * Maps each visitor id to the time of its last alert in milliseconds. The map is shared by
     * arrival and message alerts, so a message within 1.5 seconds of an arrival alert for the same
     * visitor is silenced.
     */
    private Hashtable<String, Long> idAndSoundCache = new Hashtable<String, Long>();
    private HashMap<Integer, Uri> mSoundUriMap = new HashMap<Integer, Uri>();
    /**
     * Starts false, so onEnterSound and onMessageSound stay silent until enableSoundOrVib is
     * called.
     */
    private boolean enableSoundOrVib = false;
    private Handler handler = new Handler();
    /**
     * True while this manager holds audio focus. It is set only when a request is granted and
     * cleared on abandon.
     */
    boolean mAudioFocus;
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new SoundAudioFocusListener(this);
    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;

    private SoundManager() {

        mVibrator = (Vibrator) BridgeApplication.context.getSystemService(
                Context.VIBRATOR_SERVICE);

        //默认声音
        String packageName = BridgeApplication.context.getPackageName();
        Uri defaultMsgSoundUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.alert_message);
        Uri defaultVisitorSoundUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.alert_system);
        mSoundUriMap.put(KEY_DEFAULT_SOUND_MESSAGE, defaultMsgSoundUri);
        mSoundUriMap.put(KEY_DEFAULT_SOUND_VISITOR, defaultVisitorSoundUri);

        //用户自定义声音
        String msgSound = PrefsUtils.getString2("key_sound_new_msg", "");
        String visitorSound = PrefsUtils.getString2("key_sound_new_visitor", "");
        // An empty preference falls back to the bundled default for that alert.
        Uri msgSoundUri = TextUtils.isEmpty(msgSound) ? defaultMsgSoundUri : Uri.parse(msgSound);
        Uri visitorSoundUri = TextUtils.isEmpty(visitorSound) ? defaultVisitorSoundUri : Uri.parse(visitorSound);
        mSoundUriMap.put(KEY_CUR_SOUND_MESSAGE, msgSoundUri);
        mSoundUriMap.put(KEY_CUR_SOUND_VISITOR, visitorSoundUri);

        //声音播放器初始化
        mMediaPlayer = MediaPlayer.create(BridgeApplication.context, R.raw.alert_message);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
    }

    final void abandonAudioFocus() {
        AudioManager am = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        LogUtil.v(TAG, "abandonAudioFocus mAudioFocus = " + mAudioFocus);
        // Releases focus only if it was granted, so extra calls do nothing.
        if (mAudioFocus) {
            am.abandonAudioFocus(afChangeListener);
            mAudioFocus = false;
        }
    }

    private int addJustMaxVolume(long duration) {
        AudioManager am = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Returns the music stream maximum at once and hands it to a SetVolumeRunnable posted 500
        // ms later on this handler.
        handler.postDelayed(new SetVolumeRunnable(this, am, max), 500);
        return max;
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (null == instance) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    final boolean isHeadPlugable() {
        AudioManager audioManager = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    private boolean isMute() {
        AudioManager audioManager = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        // The device counts as muted only when both ring and notification volumes are 0. Either
        // one above 0 lets the sound play, whatever the music volume is.
        return Math.max(audioManager.getStreamVolume(AudioManager.STREAM_RING),
                audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)) <= 0;
    }

    private void playMessage() {
        // Argument 1 gates vibration and argument 0 gates sound; each is checked on its own.
        if (!BridgeApplication.shouldSilence(1)) {
            mVibrator.vibrate(PATTERN, -1);
        }
        if (!BridgeApplication.shouldSilence(0)) {
            playSound(KEY_CUR_SOUND_MESSAGE);
        }
    }

    private void playSound(int soundId) {
        synchronized (SoundManager.class) {
            // Locks on the class so two alerts cannot interleave their focus, volume and task
            // set-up.
            if (!isMute()) {
                // At least 1, so a music volume of 0 is treated as 1 when it is restored or used
                // for headset playback.
                int userVolume = requestUserVolume();
                Uri curUri = mSoundUriMap.get(soundId);
                if (curUri == null) {
                    return;
                }
                SoundPlayTask task = new SoundPlayTask();
                // Speaker path: focus is requested, and the volume change and the task are both
                // posted 500 ms ahead. For example, with a maximum of 15 and a user volume of 7,
                // the task plays at 15 and keeps 7 for restoring.
                if (!isHeadPlugable()) {
                    requestAudioFocus();
                    int volume = addJustMaxVolume(3000);
                    task.uri = curUri;
                    task.volume = volume;
                    task.userVolume = userVolume;
                    handler.postDelayed(task, 500);
                } else {
                    task.uri = curUri;
                    task.volume = userVolume;
                    task.userVolume = userVolume;
                    handler.post(task);
                }
            }
        }
    }

    private void playVisitorEnter() {
        if (!BridgeApplication.shouldSilenceVisitor(1)) {
            mVibrator.vibrate(PATTERN, -1);
        }

        if (!BridgeApplication.shouldSilenceVisitor(0)) {
            playSound(KEY_CUR_SOUND_VISITOR);
        }
    }

    private void requestAudioFocus() {
        AudioManager am = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        LogUtil.v(TAG, "requestAudioFocus mAudioFocus = " + mAudioFocus);
        if (!mAudioFocus) {
            int result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = true;
            } else {
                LogUtil.e(TAG, "AudioManager request Audio Focus result = " + result);
            }
        }
    }

    private int requestUserVolume() {
        AudioManager am = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        return Math.max(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    final void stopSound() {

    }

    /**
     * 关闭声音与震动提示
     */
    public void disableSoundOrVib() {
        enableSoundOrVib = false;
    }

    /**
     * 启用声音与震动提示
     */
    public void enableSoundOrVib() {
        enableSoundOrVib = true;
    }

    /**
     * 收到访客上线信息时调用
     */
    public void onEnterSound(String visitorId) {
        if (enableSoundOrVib) {
            //对声音和震动进行处理
            //在1.5秒内对同一个访客只播放一次
            if (idAndSoundCache.isEmpty() || !idAndSoundCache.containsKey(visitorId)) {
                playVisitorEnter();
                idAndSoundCache.put(visitorId, System.currentTimeMillis());
            } else {
                long time = idAndSoundCache.get(visitorId);
                if ((System.currentTimeMillis() - time) > INTERVAL_TIME) {
                    playVisitorEnter();
                    idAndSoundCache.put(visitorId, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * 收到访客发来的新消息时调用
     */
    public void onMessageSound(String visitorId) {
        if (enableSoundOrVib) {
            // Message alerts refresh the timestamp on every call, even silenced ones. Messages at
            // 0, 1000 and 2000 ms alert only at 0, because each gap is 1000 ms.
            if (idAndSoundCache.isEmpty() || !idAndSoundCache.containsKey(visitorId)) {
                playMessage();
                idAndSoundCache.put(visitorId, System.currentTimeMillis());
            } else {
                long time = idAndSoundCache.get(visitorId);
                if (System.currentTimeMillis() - time > INTERVAL_TIME) {
                    playMessage();
                }
                idAndSoundCache.put(visitorId, System.currentTimeMillis());
            }
        }
    }

    /**
     * Bypasses the enable flag and the throttle. Indexes other than 0 and 1 play nothing.
     */
    public void playDefaultSound(int index) {
        if (index == DEFAULT_SOUND_INDEX_NEW_MSG) {
            playSound(KEY_DEFAULT_SOUND_MESSAGE);
        } else if (index == DEFAULT_SOUND_INDEX_VISITOR) {
            playSound(KEY_DEFAULT_SOUND_VISITOR);
        }

    }

    public void playSystemSound() {
    }

    class SoundPlayTask implements Runnable {

        final SoundManager soundManager = SoundManager.this;

        public Uri uri;
        public int volume;
        public int userVolume;

        private SoundPlayTask() {
        }

        private void restoreAfterFailure() {
            // Puts the music volume back only when playback raised it. On the headset path volume
            // equals userVolume, so nothing changes.
            if (volume != userVolume) {
                AudioManager am = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, userVolume, 0);
            }
            soundManager.abandonAudioFocus();
        }

        @Override
        public void run() {
            // Serializes tasks so one cannot reset the shared player while another is preparing
            // it.
            synchronized (SoundPlayTask.class) {
                if (null != uri) {
                    // reset returns the player to the idle state, which setDataSource requires
                    // once the player has been used.
                    mMediaPlayer.reset();
                    try {
                        mMediaPlayer.setDataSource(BridgeApplication.context, uri);
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.setVolume(volume, volume);
                        // prepare blocks until the source is ready; a bad URI or an unreadable
                        // file ends in the IOException branch.
                        mMediaPlayer.prepare();
                        mMediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
                        mMediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        restoreAfterFailure();
                    } catch (IOException e) {
                        e.printStackTrace();
                        restoreAfterFailure();
                    }
                }
            }
        }
    }

    /**
     * 更新新消息提示音效
     */
    public void setNewMsgSoundUri(Uri uri) {
        // Updates only the in-memory map; null restores the bundled default message sound.
        if (null != uri) {
            mSoundUriMap.put(KEY_CUR_SOUND_MESSAGE, uri);
        } else {
            Uri uri2 = mSoundUriMap.get(KEY_DEFAULT_SOUND_MESSAGE);
            mSoundUriMap.put(KEY_CUR_SOUND_MESSAGE, uri2);
        }
    }

    /**
     * 更新新上线通知音效
     */
    public void setNewVisitorSoundUri(Uri uri) {
        // Same rule for the arrival sound: null restores the bundled default.
        if (null != uri) {
            mSoundUriMap.put(KEY_CUR_SOUND_VISITOR, uri);
        } else {
            Uri uri2 = mSoundUriMap.get(KEY_DEFAULT_SOUND_VISITOR);
            mSoundUriMap.put(KEY_CUR_SOUND_VISITOR, uri2);
        }
    }
}
