/*
 * Fetches the speech synthesizer through getInstance and configures it in the constructor, then
 * speaks text through it. Configuration reads the app id, API key and secret key from the
 * application's meta-data and selects speaker "0" and the high-speed-network mix setting. The
 * engine is initialised in TtsMode.MIX only if authentication succeeds. Every listener callback is
 * empty, so errors and progress are ignored.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

/**
 * 百度语音合成相关功能
 */
public class TTSManager implements SpeechSynthesizerListener {

    private Context context;

    private SpeechSynthesizer synthesizer;

    public TTSManager(Context context) {
        this.context = context;
        initSynthesizer();
    }

    private void initSynthesizer() {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(this);
        // The app id is read from meta-data as an integer and converted to text for setAppId.
        synthesizer.setAppId(String.valueOf(AppUtils.getMetaDataInt(context, "com.baidu.nuomispeech.APP_ID")));
        synthesizer.setApiKey(AppUtils.getMetaDataString(context, "com.baidu.nuomispeech.API_KEY"), AppUtils.getMetaDataString(context, "com.baidu.nuomispeech.SECRET_KEY"));
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        if (synthesizer.auth(TtsMode.MIX).isSuccess()) {
            synthesizer.initTts(TtsMode.MIX);
        }
    }

    public void speak(String text) {
        synthesizer.speak(text);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] ttsAudio, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }
}
