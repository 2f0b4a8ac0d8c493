/*
 * Bridges Android's RecognitionService to an SDK event manager. onStartListening copies the
 * intent's extras into a JSON parameter object, then sends cancel and start. The listener turns
 * each incoming event name into the matching Callback call. The callback field is the only state
 * the two sides share: it is set when a session starts and cleared on finish, on cancel or when
 * the client is gone, and while it is null every event is dropped.
 */
package com.baidu.nuomispeech;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Android's speech recognition service over the SDK's "asr" manager: startListening starts a
 * session, and the manager's events become the RecognitionService callbacks. Intent extras are
 * passed on as session parameters.
 */
public class VoiceRecognitionService extends RecognitionService {
    private static final String TAG = "VoiceRecognitionService";

    private EventManager asr;
    private Callback callback;

    private final EventListener listener = new EventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            // Read once, because the finish branch sets the field to null and still has to deliver
            // through target.
            Callback target = callback;
            if (target == null) {
                return;
            }
            try {
                // Null params become an empty object so the opt lookups fall back to their
                // defaults; text that is not JSON throws and ends in the generic catch below.
                JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
                if ("asr.ready".equals(name)) {
                    target.readyForSpeech(new Bundle());
                } else if ("asr.begin".equals(name)) {
                    target.beginningOfSpeech();
                } else if ("asr.volume".equals(name)) {
                    target.rmsChanged((float) json.optDouble("volume", 0));
                } else if ("asr.audio".equals(name)) {
                    if (data != null) {
                        target.bufferReceived(data);
                    }
                } else if ("asr.end".equals(name)) {
                    target.endOfSpeech();
                } else if ("asr.partial".equals(name)) {
                    target.partialResults(toBundle(json));
                } else if ("asr.finish".equals(name)) {
                    // A missing error counts as 0, success. Any other value goes to error(): 1
                    // through 9 pass unchanged, and anything else, for example -1 or 3001, is
                    // reported as ERROR_CLIENT, 5.
                    int error = json.optInt("error", 0);
                    callback = null;
                    if (error == 0) {
                        target.results(toBundle(json));
                    } else {
                        Log.w(TAG, "recognition failed: " + json.optString("desc"));
                        // the SDK's error numbers are SpeechRecognizer's
                        target.error(error >= SpeechRecognizer.ERROR_NETWORK_TIMEOUT
                                && error <= SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS
                                ? error : SpeechRecognizer.ERROR_CLIENT);
                    }
                }
            } catch (RemoteException e) {
                // The client's process is gone, so the session is dropped on this side and later
                // events are ignored.
                Log.w(TAG, "client gone", e);
                callback = null;
            } catch (Exception e) {
                Log.w(TAG, "bad event " + name, e);
            }
        }
    };

    /**
     * Example: {"results_recognition":["a","b"]} gives the list [a, b]. A missing array gives an
     * empty list, so the key is always present.
     */
    private static Bundle toBundle(JSONObject json) {
        ArrayList<String> words = new ArrayList<String>();
        JSONArray array = json.optJSONArray("results_recognition");
        for (int i = 0; array != null && i < array.length(); i++) {
            words.add(array.optString(i));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
        return bundle;
    }

    @Override
    protected void onStartListening(Intent recognizerIntent, Callback listener) {
        if (asr == null) {
            asr = EventManagerFactory.create(getApplicationContext(), "asr");
            // this.listener is the event listener field; the parameter of the same name is the
            // client callback.
            asr.registerListener(this.listener);
        }
        callback = listener;
        JSONObject params = new JSONObject();
        try {
            Bundle extras = recognizerIntent == null ? null : recognizerIntent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // JSONObject.wrap turns bundles, arrays, collections and boxed values into
                    // JSON; when it returns null, put removes the key instead of storing it.
                    params.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "bad extras", e);
        }
        // Cancel first so that a session still running stops before the new one starts.
        asr.send("asr.cancel", null, null, 0, 0);
        asr.send("asr.start", params.toString(), null, 0, 0);
    }

    @Override
    protected void onStopListening(Callback listener) {
        // The callback is kept, so the session's remaining events, its result included, still
        // reach the client.
        if (asr != null) {
            asr.send("asr.stop", null, null, 0, 0);
        }
    }

    @Override
    protected void onCancel(Callback listener) {
        // Cleared before the cancel is sent so no event of the cancelled session reaches the
        // client.
        callback = null;
        if (asr != null) {
            asr.send("asr.cancel", null, null, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        if (asr != null) {
            asr.send("asr.cancel", null, null, 0, 0);
            asr.unregisterListener(listener);
        }
        super.onDestroy();
    }
}
