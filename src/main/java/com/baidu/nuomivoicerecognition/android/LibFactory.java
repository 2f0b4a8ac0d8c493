package com.baidu.nuomivoicerecognition.android;

/**
 * The native libraries' Java faces.
 */
final class LibFactory {

    /**
     * A voice activity detector: fed samples, it tells when speech begins (1) and ends (2), and
     * hands out the audio from the beginning of speech.
     */
    interface JNI {
        int Detect();

        int EnableNoiseDetection(boolean enable);

        int Exit();

        int GetCallbackData(byte[] data, int length);

        int GetParam(int param);

        int GetVADVersion();

        int Init();

        int SendData(short[] samples, int length);

        void SetLogLevel(int level);

        int SetParam(int param, int value);
    }
}
