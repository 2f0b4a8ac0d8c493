/*
 * Plays a beep at the shutter moment of CameraHelper.takePicture, using a tone generator stored on
 * the helper.
 */
package cn.talreno.esign.tsignlivenesssdk.util.camera_idcard;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

class ShutterSoundCallback implements Camera.ShutterCallback {
    final CameraHelper helper;

    ShutterSoundCallback(CameraHelper cameraHelper) {
        helper = cameraHelper;
    }

    @Override
    public void onShutter() {
        if (helper.shutterTone == null) {
            // Created once on the music stream at full volume, 100 on a 0 to 100 scale, and reused
            // for later shots.
            helper.shutterTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        }
        helper.shutterTone.startTone(ToneGenerator.TONE_PROP_BEEP);
        Log.d(CameraHelper.class.getSimpleName(), "onShutter");
    }
}
