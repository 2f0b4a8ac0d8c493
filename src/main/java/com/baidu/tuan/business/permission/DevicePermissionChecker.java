/*
 * Checks at runtime whether the camera and microphone can actually be used. It does this by
 * opening each device, exercising it briefly and releasing it, rather than by querying granted
 * permissions.
 */
package com.baidu.tuan.business.permission;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class DevicePermissionChecker {

    /**
     * Opening the camera or round-tripping its parameters throws when the camera is unavailable or
     * denied. A null from Camera.open, which happens when there is no back camera, also ends in
     * the catch through the null dereference.
     */
    public static boolean canUseCamera() {
        Camera camera = null;
        boolean canUse = true;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        if (camera != null) {
            camera.release();
        }
        return canUse;
    }

    public static boolean canRecordAudio() {
        int frequency = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfig, audioEncoding);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfig, audioEncoding, bufferSize);
            audioRecord.startRecording();
            // A started or stopped state counts as usable, but a read must then return more than
            // zero bytes; any other state returns false.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING || audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                byte[] buffer = new byte[1024];
                int byteRead = audioRecord.read(buffer, 0, buffer.length);
                if (byteRead == 0 || byteRead == AudioRecord.ERROR_INVALID_OPERATION || byteRead < 0) {
                    return false;
                } else
                    return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                    audioRecord.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }



}
