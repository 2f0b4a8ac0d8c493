/*
 * Gives every recognition callback an empty body so that a subclass overrides only the events it
 * handles; being abstract, it must be subclassed before use.
 */
package com.baidu.tuan.business.aiassistant;

import com.baidu.tuan.business.common.util.SpeechRecognizeManager;

public abstract class SpeechRecognizeListenerAdapter implements SpeechRecognizeManager.RecognitionCallback {

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onNumberResult(String s) {

    }

    public void onPartialNumberResult(String s) {

    }

    @Override
    public void onPartialResult(String s) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onResult(String s) {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    /**
     * The public no-argument constructor lets anonymous subclasses be created from any package.
     */
    public SpeechRecognizeListenerAdapter() {
    }
}
