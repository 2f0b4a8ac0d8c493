// Stand-in for the JunYu face SDK's sound player: plays the raw resource of a prompt's name when the
// app has one (it ships none).
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.media.MediaPlayer;

public class PlaySoundInstance {
    private static PlaySoundInstance instance;
    private final Context context;
    private MediaPlayer player;

    private PlaySoundInstance(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PlaySoundInstance getInstance() {
        return instance;
    }

    public static synchronized PlaySoundInstance getInstance(Context context) {
        if (instance == null) {
            instance = new PlaySoundInstance(context);
        }
        return instance;
    }

    void play(String name, boolean loop) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return;
        }
        Release();
        player = MediaPlayer.create(context, id);
        if (player != null) {
            player.setLooping(loop);
            player.start();
        }
    }

    public boolean IsMediaPlaying() {
        return player != null && player.isPlaying();
    }

    public void pauseMediaPlay() {
        if (IsMediaPlaying()) {
            player.pause();
        }
    }

    public void Release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
