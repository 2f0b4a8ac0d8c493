/*
 * Runs wake-word detection behind a string-command interface. On "wp.start", send starts a
 * microphone manager, loads keywords from a kws file and initialises the native wake-up decoder.
 * Each "mic.data" chunk then goes through that decoder, and a "wp.stop" or "mic.stop-called" tears
 * it all down. The running flag gates every command. Any exception clears the flag, releases the
 * mic and decoder, and publishes "wp.exit" with the error text. Results are posted to the main
 * looper and delivered to a copy of the registered listeners.
 */
package com.baidu.nuomispeech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.easr.easrNativeJni;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManagerWp implements EventManager {

    private static final String TAG = "EventManagerWp";


    private static final JSONObject JSON_EMPTY = new JSONObject();

    private Logger logger = Logger.getLogger(TAG);

    /**
     * Wraps the Android context; it supplies the native library directory and loads the kws file
     * bytes.
     */
    private final EventContext context;


    // 当前解码全局录音文件指针
    private int mWakeUpDecodeByteCount = 0;

    private boolean running;

    private EventManagerMic mic;

    //解码输出的数据地址
    private byte sentenceT[][] = new byte[1][1000];

    /**
     * Keywords parsed from the kws file, in file order; used to turn the decoder's raw text into a
     * single keyword.
     */
    private ArrayList<String> mUsingWords = new ArrayList<String>();

    /**
     * Assigned in doWpStart before running becomes true, so doMicData can read it without a null
     * check.
     */
    private JSONObject mUsingAsrStartParams;

    public EventManagerWp(Context context) {
        this.context = new EventContext(context);
    }

    private void doMicData(String name, JSONObject param, byte[] data, int offset, int length) throws JSONException {
        // A result of 1 is treated as a hit, with its text in sentenceT[0]; any other value only
        // advances the byte count.
        int nResult = easrNativeJni.WakeUpDecodeByte(data, data.length, sentenceT, 1, false);
        mWakeUpDecodeByteCount += length;
        if (1 == nResult) {
            // The whole buffer is decoded, so the first listed keyword it contains replaces it; if
            // none matches, the raw text is published.
            String wordFound = new String(sentenceT[0]);
            for (String word : mUsingWords) {
                if (wordFound.contains(word)) {
                    wordFound = word;
                    break;
                }
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("word", wordFound);
            // Byte count divided by 32: after 64000 bytes the offset is 2000.
            map.put("time-offset", (long) (mWakeUpDecodeByteCount / 32));
            publishEvent("wp.data", new JSONObject(map),null, 0, 0);
        }
        if (mUsingAsrStartParams.optBoolean("use-audio-buffer")) {
            publishEvent("wp.audio", new JSONObject(), data, offset,length);
        }
    }

    @SuppressLint("NewApi")
    private void doWpStart(String name, JSONObject params) throws Exception {
        if (running) {
            logger.warning(String.format("ignore %s, %s", name, params));
            return;
        }
        mUsingAsrStartParams = params;
        mic = new EventManagerMic();
        mic.setOwner(this);
        // The mic is started before the files are checked; if a check throws, send's catch calls
        // releaseAll, which stops it again.
        EventManagerMessagePool.offer(mic, "mic.start", params, null, 0,0);
        // Resource path precedence: "wp.res-file", then "res-file", then the default file in the
        // app's native library directory.
        String resFileName = params.optString("wp.res-file", params.optString("res-file", String.format("%s/%s",context.getApplicationInfo().nativeLibraryDir, "libbd_easr_s1_merge_normal_20151216.dat.so")));

        if (!(new File(resFileName)).exists()) {
            throw new Exception("bad res-file:"+resFileName);
        }

        if (params.has("words")) {
            throw new Exception("unsupported field: words, please use kws-file");
        }
        String kwsfile = params.optString("wp.kws-file", params.optString("kws-file", null));
        if (kwsfile == null) {
            throw new Exception("bad kws-file:"+resFileName);
        }
        String words = WakeUpTools.decodeWakeUpString(context.loadBytesFromUri(kwsfile));
        StringBuilder sb = new StringBuilder();
        mUsingWords.clear();
        // The pattern splits on one character at a time, so "hi, there" gives "hi", "", "there";
        // empty tokens are skipped and the result is "hi\tthere".
        for (String word : words.split("[\\s,\n]")) {
            if (word.length() > 0) {
                sb.append(word + "\t");
                mUsingWords.add(word);
            }
        }
        words = sb.toString().trim();
        AuthEasrHelper.smartAuth(context, params);
        easrNativeJni.SetSampleRateMode(2);
        // Frees any decoder left from an earlier session before WakeUpInitial builds a new one.
        easrNativeJni.WakeUpFree();
        mWakeUpDecodeByteCount = 0;
        int result = easrNativeJni.WakeUpInitial(words, resFileName, 3);
        if (result != 0) {
            throw new Exception("WakeUpInitial="+result);
        }
    }

    private void doWpStop(String name, JSONObject params) {
        releaseAll();

    }

    /**
     * Keyed on mic, so a second call does nothing, and WakeUpFree runs only if a session set up a
     * mic.
     */
    private void releaseAll() {
        if (mic != null) {
            mic.setOwner(null);
            EventManagerMessagePool.offer(mic, "mic.stop", (JSONObject) null,
                    null, 0, 0);
            mic = null;
            easrNativeJni.WakeUpFree();
        }
    }

    @Override
    public void send(String name, String params, byte[] data, int offset,
                     int length) {
        try {
            JSONObject json;
            // Null params share one empty JSONObject, which nothing here modifies.
            if (params == null) {
                json = JSON_EMPTY;
            } else {
                json = new JSONObject(params);
            }
            if (name.equals("wp.start")) {
                if (running) {
                    logger.warning(String.format("ignore %s %s", name, params));
                } else {
                    doWpStart(name, json);
                    publishEvent("wp.enter", new JSONObject(), null, 0, 0);
                    // Set only after doWpStart and the "wp.enter" post succeed; if either throws,
                    // the catch leaves running false.
                    running = true;
                }
            }
            if (name.equals("wp.stop")) {
                if (running) {
                    doWpStop(name, json);
                    running = false;
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("desc", "success");
                    publishEvent("wp.exit", new JSONObject(map), null, 0, 0);
                }
            }
            if (name.equals("mic.data")) {
                if (running) {
                    doMicData(name, json, data, offset, length);
                }
            }
            // Handled like "wp.stop", with a different "desc" in the exit event.
            if (name.equals("mic.stop-called")) {
                if (running) {
                    doWpStop(name, json);
                    running = false;
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("desc", "success, mic stop!");
                    publishEvent("wp.exit", new JSONObject(map), null, 0, 0);
                }
            }
        } catch (Exception e) {
            running = false;
            e.printStackTrace();
            releaseAll();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("desc", "" + e);
            publishEvent("wp.exit", new JSONObject(map), null, 0, 0);
        }
    }

    protected final void publishEvent(
            final String name, final JSONObject params, final byte[] data, final int offset, final int length) {
        // Listeners run on the main thread. Params are serialised per listener, and a null params
        // becomes "{}".
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    // Iterating a copy lets a listener register or unregister during onEvent
                    // without breaking the loop.
                    for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                        String newParams = params == null?new JSONObject().toString():params.toString();
                        listener.onEvent(name, newParams, data, offset, length);
                    }
                }
            }
        });
    }

    /**
     * Guarded by its own monitor in every method that reads or changes it.
     */
    final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

    @Override
    public final void registerListener(EventListener eventListener) {
        synchronized (listeners) {
            listeners.add(eventListener);
        }
    }

    @Override
    public final void unregisterListener(EventListener listener) {
        synchronized (listeners) {
            Iterator<EventListener> it = listeners.iterator();
            while (it.hasNext()) {
                EventListener current = it.next();
                // Removes only the first equal entry, so a listener registered twice stays
                // registered once.
                if (current.equals(listener)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    final private Handler handler = new Handler(Looper.getMainLooper());

}
