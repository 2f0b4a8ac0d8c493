/*
 * Receives speech-recognition events for the keyboard and reflects them on its audio panel. It
 * sets status on ready, on a partial result and on errors, shows volume while the key is pressed,
 * and passes number results to the keyboard's listener. After a final result or a non-fatal error
 * it restarts recognition while the key is still held and cancels it once released. Listening
 * therefore continues for as long as the press lasts.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.SpeechRecognizeManager;

class SpeechResultCallback implements SpeechRecognizeManager.RecognitionCallback {

    final NuomiKeyboard keyboard;

    SpeechResultCallback(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onEndOfSpeech() {
        // Flattens the wave display to zero once speech ends.
        keyboard.audioPanelView.setAudioWavedb(0.0F);
    }

    @Override
    public void onError(int error, String errorStr) {
        // Codes 2, 3 and 8 cancel recognition outright; 2 and 3 also set a failure status, while 8
        // is logged under the network-failure key without changing the panel.
        if (error == 2) {
            keyboard.cancelRecognition();
            keyboard.audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.FAIL_NETWORK);
            ActionLogManager.getInstance().logActionValue("page_home_keyboard/speech_failed/network", 1, 0.0);
        } else if (error == 3) {
            keyboard.cancelRecognition();
            keyboard.audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.FAIL_PERMISSION);
            ActionLogManager.getInstance().logActionValue("page_home_keyboard/speech_failed/permission", 1, 0.0);
        } else if (error == 8) {
            keyboard.cancelRecognition();
            ActionLogManager.getInstance().logActionValue("page_home_keyboard/speech_failed/network", 1, 0.0);
        } else {
            // Any other code restarts or cancels recognition depending on the press; code 7 first
            // shows the no-match status.
            if (error == 7) {
                keyboard.audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.NO_MATCH);
            }
            if (keyboard.isPressing()) {
                keyboard.speechManager.start();
            } else {
                keyboard.cancelRecognition();
            }
        }
    }

    @Override
    public void onNumberResult(String number) {
        if (keyboard.listener != null) {
            keyboard.listener.onSpeechResult(number);
        }
    }

    @Override
    public void onPartialResult(String partialResult) {
        keyboard.audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.RECOGNIZING);
    }

    @Override
    public void onReady() {
        keyboard.audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.LISTENING);
    }

    @Override
    public void onResult(String result) {
        // A result counts as numeric when filtering for numerals leaves a non-empty string.
        boolean numeric = !CommonUtils.isEmpty(CommonUtils.filterNumerals(result));
        if (numeric) {
            if (keyboard.codeUtil != null) {
                // When the compact text already holds 12 or more characters, the panel is closed
                // and recognition is not restarted.
                if (keyboard.codeUtil.getCompactText().length() >= 12) {
                    keyboard.dismissRecordingPanel();
                    return;
                }
                // The status returns to normal only once the key is released; while it is held the
                // status stays as earlier events set it.
                if (!keyboard.isPressing()) {
                    keyboard.audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.NORMAL);
                }
            }
            ActionLogManager.getInstance().logActionValue("page_home_keyboard/speech_success", 1, 0.0);
        } else {
            keyboard.audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.NUMBER_ONLY);
        }
        if (keyboard.isPressing()) {
            keyboard.speechManager.start();
        } else {
            keyboard.cancelRecognition();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Volume updates after release are ignored, so the wave stops moving.
        if (keyboard.isPressing()) {
            keyboard.audioPanelView.setAudioWavedb(rmsdB);
        }
    }
}
