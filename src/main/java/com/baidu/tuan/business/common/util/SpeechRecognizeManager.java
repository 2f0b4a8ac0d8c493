/*
 * Wraps a platform SpeechRecognizer bound to a bundled recognition service and forwards its events
 * to one RecognitionCallback. The recognizer is created lazily by start, which also begins
 * listening. Before that, stop, cancel and destroy do nothing; destroy drops the recognizer so the
 * next start creates a new one. Final results pass on the first candidate text, preceded by one
 * callback per numeral character when number conversion is on. Events that arrive with no listener
 * set are dropped.
 */
package com.baidu.tuan.business.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.baidu.nuomispeech.VoiceRecognitionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizeManager implements RecognitionListener {

    private Context context;
    private SpeechRecognizer recognizer;

    /**
     * 是否启用数字转换
     */
    private boolean convertNumbers = false;

    private RecognitionCallback listener;

    /**
     * 缓存中文数字与阿拉伯数字的对应关系
     */
    private Map<String, String> digitMap = new HashMap<String, String>(10) {
        {
            // Keys are single characters; onResults passes any character not found here through
            // unchanged.
            put("零", "0");
            put("一", "1");
            put("二", "2");
            put("三", "3");
            put("四", "4");
            put("五", "5");
            put("六", "6");
            put("七", "7");
            put("八", "8");
            put("九", "9");
        }
    };

    public SpeechRecognizeManager(Context context) {
        this.context = context;
    }

    private void initRecognizer() {
        if (recognizer == null) {
            // Binds to the bundled VoiceRecognitionService component instead of the system default
            // recognizer, with this object as its listener.
            recognizer = SpeechRecognizer.createSpeechRecognizer(context, new ComponentName(context, VoiceRecognitionService.class));
            recognizer.setRecognitionListener(this);
        }
    }

    public void start() {
        initRecognizer();

        if (recognizer != null) {
            // An empty intent is sent, so no language or extra options are requested here.
            Intent recognizerIntent = new Intent();
            recognizer.startListening(recognizerIntent);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(RecognitionCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置是否启用数字转换
     *
     * @param convertNumbers
     *     true表示启用数字转换
     */
    public void setConvertNumbers(boolean convertNumbers) {
        this.convertNumbers = convertNumbers;
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    public void destroy() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int error) {
        // The message is a Chinese description, then ":", then the numeric code. An unlisted code
        // gets only ":" and the number.
        StringBuilder builder = new StringBuilder();
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                builder.append("音频问题");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                builder.append("没有语音输入");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                builder.append("其它客户端错误");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                builder.append("权限不足");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                builder.append("网络问题");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                builder.append("连接超时");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                builder.append("没有匹配的识别结果");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                builder.append("服务端错误");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                builder.append("引擎忙");
                break;
        }
        builder.append(":").append(error);
        if (listener != null) {
            listener.onError(error, builder.toString());
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        // Only event type 4 is handled; it is reported through onError with that type as the code
        // and the bundle's "reason" value as the message. With no bundle the message is empty, and
        // a missing reason appears as the text "null".
        switch (eventType) {
            case 4: {
                String errors = "";
                if (params != null) {
                    errors = errors + params.get("reason");
                }
                if (listener != null) {
                    listener.onError(eventType, errors);
                }
                break;
            }
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Only the top candidate of the partial list is forwarded; an empty or missing list
        // produces no callback.
        if (partialResults != null) {
            ArrayList<String> list = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (list != null && list.size() > 0) {
                if (listener != null) {
                    String text = list.get(0);
                    listener.onPartialResult(text);
                }
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onResults(Bundle results) {
        if (results != null) {
            ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (list != null && list.size() > 0) {
                String text = list.get(0);
                if (listener != null) {

                    // 数字转换
                    if (convertNumbers) {
                        // Each character of the filtered numerals goes out separately through
                        // onNumberResult before onResult, translated through digitMap when it has
                        // a mapping. For example, if filterNumerals returns "三五", the listener
                        // gets "3" and then "5".
                        String numerals = CommonUtils.filterNumerals(text);
                        if (!CommonUtils.isEmpty(numerals)) {
                            for (int i = 0; i < numerals.length(); i++) {
                                String digit = numerals.substring(i, i + 1);
                                if (digitMap.containsKey(digit)) {
                                    listener.onNumberResult(digitMap.get(digit));
                                } else {
                                    listener.onNumberResult(digit);
                                }
                            }
                        }
                    }

                    listener.onResult(text);
                }
            }
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if (listener != null) {
            listener.onRmsChanged(rmsdB);
        }
    }

    public interface RecognitionCallback {
        void onEndOfSpeech();

        void onError(int error, String message);

        void onPartialResult(String text);

        void onResult(String text);

        void onNumberResult(String text);

        void onReady();

        void onRmsChanged(float rmsdB);
    }
}
