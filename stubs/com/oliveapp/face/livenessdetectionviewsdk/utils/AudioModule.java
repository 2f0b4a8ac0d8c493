// Stand-in for the face-liveness SDK's voice prompts: plays the raw resource of that name when the
// app has one (it ships none, so prompts stay silent).
package com.oliveapp.face.livenessdetectionviewsdk.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioModule {
    private MediaPlayer player;

    public void playAudio(Context context, String name) {
        if (context == null || name == null) {
            return;
        }
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return;
        }
        release();
        player = MediaPlayer.create(context, id);
        if (player != null) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
