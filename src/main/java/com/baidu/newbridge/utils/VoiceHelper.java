/*
 * Plays cached voice messages through one of two MediaPlayers, chosen by speakerMode: a
 * music-stream player for the loudspeaker and a voice-call player for the earpiece. play toggles
 * or switches playback, and startPlay sets the audio route, takes transient focus and starts the
 * file. The completion listeners then call playNextVoice, which either queues the next unplayed
 * voice message with playDelayed or releases focus and restores the audio mode saved at init.
 * Status changes go to a VoiceBase as codes 0 to 4. currentMessage, currentPath and playPosition
 * are shared between these steps and the sensor-driven mode switch.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.view.baseview.VoiceBase;
import com.baidu.newbridge.view.imageloader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 语音播放助手类
 */
public class VoiceHelper {

    private static final String TAG = "VoiceHelper";

    private static VoiceHelper instance;

    private Context context;

    private MediaPlayer speakerPlayer;
    private MediaPlayer earpiecePlayer;
    private String currentPath = "";
    /**
     * Chooses which player and audio route startPlay uses; set by setPlayMode and loadPlayMode.
     */
    private volatile boolean speakerMode = true;
    /**
     * Millisecond offset that startPlay seeks to; set by savePosition and reset to 0 whenever a
     * clip should start from the beginning.
     */
    private int playPosition = 0;
    // true:pause,false:play
    private boolean paused;

    // 音频管理器
    private AudioManager audioManager;

    // 保存的原始音频模式和扬声器状态，停止或暂停播放时恢复
    private int savedAudioMode;
    /**
     * Captured in initPlayers before it changes the route, so restoreAudioMode can put back the
     * user's audio mode and speakerphone state.
     */
    private boolean savedSpeakerphoneOn;

    // 音量，0.0~1.0之间
    private float leftVolume;
    private float rightVolume;

    /**
     * Package-visible so AudioFocusListener can update it; it gates both requestAudioFocus and
     * abandonAudioFocus.
     */
    boolean hasAudioFocus = false;

    // 两次播放请求的最小间隔(ms)
    private static long minPlayInterval = 1000;
    private long lastPlayTime = 0;

    public static VoiceHelper getInstance() {
        if (instance == null) {
            instance = new VoiceHelper(BridgeApplication.context);
        }
        // Runs on every call and rebuilds both players if either one is null.
        instance.ensurePlayers();
        return instance;
    }

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    /**
     * Message being played; null means nothing is playing, and startPlay does nothing while it is
     * null.
     */
    Message currentMessage;
    private VoiceBase voiceListener;

    private VoiceHelper(Context context) {
        this.context = context;
        // Creating the instance resets the stored play mode to 0, which is the speaker value used
        // by setPlayMode.
        PrefsUtils.putInt("play_mode", 0);
        initPlayers();
    }

    /**
     * 确保speakPlayer和earpiecePlayer不为空。
     */
    private void ensurePlayers() {
        if (this.speakerPlayer == null || this.earpiecePlayer == null) {
            initPlayers();
        }
    }

    /**
     * 初始化speakerPlayer和earpiecePlayer
     */
    private void initPlayers() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 保存用户原始的扬声器状态。
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        if (speakerMode) {
            // 扬声器
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            // 听筒
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        }

        // 获取左右声道的音量大小。
        float streamMaxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume fraction is the int volume divided by the float maximum; for example 9 of 15
        // gives 0.6, applied to both channels of both players.
        leftVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / streamMaxVolume;
        rightVolume = leftVolume;

        speakerPlayer = null;
        earpiecePlayer = null;
        paused = false;

        // speaker 音频
        speakerPlayer = new MediaPlayer();
        speakerPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        speakerPlayer.setVolume(leftVolume, rightVolume);
        speakerPlayer.setLooping(false);
        // earpiece 音频
        earpiecePlayer = new MediaPlayer();
        earpiecePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        earpiecePlayer.setVolume(leftVolume, rightVolume);
        earpiecePlayer.setLooping(false);
    }

    /**
     * 主要在sensor change mode的时候会出现需要保留当前播放位置的功能
     */
    private void savePosition() {
        // Reads from the player of the current mode, so it must run before speakerMode is changed.
        if (speakerMode) {
            if (speakerPlayer == null) {
                return;
            }
            playPosition = speakerPlayer.getCurrentPosition();
        } else {
            if (earpiecePlayer == null) {
                return;
            }
            playPosition = earpiecePlayer.getCurrentPosition();
        }

    }

    private void requestAudioFocus() {
        LogUtil.v(TAG, "requestAudioFocus mAudioFocus = " + hasAudioFocus);
        // Asks for transient focus on the music stream only when the flag says focus is not held.
        // A denied request is only logged, and startPlay goes on playing anyway.
        if (!hasAudioFocus) {
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            } else {
                LogUtil.e(TAG, "AudioManager request Audio Focus result = " + result);
            }
        }
    }

    final void abandonAudioFocus() {
        LogUtil.v(TAG, "abandonAudioFocus mAudioFocus = " + hasAudioFocus);
        // Releases focus only when it is held, so repeated calls from stop, pause and the
        // completion listeners make a single abandon request.
        if (hasAudioFocus) {
            audioManager.abandonAudioFocus(focusListener);
            hasAudioFocus = false;
        }
    }

    public synchronized void play(Message message, VoiceBase voiceBase) {
        // Calls that come less than 1000 ms after the last accepted one are dropped. The time is
        // stamped before the null check, so a null message also starts a new window.
        if (lastPlayTime + minPlayInterval > System.currentTimeMillis()) {
            return;
        } else {
            lastPlayTime = System.currentTimeMillis();
        }
        if (message == null) {
            return;
        }
        String fileName = message.getBcsName();
        File file = ImageLoader.getInstance().getDiskCache().get(fileName);

        // If the file is not in the disk cache, status 4 is reported with a null message and the
        // current message is cleared.
        if (file == null || !file.exists()) {//check voice already cache
            playPosition = 0;
            currentMessage = null;
            voiceBase.onVoiceStatusChange(currentMessage, 4);
        } else {
            String path = file.getAbsolutePath();
            // When idle, status 0 is reported for the new message, which then starts from
            // playPosition.
            if (currentMessage == null) {//currentMess== null表示没有消息在播放
                voiceBase.onVoiceStatusChange(message, 0);
            } else {
                // Another clip is playing: it is paused, status 2 is reported for it, and the new
                // message starts from 0.
                if (!currentPath.equals(path) && isPlaying()) {//传进来的路径和目前在播放的路径不一样,且目前有播放
                    pausePlayback();
                    playPosition = 0;
                    voiceBase.onVoiceStatusChange(currentMessage, 2);
                } else if (currentPath.equals(path) && isPlaying()) {
                    pausePlayback();
                    playPosition = 0;
                    currentMessage = null;
                    voiceBase.onVoiceStatusChange(message, 2);
                    voiceBase.onVoiceStatusChange(currentMessage, 4);
                    return;
                }
            }
            // This line is also reached when the current message exists but is not playing; it
            // then starts from the stored playPosition.
            currentMessage = message;
            startPlay(path, voiceBase);
        }
    }

    private synchronized void startPlay(String path, VoiceBase voiceBase) {
        // Nothing is started without a current message; onSensorModeChanged relies on this when
        // nothing was playing.
        if (currentMessage == null) {
            return;
        }
        try {
            currentPath = path;
            voiceListener = voiceBase;
            // Status 1 is reported before the player is prepared, even if preparing then fails.
            voiceBase.onVoiceStatusChange(currentMessage, 1);
            if (speakerMode) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                // Focus is requested after the route is set and before the synchronous reset,
                // setDataSource and prepare; seekTo then resumes at playPosition.
                requestAudioFocus();
                speakerPlayer.reset();
                speakerPlayer.setDataSource(path);
                speakerPlayer.prepare();
                speakerPlayer.seekTo(playPosition);
                speakerPlayer.start();
                // Listeners are attached after start; the completion listener drives playNextVoice
                // when this clip ends.
                speakerPlayer.setOnPreparedListener(new SpeakerPreparedListener(this, voiceBase));
                speakerPlayer.setOnCompletionListener(new SpeakerCompletionListener(this, voiceBase));
            } else {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(false);
                requestAudioFocus();
                earpiecePlayer.reset();
                earpiecePlayer.setDataSource(path);
                earpiecePlayer.prepare();
                earpiecePlayer.seekTo(playPosition);
                earpiecePlayer.start();
                earpiecePlayer.setOnPreparedListener(new EarpiecePreparedListener(this, voiceBase));
                earpiecePlayer.setOnCompletionListener(new EarpieceCompletionListener(this, voiceBase));
            }
            paused = false;
        } catch (Exception e) {
            LogUtil.e(TAG, "playBackgroundMusic: error state" + e);
        }
    }

    /**
     * @param message 到该参数时，此消息已经播放结束，请尝试播放下一条声音
     * @return true表示已成功播放下一条声音，false表示无声音可播放
     */
    boolean playNextVoice(Message message) {
        boolean playNextVoice = false;
        if (null == message) {
            return false;
        }
        long currentMsgId = message.getMsgId();
        List<Message> messageList = voiceListener.getMessageList();
        int count = messageList.size();
        // 倒序
        for (int i = count - 1; i >= 0; i -= 1) {
            // Searches from the end of the list for the entry with the finished message's id; the
            // candidate to play is the entry right after it, at i + 1.
            Message msg = messageList.get(i);
            if (currentMsgId == msg.getMsgId()) {
                // The last entry has no successor, so the scan moves on to earlier entries.
                if (i + 1 >= count) {
                    continue;
                }
                Message nextMessage = messageList.get(i + 1);
                int nextItemType = nextMessage.getMessageType();
                int nextIsplayed = nextMessage.getVoiceUnplayed();
                // A following entry of type 8 also sends the scan on to earlier indices instead of
                // looking past that entry.
                if (nextItemType == 8) {
                    //时间条目不参加自动播放
                    continue;
                }
                // Auto-play only continues into a type 6 message whose getVoiceUnplayed value is
                // 0; anything else ends the chain.
                if (null == nextMessage || nextItemType != 6 || nextIsplayed != 0) {
                    break;
                }
                String filenameString = nextMessage.getBcsName();
                File file = ImageLoader.getInstance().getDiskCache().get(filenameString);
                // For example, with list [A, B], A finished, and B of type 6 with value 0 and
                // cached, B is scheduled via playDelayed and true is returned; if B is not cached,
                // the result is false.
                if (file != null && file.exists()) {
                    playDelayed(nextMessage, voiceListener);
                    LogUtil.i(TAG, "displayLeftVoice VoicePlayHelper " + file.getAbsolutePath());
                    playNextVoice = true;
                } else {
                    playNextVoice = false;
                }
                break;
            }
        }

        // Ending the chain reports status 4, clears the current message and resets the position,
        // so the next play starts fresh.
        if (!playNextVoice) {
            // 没有可播放的下一条语音
            voiceListener.onVoiceStatusChange(currentMessage, 4);
            currentMessage = null;
            playPosition = 0;
        }
        return playNextVoice;
    }

    public void setPlayMode(boolean isSpeakerMode) {
        speakerMode = isSpeakerMode;
        // Stores 0 for speaker and 1 for earpiece, the values that loadPlayMode reads back.
        PrefsUtils.putInt("play_mode", speakerMode ? 0 : 1);
    }

    public void restoreAudioMode() {
        // Reverts to the values saved in initPlayers, which also set audioManager.
        audioManager.setMode(savedAudioMode);
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
    }

    public void switchAndPlay(Message message, VoiceBase voiceBase) {
        // Toggles the stored mode rather than the in-memory flag: loadPlayMode reads it first,
        // then the opposite value is saved.
        setPlayMode(!loadPlayMode());
        playPosition = 0;
        stopPlayback();
        // The restart is posted to run 600 ms later and still goes through play's 1000 ms interval
        // check.
        playDelayed(message, voiceBase);
    }

    /**
     * 声音响应播放模式改变
     * 首先保存当前播放位置，为下一次播放做准备。
     * 而后改变自身播放模式，停止正在播放的音效。
     * 而后开始以指定的播放模式播放音效。
     *
     * @param isSpeakerRequest 判断是否请求speaker模式。
     */
    public synchronized void onSensorModeChanged(boolean isSpeakerRequest) {
        // Order matters. The position is read from the old mode's player before setPlayMode
        // switches modes. stopPlayback then reports status 2, and startPlay resumes at that
        // position on the new player.
        savePosition();
        LogUtil.i(TAG, "onPlayStatusChnage onSensorPlayModeChanged changePlayMode 》》》");
        setPlayMode(isSpeakerRequest);
        LogUtil.i(TAG, "onPlayStatusChnage onSensorPlayModeChanged changePlayMode ******");
        stopPlayback();
        LogUtil.i(TAG, "onPlayStatusChnage onSensorPlayModeChanged changePlayMode" + currentPath);
        startPlay(currentPath, voiceListener);
        LogUtil.i(TAG, "onPlayStatusChnage onSensorPlayModeChanged changePlayMode ----");
    }

    /**
     * 延迟播放
     */
    public void playDelayed(Message message, VoiceBase voiceBase) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new PlayDelayTask(this, message, voiceBase), 600);
    }

    /**
     * 加载上次的播放模式
     */
    public boolean loadPlayMode() {
        // If the preference is missing it defaults to 0, meaning speaker mode; the method also
        // updates speakerMode.
        speakerMode = PrefsUtils.getInt2("play_mode", 0) == 0;
        return speakerMode;
    }

    public Message getCurrentMessage() {
        return currentMessage;
    }

    /**
     * Description : 是否在播放语音
     */
    public boolean isPlaying() {
        LogUtil.i(TAG, "onPlayStatusChnage onSensorPlayModeChanged changePlayMode ******" + (earpiecePlayer.isPlaying() || speakerPlayer.isPlaying()));
        return earpiecePlayer.isPlaying() || speakerPlayer.isPlaying();
    }

    /**
     * Description : 停止播放
     */
    public void stopPlayback() {
        abandonAudioFocus();
        restoreAudioMode();
        // Both players are stopped whichever one was active. currentMessage is kept, so status 2
        // is reported for it even when it is null.
        if (speakerPlayer != null) {
            speakerPlayer.stop();
            paused = false;
        }
        if (earpiecePlayer != null) {
            earpiecePlayer.stop();
            paused = false;
        }
        if (voiceListener != null) {
            voiceListener.onVoiceStatusChange(currentMessage, 2);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        abandonAudioFocus();
        restoreAudioMode();
        // Only a player that is actually playing is paused; no status is reported and playPosition
        // is not updated.
        if (speakerPlayer != null && speakerPlayer.isPlaying()) {
            speakerPlayer.pause();
            paused = true;
        }
        if (earpiecePlayer != null && earpiecePlayer.isPlaying()) {
            earpiecePlayer.pause();
            paused = true;
        }
    }

}
