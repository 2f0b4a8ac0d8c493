// Stand-in for the offline speech library (native easr: licence, wake-up, keyword and segment
// decoders): the native library is not part of the app, so no licence is ever valid and every
// engine call reports that the engine is not available.
package com.baidu.speech.easr;

import android.content.Context;

public class easrNativeJni {
    private static final int ENGINE_NOT_AVAILABLE = -1;

    public static int VerifyLicense(Context context, String appId, String cuid, byte[] license, int length,
                                    byte[] appIdOut, String logDir) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static boolean GetLicenseFlag() {
        return false;
    }

    public static int GetLicense(Context context, String appId, String cuid, String stat, String licensePath) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int SetSampleRateMode(int mode) {
        return 0;
    }

    public static int WakeUpInitial(String words, String resFile, int mode) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int WakeUpDecodeByte(byte[] buffer, int sampleSize, byte[][] words, int length, boolean isLast) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int WakeUpFree() {
        return 0;
    }

    public static int KWSInitial(String grammar, String resFile, String extra, int mode) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int KWSSetParam(int key, float value) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int KWSReset(int[] values, int length) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int KWSDecode(short[] buffer, int sampleSize, byte[] result, boolean isLast) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int AudioSegInitial(String resFile, int mode) {
        return ENGINE_NOT_AVAILABLE;
    }

    /**
     * "<speech start> <speech end>"; -1 -1: no speech found.
     */
    public static String AudioSegDetect(short[] buffer, int sampleSize, boolean isLast) {
        return "-1 -1";
    }

    public static int AudioSegFree() {
        return 0;
    }
}
