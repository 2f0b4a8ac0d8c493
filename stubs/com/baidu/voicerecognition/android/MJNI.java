// Stand-in for the speech SDK's native audio encoder (PCM to the BV voice codec): the codec is not
// part of the app, so frames pass through as 16-bit PCM.
package com.baidu.voicerecognition.android;

public class MJNI {
    private boolean ready;

    public int bvEncoderInit() {
        ready = true;
        return 0;
    }

    public int bvEncoderExit() {
        ready = false;
        return 0;
    }

    /**
     * Encodes one frame; returns the number of bytes written to out, or -1 before init or when
     * out is too small.
     */
    public int pcm2bv(byte[] pcm, int length, byte[] out, int outLength, int mode, boolean last) {
        if (!ready || outLength < length) {
            return -1;
        }
        System.arraycopy(pcm, 0, out, 0, length);
        return length;
    }
}
