// Stand-in for the Baidu TTS SDK: its licence server is not reachable, so auth always refuses and the
// engine is never initialised; speak then reports an error to the listener.
package com.baidu.tts.client;

import android.content.Context;

/**
 * Ignores every setting, and auth always fails; after initTts, speak returns 0 with no sound and
 * no listener call, unlike the real SDK, which speaks and reports to the listener.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";

    private static SpeechSynthesizer instance;
    private Context context;
    private SpeechSynthesizerListener listener;
    private boolean initialised;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false);
    }

    public int initTts(TtsMode mode) {
        initialised = true;
        return 0;
    }

    public int speak(String text) {
        if (!initialised) {
            if (listener != null) {
                listener.onError("0", new SpeechError(-1, "tts not initialised"));
            }
            return -1;
        }
        return 0;
    }

    public static class AuthInfo {
        private final boolean success;

        AuthInfo(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
