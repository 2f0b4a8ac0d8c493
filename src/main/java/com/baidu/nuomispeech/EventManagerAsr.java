/*
 * Drives one speech-recognition session by routing string events between a microphone, a
 * voice-activity detector and a decoder proxy, and republishing the outcome as asr.* events to
 * registered listeners on the main looper. asr.start prepares the parameter object, builds the
 * three sub-modules and queues their start messages through EventManagerMessagePool. After that,
 * events such as mic.data, vad.begin and dec.finish arrive through send, and each handler pushes
 * data one stage further (mic to vad to dec). Session state lives in mUsingAsrStartParams,
 * mLongSpeech and mPublishExited, which are set at start and cleared by publishFinish or
 * asr.cancel. An optional grammar is compiled on a background executor and applied to decoder
 * results.
 */
package com.baidu.nuomispeech;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventManagerAsr implements EventManager {

    private static final String TAG = "EventManagerAsr";
    static final Logger logger = Logger.getLogger("EventManagerAsr");

    /**
     * Lookup table for the decoder-server.pdt and decoder-server.ptc defaults. Keys are a language
     * or nlu mode concatenated with a vad name with no separator, for example "en-GB" + "input"
     * gives "en-GBinput". It is filled once by the static block below and only read afterwards.
     */
    private static final TreeMap<Object, Object> PARAMS_MAP = new TreeMap<Object, Object>();
    public static final String LANGUAGE_CHINESE = "cmn-Hans-CN"; // 1536
    public static final String LANGUAGE_CANTONESE = "yue-Hans-CN"; // 1636
    public static final String LANGUAGE_ENGLISH = "en-GB"; // 1736
    public static final String LANGUAGE_SICHUAN = "sichuan-Hans-CN"; // 1836

    private static final String VAD_TOUCH = "touch";
    private static final String VAD_SEARCH = "search";
    private static final String VAD_INPUT = "input";
    private static final String VAD_MODEL_VAD = "model-vad";

    public static final String NLU_DISABLE = "disable";
    public static final String NLU_ENABLE = "enable";
    public static final String NLU_ENABLE_ALL = "enable-all"; // 只底层dec返回结果也填nlu结果

    /**
     * Shared placeholder for "no parameters". It is passed to sub-modules and listeners, so code
     * here must never put keys into it.
     */
    static final JSONObject EMPTY_JSON = new JSONObject();

    final EventContext context;

    private EventManagerSubModule microphone;
    private EventManagerSubModule voiceActivityDetector;
    private EventManagerSubModule dec;
    /**
     * Holds the asr.start parameters for the current session and doubles as the busy flag checked
     * by handleAsrStart. readyParamsForAsrStart mutates this same object in place. Only
     * handleAsrCancel sets it back to null.
     */
    private JSONObject mUsingAsrStartParams; // 一些参数和异常终止和SOUND播放有关
    /**
     * Guards asr.exit so it is published at most once per session. It is reset to false in
     * handleAsrStart.
     */
    private boolean mPublishExited;
    /**
     * True only when vad.endpoint-timeout was explicitly 0 at asr.start. In that mode every
     * detected sentence gets its own dec.begin and dec.end, and publishFinish returns without
     * tearing anything down.
     */
    private boolean mLongSpeech; // 用end-vad判断，如果不填就是长录音。。短，就是短的
    /**
     * Compiled grammar taken from nlpFeature the first time a result needs it. It stays set until
     * a later grammar future replaces it.
     */
    private JSONObject usingSimpleNlp;
    /**
     * Pending grammar compilation submitted in handleAsrStart. fillNlpResult blocks on it once and
     * then clears it.
     */
    private Future<JSONObject> nlpFeature;
    private boolean isAudioFocus = false;
    private AudioChange audioListener = null;
    private AudioManager mAudioManager;

    private final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

    // 如果不用handler，可能一些接口会报错。同时所有的listener回调保证在主线程中，回调就不用处理handler了
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-thread executor, so grammar compilations run one at a time and off the caller's
     * thread.
     */
    private ExecutorService nluBuilderThread;

    public EventManagerAsr(Context context) {
        this.context = new EventContext(context);
        this.nluBuilderThread = Executors.newSingleThreadExecutor();
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    static {
        // Each row is {key, value}. Rows for the same language with touch, search and model-vad
        // share one value, while input has its own.
        for (Object[] params : new Object[][]{
                // 普通话
                {LANGUAGE_CHINESE + VAD_TOUCH, 1536},
                {LANGUAGE_CHINESE + VAD_SEARCH, 1536},
                {LANGUAGE_CHINESE + VAD_MODEL_VAD, 1536},
                {LANGUAGE_CHINESE + VAD_INPUT, 521},
                // 粤语
                {LANGUAGE_CANTONESE + VAD_TOUCH, 1636},
                {LANGUAGE_CANTONESE + VAD_SEARCH, 1636},
                {LANGUAGE_CANTONESE + VAD_MODEL_VAD, 1636},
                {LANGUAGE_CANTONESE + VAD_INPUT, 1637},
                // 英文
                {LANGUAGE_ENGLISH + VAD_TOUCH, 1736},
                {LANGUAGE_ENGLISH + VAD_SEARCH, 1736},
                {LANGUAGE_ENGLISH + VAD_MODEL_VAD, 1736},
                {LANGUAGE_ENGLISH + VAD_INPUT, 1737},
                // 四川话
                {LANGUAGE_SICHUAN + VAD_TOUCH, 1836},
                {LANGUAGE_SICHUAN + VAD_SEARCH, 1836},
                {LANGUAGE_SICHUAN + VAD_MODEL_VAD, 1836},
                {LANGUAGE_SICHUAN + VAD_INPUT, 1837},
                // nlu
                {NLU_DISABLE + VAD_TOUCH, 1}, {NLU_DISABLE + VAD_SEARCH, 1}, {NLU_DISABLE + VAD_MODEL_VAD, 1},
                {NLU_DISABLE + VAD_INPUT, 101},
                {NLU_ENABLE + VAD_TOUCH, 305}, {NLU_ENABLE + VAD_SEARCH, 305}, {NLU_ENABLE + VAD_MODEL_VAD, 305},
                {NLU_ENABLE + VAD_INPUT, 305},
                {NLU_ENABLE_ALL + VAD_TOUCH, 305}, {NLU_ENABLE_ALL + VAD_SEARCH, 305}, {NLU_ENABLE_ALL + VAD_MODEL_VAD, 305},
                {NLU_ENABLE_ALL + VAD_INPUT, 305},
        }) {
            // A duplicate key would overwrite the earlier row. The keys listed here are all
            // distinct.
            PARAMS_MAP.put(params[0], params[1]);
        }
    }

    @Override
    public void send(String event, String parameters, byte[] data, int offset, int length) {
        // Formatting the log line is skipped unless debug logging is enabled, because send is
        // called for every audio frame.
        if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
            logger.info("looper(" + Looper.myLooper() + ")" + " send(" + event + ", " + parameters + ", byte[" + length + "])");
        }

        // When parameters are null or empty, handlers receive the shared EMPTY_JSON. Malformed
        // JSON is rethrown unchecked before any handler runs, so it never reaches the
        // error-publishing catch below.
        JSONObject jsonData = EMPTY_JSON;
        try {
            if (!TextUtils.isEmpty(parameters)) {
                jsonData = new JSONObject(parameters);
            }
        } catch (JSONException e) {
            throw new AndroidRuntimeException(e);
        }

        try {
            if ("".equals(event))
                throw new AndroidRuntimeException("bad event");
            else {
                if ("asr.start".equals(event)) {
                    // asr.enter is published before the busy check inside handleAsrStart. A
                    // rejected second start therefore still produces asr.enter, followed by an
                    // error finish.
                    publishOnUiThread("asr.enter", new JSONObject(), null, 0, 0);
                    handleAsrStart(event, jsonData, data, offset, length);
                } else if ("asr.stop".equals(event)) {
                    handleAsrStop(event, jsonData, data, offset, length);
                } else if ("asr.cancel".equals(event)) {
                    handleAsrCancel(event, jsonData, data, offset, length);
                } else if ("mic.start-called".equals(event)) {
                    handleMicStartCalled(event, jsonData, data, offset, length);
                } else if ("mic.data".equals(event)) {
                    handleMicData(event, jsonData, data, offset, length);
                } else if ("mic.stop-called".equals(event)) {
                    handleMicStopCalled(event, jsonData, data, offset, length);
                } else if ("vad.begin".equalsIgnoreCase(event)) {
                    handleVadBegin(event, jsonData, data, offset, length);
                } else if ("vad.data".equalsIgnoreCase(event)) {
                    handleVadData(event, jsonData, data, offset, length);
                } else if ("vad.end".equalsIgnoreCase(event)) {
                    handleVadEnd(event, jsonData, data, offset, length);
                } else if ("vad.finish".equalsIgnoreCase(event)) {
                    handleVadFinish(event, jsonData, data, offset, length);
                    Log.e("demo", "vad.finish-called");
                } else if ("dec.data-called, dec.finish".contains(event)) {
                    handleDecDataCalledAndFinish(event, jsonData, data, offset, length);
                } else if ("dec.cancel-called".contains(event)) {
                    // A decoder cancel ends the session from the listener's point of view. The
                    // flag keeps asr.exit from being sent again by publishFinish or
                    // handleAsrCancel.
                    if (!mPublishExited) {
                        publishOnUiThread("asr.exit", EMPTY_JSON, null, 0, 0);
                        mPublishExited = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any handler failure becomes an asr.finish with an error code. Pipeline state is not
            // otherwise rolled back here.
            e.printStackTrace();

            String m = e + "";
            // Takes the digits after '#' that are followed by optional tabs and a comma, and falls
            // back to 7. For example, "java.lang.Exception: net #2001, timeout" yields 2001, while
            // "android.util.AndroidRuntimeException: bad stats" yields 7.
            Pattern errorCodePattern = Pattern.compile(".*?#(\\d+)[\t]*,.+");
            Matcher matcher = errorCodePattern.matcher(m);
            String code = matcher.find() ? matcher.group(1) : "7";
            publishFinishByError(Integer.parseInt(code), m);
        }

        // Sub-module error events match none of the branches above, so they fall through to here.
        // The error code defaults to -1 when the payload has no "error" field.
        if ("mic.error, vad.error, dec.error".contains(event)) {
            publishFinishByError(jsonData.optInt("error", -1), jsonData.optString("desc"));
            return;
        }
    }

    /**
     * Builds the microphone, VAD and decoder for a new session and queues mic.start, vad.start and
     * dec.start in that order. A second call before asr.cancel clears mUsingAsrStartParams throws
     * "asr busy!", which send turns into an error finish.
     */
    private void handleAsrStart(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        if (null != mUsingAsrStartParams) {
            throw new Exception("asr busy!");
        }

        mUsingAsrStartParams = jsonData;

        // This is read before readyParamsForAsrStart fills in a default vad.endpoint-timeout. As a
        // result, only an explicit 0 from the caller selects long-speech mode; the defaults of
        // 800, 2800 or 60000 never do.
        mLongSpeech = mUsingAsrStartParams.optInt("vad.endpoint-timeout", -1) == 0;
        // 自己的，识别相关的，开始录音的参数需要转换，起名格式
        readyParamsForAsrStart(mUsingAsrStartParams);

        mPublishExited = false;
        // TODO 做插件处理
        microphone = new EventManagerMic();
        microphone.setOwner(this);
        // jsonData is the same object as mUsingAsrStartParams. The microphone therefore receives
        // the converted keys, such as mic.sample, added just above.
        EventManagerMessagePool.offer(microphone, "mic.start", jsonData, null, 0, 0);

        // 1. 建模型实例。 以前是peek的，现在覆盖原来的。这个方案比较保险但损失效率  2. 只选用第一个，这个有隐患
        String vad = mUsingAsrStartParams.optString("basic.vad", mUsingAsrStartParams.optString("vad", VAD_MODEL_VAD));
        // Chooses the detector from basic.vad, then vad, then model-vad. "touch" gets the empty
        // detector; model_vad and model-vad get the model module; mfe gets the mfe module. Empty,
        // "null", search and input fall to the last branch. Any other value throws "bad vad".
        if (VAD_TOUCH.equals(vad))
            voiceActivityDetector = new EventManagerVadEmpty("vad");
        else if ("model_vad".equalsIgnoreCase(vad)) {
            voiceActivityDetector = new EventManagerVadModule(context,"vad");
        }
        else if ("model-vad".equalsIgnoreCase(vad)) {
            voiceActivityDetector = new EventManagerVadModule(context,"vad");
        }
        else if ("mfe".equalsIgnoreCase(vad))
            voiceActivityDetector = new EventManagerVadMfe(context, "vad");
        else if (!TextUtils.isEmpty(vad) && !"null".equalsIgnoreCase(vad) // 非开始就停止的vad
                && (!VAD_SEARCH.equalsIgnoreCase(vad)// 非普通vad 不然就用模型vad减少一次初始化
                && !VAD_INPUT.equalsIgnoreCase(vad)
                && !"model_vad".equalsIgnoreCase(vad)
                && !"model-vad".equalsIgnoreCase(vad)))
            throw new AndroidRuntimeException("bad vad: " + vad);
        else { // search输入的脚本
            // model-vad比search(mfe)强
            try {
                // If the model module fails to construct, the mfe detector is used instead, so
                // search and input still get a detector.
                voiceActivityDetector = new EventManagerVadModule(context,"vad");
            } catch (Exception e) {
                voiceActivityDetector = new EventManagerVadMfe(context, "vad");
            }
        }
        voiceActivityDetector.setOwner(this);
        EventManagerMessagePool.offer(voiceActivityDetector, "vad.start", jsonData, null, 0, 0);

        ArrayList<EventManagerSubModule> eventHandlers = new ArrayList<EventManagerSubModule>();
        EventManagerSubModule occupy; // 激活 也选
        int defaultOccupy = 0;
        // When a grammar is supplied, the decoder default changes from 0 (online) to 3, which runs
        // the online and local decoders together.
        if (mUsingAsrStartParams.has("grammar"))
            defaultOccupy = 3;

        int opt = mUsingAsrStartParams.optInt("basic.decoder", mUsingAsrStartParams.optInt("decoder", defaultOccupy));
        switch (opt) {
            case 0: // online
                occupy = new EventManagerDec(context, "dec"); // 内置的全部在线服务输入
                eventHandlers.add(occupy);
                break;
            case 1: // local
                occupy = new EventManagerDec4LocalKws(context, "dec");
                eventHandlers.add(occupy);
                break;
            case 3: // mix online local
                // The mixed case fills the handler list with two decoders behind the proxy and
                // leaves occupy unassigned, since occupy is not read afterwards.
                eventHandlers.add(new EventManagerDec(context, "dec"));
                eventHandlers.add(new EventManagerDec4LocalKws(context, "dec"));
                break;
            default: // online
                occupy = new EventManagerDec(context, "dec"); // 内置的全部在线服务输入
                eventHandlers.add(occupy);
                break;
        }

        // 2.加工数据，加app等
        JSONObject decoderParams = new JSONObject(mUsingAsrStartParams.toString());

        // The decoder gets a copy of the parameters with a fresh id. putOpt overwrites the glb
        // value that readyParamsForAsrStart stored in the shared object, so the decoder's id
        // differs from the one the microphone and VAD saw.
        decoderParams.putOpt("decoder-server.glb", "" + UUID.randomUUID());

        dec = new EventManagerDecProxy("dec", eventHandlers);
        dec.setOwner(this);
        EventManagerMessagePool.offer(dec, "dec.start", decoderParams, null, 0, 0);

        int soundStart = mUsingAsrStartParams.optInt("sound_start", -1);
        // With wait set to true, play blocks this thread until the start sound finishes. Values of
        // -1 or less, and 0, skip the sound.
        play(context, soundStart, true);

        /************************** 在线和本地用的比较多，但是没放到plugin ******************************/
        final String grammar = jsonData.optString("grammar");
        // The grammar is tried first as base64 and then as plain text. A failure on both leaves
        // tmp null, and no NLU compilation is scheduled.
        JSONObject tmp = null;
        boolean assumeInputGrammarByBase64Stream = true;
        if (assumeInputGrammarByBase64Stream) {
            try {
                tmp = context.loadJsonFromUri(grammar, false, true);
            } catch (Exception e) {
                Log.i(TAG, "bad grammar(as base64): " + grammar);
                tmp = null;
            }
        }
        if (null == tmp) {
            try {
                tmp = context.loadJsonFromUri(grammar, false, false);
            } catch (Exception e) {
                Log.i(TAG, "bad grammar(as text): " + grammar);
            }
        }
        if (null != tmp) {
            // slot-data may arrive either as a nested object or as a JSON string. A malformed
            // string throws here and aborts the start through send's catch.
            JSONObject l = jsonData.optJSONObject("slot-data");
            if (null == l) {
                String tmpInput = jsonData.optString("slot-data");
                if (!TextUtils.isEmpty(tmpInput)) {
                    l = new JSONObject(tmpInput);
                }
            }
            final JSONObject tmpNlp = tmp;
            final JSONObject slots = l;
            // Compilation mutates tmpNlp in place by adding "pattern" to each rule, then returns
            // the same object. fillNlpResult waits for it on the first result that needs NLU.
            nlpFeature = nluBuilderThread.submit(new Callable<JSONObject>() {
                @Override
                public JSONObject call() throws Exception {
                    resetNlpGrammar(context, tmpNlp, slots);
                    return tmpNlp;
                }
            });
        }
    }

    private void handleMicStartCalled(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        // vad和dec直接添加。由于需要入口，因此需要标注为准备。
        publishOnUiThread("asr.ready", jsonData, null, 0, 0);
    }

    /**
     * Forwards every microphone frame to the VAD and reports a volume level for it. Only the first
     * 80 bytes at most are measured, which keeps the per-frame cost small.
     */
    private void handleMicData(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        // 1.发关和dec都是共享数据做
        EventManagerMessagePool.offer(voiceActivityDetector, "vad.data", jsonData, data, offset, length);

        // dec和外部用户是抢的
        // 2. 附加给外部知道音量，这里面还可以把音量发给user，最大是5000，少用乘法
        float avgv = context.computePower(data, Math.min(length, 80));

        // The level is capped at 5000 and scaled to a 0–100 percentage. For example, avgv 2600
        // gives 52, and avgv 7000 is capped to 5000, giving 100.
        int pct = (int) (Math.min(5000f, avgv) / 50);

        HashMap<String, Object> asr_volume = new HashMap<String, Object>();
        asr_volume.put("volume", avgv);
        asr_volume.put("volume-percent", pct);

        // 3. 暴露最底层数据-用来存储录音，这里面录音和文件存储有耦合，输入和决策耦合
        publishOnUiThread("asr.volume", new JSONObject(asr_volume), data, offset, length);
    }

    private void handleMicStopCalled(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        // 最后一帧,无效帧标识，是否是一个已经完成的音频分段并非完全不可知
        EventManagerMessagePool.offer(voiceActivityDetector, "vad.stop", EMPTY_JSON, data, 0, 0);
    }

    private void handleVadBegin(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        // getInt throws if sentence-id is missing, and the session then ends with an error finish
        // through send.
        int sentenceId = jsonData.getInt("sentence-id");
        if (sentenceId == 0) {
            publishOnUiThread("asr.begin", jsonData, null, 0, 0);
        }
        // In short mode only the first sentence opens the decoder. In long-speech mode every
        // sentence opens a new decoder segment.
        if (mLongSpeech || (sentenceId == 0)) { // 是第一句话或者长说话情况
            // sentence id用来继承解码链，是不是只要开始有就行了，后面都向前对齐
            EventManagerMessagePool.offer(dec, "dec.begin", jsonData, null, 0, 0);
        }
    }

    private void handleVadData(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        EventManagerMessagePool.offer(dec, "dec.data", jsonData, data, offset, length);

        // Raw audio after the VAD is echoed to listeners only when use-audio-buffer is true.
        if (mUsingAsrStartParams.optBoolean("use-audio-buffer")) {
            publishOnUiThread("asr.audio", EMPTY_JSON, data, offset, length);
        }
    }

    /**
     * Only long-speech mode closes a decoder segment per sentence. In short mode, handleVadFinish
     * sends the single dec.end instead.
     */
    private void handleVadEnd(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        if (mLongSpeech) { // 长音频的情况，每次都调用结束
            // 取部分要传递的数据，主要是避免敏感信息泄露
            JSONObject tmp = new JSONObject(jsonData, new String[]{"sentence-id", "begin", "end"});
            EventManagerMessagePool.offer(dec, "dec.end", tmp, data, 0, 0);
        }
    }

    /**
     * Stops the microphone and VAD, and detaches them from this owner. It then closes the last
     * decoder segment in short mode and asks the decoder to stop, so the final result arrives
     * later as dec.finish.
     */
    private void handleVadFinish(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        // 全部break！
        EventManagerMessagePool.offer(microphone, "mic.stop", EMPTY_JSON, data, 0, 0);
        EventManagerMessagePool.offer(voiceActivityDetector, "vad.stop", EMPTY_JSON, data, 0, 0);
        if (null != voiceActivityDetector) {
            voiceActivityDetector.setOwner(null);
        }
        if (null != microphone) {
            microphone.setOwner(null);
        }

        if (!mLongSpeech) { // 是否短音频
            // sentence-id 从哪里对应的一套
            JSONObject tmp = new JSONObject(jsonData, new String[]{"sentence-id", "begin", "end"});
            EventManagerMessagePool.offer(dec, "dec.end", tmp, data, 0, 0);
        }

        // 4.把一堆都停下
        EventManagerMessagePool.offer(dec, "dec.stop", EMPTY_JSON, data, 0, 0);

        // Publishing asr.end also plays sound_end through sounds().
        publishOnUiThread("asr.end", jsonData, null, 0, 0);
    }

    /**
     * Stopping only the microphone lets the normal path run: the VAD receives mic.stop-called,
     * then vad.finish, then the decoder's final result.
     */
    private void handleAsrStop(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        if (null != microphone) {
            EventManagerMessagePool.offer(microphone, "mic.stop", jsonData, null, 0, 0);
        }
    }

    /**
     * Cancels every stage. Each one is detached from this owner before its cancel message is
     * queued. Unlike asr.stop, no asr.finish is published; only asr.exit.
     */
    private void handleAsrCancel(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        if (null != microphone) {
            microphone.setOwner(null);
            EventManagerMessagePool.offer(microphone, "mic.cancel", jsonData, null, 0, 0);
        }
        if (null != voiceActivityDetector) {
            voiceActivityDetector.setOwner(null);
            EventManagerMessagePool.offer(voiceActivityDetector, "vad.cancel", jsonData, null, 0, 0);
        }
        if (null != dec) {
            dec.setOwner(null);
            EventManagerMessagePool.offer(dec, "dec.stop", jsonData, null, 0, 0);
            EventManagerMessagePool.offer(dec, "dec.cancel", jsonData, null, 0, 0);
        }

        // The cancel sound is read before the parameters are cleared. With no active session, -1
        // results in no sound.
        int sound = mUsingAsrStartParams == null ? -1 : mUsingAsrStartParams.optInt("sound_cancel", -1);
        play(context, sound, false);
        // Clearing the parameters re-arms handleAsrStart for the next session.
        mUsingAsrStartParams = null;
        if (isAudioFocus && mAudioManager != null && audioListener != null) {
            mAudioManager.abandonAudioFocus(audioListener);
        }
        if (!mPublishExited) {
            publishOnUiThread("asr.exit", EMPTY_JSON, null, 0, 0);
            mPublishExited = true;
        }
    }

    /**
     * A positive decoder error is thrown and becomes an error finish with code 7, because the
     * message has no "#digits," part. Otherwise a partial result is published as asr.partial, and
     * a final one goes to publishFinishBySuccess.
     */
    private void handleDecDataCalledAndFinish(String event, JSONObject jsonData, byte[] data, int offset, int length) throws Exception {
        int err = jsonData.optInt("error", 0);
        String desc = jsonData.optString("desc");
        if (err > 0) {
            throw new AndroidRuntimeException("bad status, error " + err + ", " + desc);
        }

        // 1. 网络解码接口
        JSONObject tmp = new JSONObject(jsonData, new String[]{"error", "desc", "origin_result", "results_recognition", "begin", "end", "sentence-id"});
        if (event.equals("dec.data-called")) {
            // 把结果封装下，为slot和PLUGIN服务，这种异步的方案，有效率
            if (null != mUsingAsrStartParams && NLU_ENABLE_ALL.equals(mUsingAsrStartParams.optString("nlu"))) {
                fillNlpResult(mUsingAsrStartParams.optString("keyword"), tmp);
            }
            publishOnUiThread("asr.partial", tmp, null, 0, 0);
        } else if (event.equals("dec.finish")) {
            if (null != mUsingAsrStartParams && (NLU_ENABLE.equals(mUsingAsrStartParams.optString("nlu")) || NLU_ENABLE_ALL.equals(mUsingAsrStartParams.optString("nlu")))) {
                fillNlpResult(mUsingAsrStartParams.optString("keyword"), tmp);
            }
            publishFinishBySuccess(tmp);
        }
    }

    /**
     * Adds a results_nlu object to jsonData by matching the first recognition text against the
     * compiled rules, then appends any results found inside the json_res item of origin_result. It
     * does nothing when no grammar was ever compiled, when error is non-zero, or when there is no
     * text.
     */
    private void fillNlpResult(String keyword, JSONObject jsonData) throws Exception {
        if (null != nlpFeature) {
            // Blocks until the background compilation has finished. A compilation exception is
            // rethrown here as ExecutionException.
            usingSimpleNlp = nlpFeature.get();
            nlpFeature = null;
        }

        if (null == usingSimpleNlp) {
            logger.warning("no simple nlp!");
            return;
        }

        int status = jsonData.optInt("error", 0);
        if (status != 0) {
            return;
        }

        JSONArray rr = jsonData.optJSONArray("results_recognition");
        if (rr == null || rr.length() == 0)
            return;

        // 1.text
        String text = rr.optString(0);
        // Strips a leading wake keyword by its length alone. For example, keyword "hi" and text
        // "hi open" leave " open". The text is stripped only if it is longer than the keyword.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword) && text.length() > keyword.length()) {
            text = text.substring(keyword.length());
        }
        JSONArray results_nlu = new JSONArray();

        // 2.rules
        JSONObject rules = usingSimpleNlp.getJSONObject("rules");
        Iterator<String> keys = rules.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray ps = rules.getJSONArray(key);
            for (int i = 0; i < ps.length(); i++) {
                JSONObject ruleText = ps.getJSONObject(i);
                String pattern = ruleText.getString("pattern");
                JSONArray orders = ruleText.getJSONArray("groups");

                // Patterns are anchored with ^ and $ during compilation, so each rule matches the
                // whole text at most once.
                Matcher m = Pattern.compile(pattern).matcher(text);
                while (m.find()) {
                    JSONObject nlu = new JSONObject();
                    // A rule key such as "music.play" splits into domain "music" and intent
                    // "play". A key with no dot, such as "weather", is used for both.
                    String[] domIntent = key.split("\\.");
                    String domain, intent;
                    if (domIntent.length >= 2) {
                        domain = domIntent[0];
                        intent = domIntent[1];
                    } else {
                        domain = intent = key;
                    }
                    nlu.put("domain", domain);
                    nlu.put("intent", intent);
                    nlu.put("parser", "bsg");

                    JSONObject object = new JSONObject();
                    nlu.put("object", object);

                    int groupCount = m.groupCount();

                    // Capture group j+1 is stored under the j-th name in "groups". For example,
                    // groups ["song"] with a pattern capturing "abc" gives object {"song":"abc"}.
                    // "groups" needs at least as many names as the pattern has groups.
                    for (int j = 0; j < groupCount; j++) {
                        object.put(orders.getString(j), m.group(j + 1));
                    }

                    results_nlu.put(nlu);
                }
            }
        }

        // 3.ASR
        String origin_result = jsonData.optString("origin_result");
        // origin_result must be valid JSON here; an empty string throws and turns the result into
        // an error finish.
        JSONObject origin_result_object = new JSONObject(origin_result);
        String json_res = (String) context.searchItemFromJson(origin_result_object, "json_res");
        if (!TextUtils.isEmpty(json_res)) {
            JSONObject json_res_object = new JSONObject(json_res);
            JSONArray results = json_res_object.optJSONArray("results");

            if (null != results) {
                for (int i = 0; i < results.length(); i++) {
                    results_nlu.put(results.getJSONObject(i));
                }
            }
        }

        JSONObject e = new JSONObject();
        e.put("raw_text", text);
        e.put("results", results_nlu);

        jsonData.put("results_nlu", e);
    }

    /**
     * Plays a sound given as a numeric raw-resource id or as a URI string. null, and integers of 0
     * or less, are ignored. Playback failures are only logged, so a bad sound never stops
     * recognition.
     */
    private void play(Context context, Object res, boolean wait) {
        if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
            logger.log(Level.INFO, "playing: " + res);
        }

        // -1 空的时候不用播报
        if (null == res || (res instanceof Integer && (null == res || (Integer) res <= 0))) {
            return;
        }

        try {
            final MediaPlayer[] p = new MediaPlayer[1];
            String str = res + "";
            if (str.matches("^(0x)?\\d+$"))
                p[0] = MediaPlayer.create(context, Integer.parseInt(("" + res)));
            else
                p[0] = MediaPlayer.create(context, Uri.parse("" + res));

            p[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The player is released one second after completion on the main looper,
                    // rather than inside the completion callback itself.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            p[0].release();
                        }
                    }, 1000);
                }
            });

            p[0].start();

            // Polls every millisecond until playback ends. Only the start sound uses this, so the
            // start sound has finished before handleAsrStart moves on to grammar loading.
            if (wait) {
                try {
                    while (p[0].isPlaying()) {
                        Thread.sleep(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "play sound", e);
        }
    }

    /**
     * Tears down all three stages, releases audio focus, and publishes asr.finish followed by a
     * single asr.exit. Stages that are null are still offered their cancel messages, but only
     * non-null ones are detached and cleared.
     */
    private void publishFinish(JSONObject jsonData) {
        // In long-speech mode this returns straight away. Neither errors nor final results end the
        // session here, and no asr.finish is sent.
        if (mLongSpeech) {
            return;
        }

        // TODO 加入EVENT，这里似乎顺序出了问题 -- 如果auto的且状态不对就停一下，前后绷着
        EventManagerMessagePool.offer(microphone, "mic.cancel", jsonData, null, 0, 0);
        EventManagerMessagePool.offer(voiceActivityDetector, "vad.cancel", jsonData, null, 0, 0);
        EventManagerMessagePool.offer(dec, "dec.stop", jsonData, null, 0, 0);
        EventManagerMessagePool.offer(dec, "dec.cancel", jsonData, null, 0, 0);

        if (null != microphone) {
            microphone.setOwner(null);
            microphone = null;
        }
        if (null != voiceActivityDetector) {
            voiceActivityDetector.setOwner(null);
            voiceActivityDetector = null;
        }
        if (null != dec) {
            dec.setOwner(null);
            dec = null;
        }

        if (isAudioFocus && mAudioManager != null && audioListener != null) {
            mAudioManager.abandonAudioFocus(audioListener);
        }

        publishOnUiThread("asr.finish", jsonData, null, 0, 0);

        if (!mPublishExited) {
            publishOnUiThread("asr.exit", EMPTY_JSON, null, 0, 0);
            mPublishExited = true;
        }
    }

    private void publishFinishByError(final int err, final String desc) {
        // Uses an anonymous HashMap subclass with an instance initializer to build the {"error",
        // "desc"} payload.
        publishFinish(new JSONObject(new HashMap() {
            {
                put("error", err);
                put("desc", desc);
            }
        }));
    }

    private void publishFinishBySuccess(JSONObject jsonData) {
        // A final result must carry error 0. If the field is missing it defaults to -1 and throws,
        // which send reports as error code 7.
        int err = jsonData.optInt("error", -1);
        if (err != 0)
            throw new AndroidRuntimeException("bad stats");
        publishFinish(jsonData);
    }

    /**
     * Plays any sound tied to the event, then posts one runnable per listener to the main looper.
     * Listeners are therefore always called on the main thread, in registration order, after this
     * method returns. A null payload is delivered as "{}".
     */
    private void publishOnUiThread(final String name, final JSONObject jsonData, final byte[] data, final int offset, final int length) {
        if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
            logger.info("publish[ready by " + Looper.myLooper() + "] " + name + ", " + jsonData + ", byte[" + length + "]");
        }

        // Sounds are played on the calling thread before listeners are scheduled.
        sounds(name, jsonData);

        // The lock covers only the posting. A listener that unregisters during delivery still
        // receives events that were already posted.
        synchronized (listeners) {
            for (final EventListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                            logger.info("publish[handle by " + Looper.myLooper() + "] " + name + ", " + jsonData + ", byte[" + length + "]");
                        }
                        listener.onEvent(name, jsonData == null ? EMPTY_JSON.toString() : jsonData.toString(), data, offset, length);
                    }
                });
            }
        }
    }

    /**
     * Converts user-level keys into the mic.*, decoder-server.* and vad.* keys that the
     * sub-modules read, writing into jsonData in place. Explicit decoder-server.* values always
     * win over derived defaults.
     */
    private void readyParamsForAsrStart(JSONObject jsonData) throws JSONException {
        // 把自己想要的参数，转成别人想要的
        String vad = jsonData.optString("basic.vad", jsonData.optString("vad", VAD_SEARCH));
        if (!jsonData.has("vad.endpoint-timeout")) {
            int ms = 800; // search mfe vad 等方法的默认尾点时间
            if (VAD_INPUT.equals(vad)) // 输入法
                ms = 2800; // 输入法体验，要去掉多余的人说话停顿
            if (VAD_TOUCH.equals(vad))
                ms = 60000; // touch vad是啥都归decoder管，默认分辨率10一次
            jsonData.put("vad.endpoint-timeout", ms);
        }

        String language = jsonData.optString("language", LANGUAGE_CHINESE);
        String vad_ = jsonData.optString("basic.vad", jsonData.optString("vad", VAD_SEARCH));
        int sample = jsonData.optInt("audio.sample", jsonData.optInt("sample", Policy.sample(context)));
        jsonData.optString("decoder-server.auth", jsonData.optString("auth", "false"));
        String fixApp = jsonData.optString("decoder-server.fix-app", "");
        String app = jsonData.optString("decoder-server.app", Policy.app(context));
        // When fix-app is set, it becomes a prefix. For example, fix-app "x" and app "y" give
        // "x/y".
        app = (null != fixApp && !"".equals(fixApp)) ? fixApp + "/" + app : app; // 存储借用
        String pfm = jsonData.optString("decoder-server.pfm", Policy.pfm(context));
        String uid = jsonData.optString("decoder-server.uid", Policy.uid(context));
        String ver = jsonData.optString("decoder-server.ver", Policy.ver(context));
        String awa = jsonData.optString("decoder-server.awa", jsonData.optString("keyword")); // 唤醒使用这个逻辑
        isAudioFocus = jsonData.optBoolean("audio.focus", false);

        // Focus is requested transiently on STREAM_MUSIC and abandoned in publishFinish or on asr.cancel.
        if (isAudioFocus && mAudioManager != null) {
            audioListener = new AudioChange();
            // Focus is requested only when audio.focus is true. The same listener instance is
            // needed later to abandon it.
            mAudioManager.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        // nlu的判断条件多，多的部分返还nlu结果-头部填充的部分
        String nlu = jsonData.optString("nlu", NLU_DISABLE);
        // The resolved sample rate is written under three keys, so the microphone and the encoder
        // agree with the decoder.
        jsonData.putOpt("mic.sample", sample);
        jsonData.putOpt("bv32.sample", sample);
        jsonData.putOpt("sample", sample);

        // guid要用业务存，如果重复，会算作重复出现
        if (!jsonData.has("decoder-server.glb"))
            jsonData.putOpt("decoder-server.glb", "" + UUID.randomUUID());

        jsonData.putOpt("decoder-server.app", app); // 方言如果有独立的g pdt等等，需要需要在guid里面捆绑
        jsonData.putOpt("decoder-server.uid", uid);
        jsonData.putOpt("decoder-server.rtn", "json");
        jsonData.putOpt("decoder-server.ver", ver);
        jsonData.putOpt("decoder-server.awa", awa); // 唤醒时才会放这个词进去唤醒打分
        jsonData.putOpt("decoder-server.pfm", pfm);
        jsonData.putOpt("decoder-server.enc", "utf-8"); // 默认是gb2312
        // ********************* 使用同时支持批量匹配的接口
        // prop_list生效，prop不生效
        if (jsonData.has("decoder-server.prop_list")) {
            jsonData.putOpt("decoder-server.prop_list", jsonData.optString("decoder-server.prop_list"));
        } else {
            String m = jsonData.optString("decoder-server.prop", jsonData.optString("prop"));
            if (!TextUtils.isEmpty(m)) {
                JSONArray propList = new JSONArray();
                // A comma list such as "3, 7" becomes {"prop_list":[3,7]}. A non-numeric entry
                // throws NumberFormatException, which aborts the start.
                if (m instanceof String) { // 支持list，数字的情况
                    for (String prop : m.split(",")) {
                        propList.put(Integer.parseInt(prop.trim())); // 传递给服务已经是int型
                    }
                }
                JSONObject tmp = new JSONObject();
                tmp.put("prop_list", propList);
                jsonData.putOpt("decoder-server.prop_list", tmp.toString());
            }
        }

        /***************** 确定网络模型*******************/
        String lAv = language + vad_;
        // The precedence is decoder-server.pdt, then pid, then the table entry for language+vad,
        // then "1536". For example, language "en-GB" with vad "input" gives "1737".
        jsonData.putOpt("decoder-server.pdt", jsonData.optString("decoder-server.pdt", jsonData.optString("pid", PARAMS_MAP.containsKey(lAv) ? "" + PARAMS_MAP.get(lAv) : "1536"))); // 原则：模型对语言，不对语言切换输入法。
        // 一个是PDT_MAP，一个是iSTRACT规则编译，规则灵活到asr里面 ,这里就是你在哪一级使用，再哪一级进行赋值
        String aNp = nlu + vad_;
        // The precedence is decoder-server.ptc, then ptc, then the table entry for nlu+vad, then
        // "305" for enable and "1" otherwise. For example, "disable"+"input" gives "101".
        jsonData.putOpt("decoder-server.ptc", jsonData.optString("decoder-server.ptc", jsonData.optString("ptc", PARAMS_MAP.containsKey(aNp) ? "" + PARAMS_MAP.get(aNp) : // touch和search的处理
                (NLU_ENABLE.equals(nlu) ? "305" : "1"))));

        // 2. 功能
        int fun = Integer.parseInt(jsonData.optString("decode-server.fun", "0"));
        if (jsonData.optBoolean("decoder-server-fun.early-return", !VAD_TOUCH.equals(vad_))) {
            fun |= 0x0L; // 提早返回不置任何位
        }

        if (jsonData.optBoolean("decoder-server-fun.disable-punctuation", false)) {
            fun |= 0x10000L;// 是否返回标点符号
        }

        // 3. vad的匹配，有些特殊的vad可以先进行数据判断。点读机器可以不用进行匹配，因为asr一直被控制着持续进行打点
        // touch就算匹配了，也会一直打点，不如不匹配算
        if (jsonData.optBoolean("decoder-server-fun.server-vad", !VAD_TOUCH.equals(vad_))) {
            fun |= 0x40000L;// 判停 touch模式就算停了，点击开始就必须要去关闭，控制了，所以尾点是开着也没用
        }
        if (jsonData.optBoolean("decoder-server-fun.contact", false)) {
            fun |= 0x20000000L;// 是否开联系人识别
        }

        // Worked value: search vad with no options gives 0x40000 | 0x100 = 262400. Touch vad gives
        // 256, because the server-vad default is off. Adding disable-punctuation to search gives
        // 327936.
        fun |= 0x100L; // 强制内部解码

        jsonData.putOpt("decoder-server.fun", "" + fun);
        // When a wake keyword is set, audio.offset is set to -2000.
        if (!TextUtils.isEmpty(jsonData.optString("keyword")))
            jsonData.put("audio.offset", -2000);
    }

    /**
     * Focus changes are ignored. The instance exists only so requestAudioFocus and
     * abandonAudioFocus can use the same listener.
     */
    class AudioChange implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int field) {
        }
    }

    /**
     * Merges caller slot values into the grammar's "slots", replacing whole arrays key by key. It
     * then rewrites every rule's "origin" into an anchored regex stored as "pattern". For example,
     * origin "play <song>" with song ["a b", "c"] becomes "^play (ab|c)$".
     */
    static void resetNlpGrammar(EventContext context, JSONObject tmpNlp, JSONObject slots) throws JSONException {
        long ts = System.currentTimeMillis();
        if (null != slots) {
            JSONObject merged = tmpNlp.getJSONObject("slots");
            Iterator<String> keys = slots.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                merged.put(k, slots.getJSONArray(k));
            }
        }

        HashMap<String,String> policy = new HashMap<String, String>();
        JSONObject slot = tmpNlp.getJSONObject("slots");
        Iterator<String> keys = slot.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray some = slot.getJSONArray(key);
            ArrayList<String> newKv = new ArrayList<String>();
            for (int i = 0; i < some.length(); i++) {
                String tmp = some.getString(i);
                // ".+" is kept as-is so a slot can match any text.
                if(tmp.equals(".+")){
                    newKv.add(tmp);
                    continue;
                }
                // Removes characters from NUL to '/', ':' to '@', '[' to '`', and '{' to U+00AD,
                // keeping ASCII letters, digits and higher characters. This also removes '$' and
                // '\', which replaceAll below would otherwise treat specially in the replacement.
                newKv.add(tmp.replaceAll("[\0-/]|[:-@]|[\\[-`]|[{-\u00ad]", ""));
            }

            String replacement = context.join(newKv, "|");
            policy.put(String.format("<%s>", key), String.format("(%s)", replacement));
        }

        JSONObject rules = tmpNlp.getJSONObject("rules");
        keys = rules.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray ps = rules.getJSONArray(key);
            for (int i = 0; i < ps.length(); i++) {
                JSONObject item = ps.getJSONObject(i);
                String origin = item.getString("origin");

                // 总体策略
                for (Map.Entry<String, String> e : policy.entrySet()) {
                    // Slot names are used as regex keys, so a name containing regex metacharacters
                    // would not match literally. The order of substitution follows HashMap
                    // iteration order.
                    origin = origin.replaceAll(e.getKey(), e.getValue());
                }

                item.put("pattern", "^" + origin + "$");
            }
        }
        long cost = System.currentTimeMillis() - ts;
        logger.info("reset nlp grammar cost: " + cost + "ms");
    }

    /**
     * Maps published events to the optional session sounds: sound_end on asr.end, and
     * sound_success or sound_error on asr.finish depending on whether error is 0. Nothing plays
     * once the parameters have been cleared.
     */
    private void sounds(String name, JSONObject jsonData) {
        if ("asr.end".equals(name) && mUsingAsrStartParams != null) { // 超时时间
            int timeoutSound = mUsingAsrStartParams.optInt("sound_end", -1);
            play(context, timeoutSound, false);
        }
        if ("asr.finish".equals(name)) {
            if (jsonData.optInt("error", 0) == 0) {
                if (mUsingAsrStartParams != null) {
                    int successSound = mUsingAsrStartParams.optInt("sound_success", -1);
                    play(context, successSound, false);
                }
            } else {
                if (mUsingAsrStartParams != null) {
                    int errorSound = mUsingAsrStartParams.optInt("sound_error", -1);
                    play(context, errorSound, false);
                }
            }
        }
    }

    @Override
    public void unregisterListener(EventListener listener) {
        synchronized (listeners) {
            // Removes only the first equal entry, which is enough because registerListener never
            // stores duplicates.
            Iterator<EventListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                EventListener next = iterator.next();
                if (next.equals(listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    // todo 代替消息池里面的Owner模块
    @Override
    public void registerListener(EventListener listener) {
        synchronized (listeners) {
            // null and already-registered listeners are ignored, so each listener receives each
            // event at most once.
            if (null != listener && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
