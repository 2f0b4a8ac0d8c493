/*
 * Runs local keyword spotting through the native easr decoder as an event sub-module. String
 * commands are queued onto one shared background thread, parsed to JSON and dispatched by name
 * against the input prefix. A start command authorizes, sets integer parameters, expands the
 * grammar, loads the resource file, initializes the decoder and resets it with the grammar's scene
 * ids. Data and end commands feed 16-bit samples to the decoder, posting each positive result as a
 * partial and caching it; stop decodes the last chunk and joins the cache into one finish message.
 * The over flag lets at most one finish or error out.
 */
package com.baidu.nuomispeech;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.nuomispeech.easr.EasrFactory;
import com.baidu.nuomispeech.easr.EasrNativeJniInterface;
import com.baidu.nuomivoicerecognition.android.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventManagerDec4LocalKws implements EventManagerSubModule {
    private static final String TAG = "EventManagerDec4Kws";
    private static final Logger logger = Logger.getLogger(TAG);
    /**
     * Target of every event this module posts through EventManagerMessagePool.offer; it stays null
     * until setOwner runs.
     */
    private EventManager mOwner;

    /**
     * Command name through which another module reports an error; it is handled only while
     * mWorking is true.
     */
    public final String REQ_SELF_ERROR;

    private EventContext context;

    /**
     * Prefix that incoming command names are matched against, e.g. "dec" makes "dec.start" the
     * start command.
     */
    private String prefInput;

    /**
     * Prefix of every posted event name, e.g. "dec.start-called".
     */
    private String prefOutput;


    /**
     * Uses "dec" as both the input and the output prefix.
     */
    public EventManagerDec4LocalKws(Context context) {
        this(context, "dec");
    }

    public EventManagerDec4LocalKws(Context context, String prefix) {
        this(context, prefix, prefix);
    }

    public EventManagerDec4LocalKws(Context context, String prefixInput, String prefixOutput) {
        this.context = new EventContext(context);
        this.prefInput = prefixInput;
        this.prefOutput = prefixOutput;
        REQ_SELF_ERROR = prefixInput + ".self-error";
    }

    private boolean mWorking;//start and call init all done
    /**
     * Set once a finish or error has been posted; nothing in this class sets it back to false, so
     * later finish or error events from this instance are suppressed.
     */
    private boolean over;

    /**
     * Native decoder; a session runs KWSSetParam, KWSInitial and KWSReset, then KWSDecode per
     * chunk, and KWSFree on stop or cancel.
     */
    private EasrNativeJniInterface easr = EasrFactory.makeJni();

    /**
     * Parsed results of every KWSDecode call that returned a positive value, in arrival order;
     * stop joins them into the final text.
     */
    private ArrayList<JSONObject> mCachedResult = new ArrayList<JSONObject>();

    /**
     * Treats grammar as a location only if it is an existing file path shorter than 1024
     * characters or contains "://"; anything else is returned unchanged as inline grammar, with no
     * slot or keyword substitution. From a location it takes the "grammar" field of loaded JSON,
     * or else the raw bytes passed through KwsGrammar.swap and decoded as UTF-8. Any failure is
     * rewrapped as a #5 message, which sendInBgThread turns into error code 5.
     */
    private String parseGrammar(String grammar, JSONObject slotData, String keyword) throws Exception {
        String grammarRet = null;
        if (grammar.length() < 1024 && new File(grammar).exists() || grammar.contains("://")) {
            try {
                JSONObject json = context.loadJsonFromUri(grammar, false, true);
                if (json == null) {
                    json = context.loadJsonFromUri(grammar, false, false);
                }
                if (json != null) {
                    grammarRet = json.optString("grammar", null);
                }
                if (grammarRet == null) {
                    byte[] bytes = context.loadBytesFromUri(grammar);
                    bytes = KwsGrammar.swap(bytes);
                    grammarRet = new String(bytes, "utf-8");
                }
                // Each slot key rewrites the rule "<key> ... ;" so its body lists the given
                // phrases as alternatives, each stripped of grammar syntax (CR, LF, | ; : < > ( ))
                // and followed by " |", then a fixed final alternative and " ;". E.g. key city
                // with ["Bei(jing)"] yields "<city> = Beijing |" plus the fixed tail.
                if (slotData != null) {
                    Iterator<String> it = slotData.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONArray scenes = slotData.getJSONArray(key);
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.format("<%s> = ", key));
                        for (int i = 0; i < scenes.length(); i++) {
                            sb.append(scenes.getString(i).replaceAll("[\\r\\n|;:<>()]", "") + " |\r\n ");
                        }
                        sb.append("占位符" + " ;\n");
                        // DOTALL with a lazy match lets the rule span lines and end at its first
                        // semicolon.
                        Pattern p = Pattern.compile(String.format("<%s>.*?;", key), Pattern.DOTALL);
                        Matcher m = p.matcher(grammarRet);
                        grammarRet = m.replaceAll(sb.toString());
                    }
                }
                // A non-empty keyword replaces the whole <_keyword> rule, e.g. keyword "hello"
                // gives "<_keyword> hello;".
                if (!TextUtils.isEmpty(keyword)) {
                    grammarRet = grammarRet.replaceAll(String.format("<_keyword>.*?;"), String.format("<_keyword> %s;", keyword));
                }
                grammar = grammarRet;
            } catch (Exception e) {
                throw new Exception("#5, Other client side errors. bad grammar!", e);
            }
        }
        return grammar;
    }

    @Override
    public void unregisterListener(EventListener listener) {
    }

    @Override
    public void registerListener(EventListener listener) {
    }

    @Override
    public void send(final String name, final String params, final byte[] data, final int offset, final int length) {
        // Returns at once; the command runs later on sExe.
        sExe.submit(new Runnable() {
            public void run() {
                sendInBgThread(name, params, data, offset, length);
            }
        });
    }
    /**
     * Static single-thread executor shared by all instances, so commands sent through the string
     * send run one at a time in submission order.
     */
    static ExecutorService sExe = Executors.newSingleThreadExecutor();


    /**
     * Converts the byte range to 16-bit samples and decodes them, with lastness marking the final
     * chunk. The decoder writes JSON text into a 2048-byte buffer, trimmed of trailing padding,
     * which is parsed only when the return is positive. The recognized text is "raw_text" if
     * present, else content.item; it is posted as a partial data-called event and the whole result
     * is cached for stop.
     */
    public void continueKws(String name, JSONObject json, final byte[] data, final int offset, final int length, boolean lastness) throws Exception {
        short[] shorts = EventContext.byteToShortArray(data, offset, length);

        byte[] result = new byte[2048];
        int info = easr.KWSDecode(shorts, shorts.length, result, lastness);
        String json_result = new String(result).trim();
        if (info > 0) {
            JSONObject json_res = new JSONObject(json_result);
            JSONArray reses = null;
            if (json_res.has("raw_text")) {
                reses = new JSONArray().put(json_res.optString("raw_text", null));
            } else {
                reses = json_res.getJSONObject("content").getJSONArray("item");
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("results_recognition", reses);
            map.put("origin_result", json_res);
            map.put("error", 0);
            map.put("desc", "success");
            map.put("type", "partial");
            EventManagerMessagePool.offer(mOwner, prefOutput + ".data-called", new JSONObject(map), null, 0, 0);
            mCachedResult.add(json_res);
            if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                logger.info("KWS Result: " + new String(result).trim());
            }
        }
    }

    /**
     * Dispatches on the full name, and several branches can run for one call: an end command posts
     * end-calling and end-called and, while working, also decodes its data as the last chunk.
     * Exceptions propagate to sendInBgThread, which turns them into an error event.
     */
    public void send(String name, JSONObject json, final byte[] data, final int offset, final int length) throws Exception {
        if ((prefInput + ".start").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".start-calling");

            AuthEasrHelper.smartAuth(context, json);

            // Parameters are flat key,value pairs: 4,1 is always set first, then the pairs from
            // "kws-params", e.g. "5,2,7,0" calls KWSSetParam(5,2) and KWSSetParam(7,0). A
            // non-integer field throws NumberFormatException and an odd count fails at
            // params.get(i + 1).
            ArrayList<Integer> params = new ArrayList<Integer>();
            params.add(4);
            params.add(1);
            String kwsParams = json.optString("kws-params", "");
            if (!TextUtils.isEmpty(kwsParams)) {
                String[] fields = kwsParams.split(",");
                for (String s : fields) {
                    params.add(Integer.parseInt(s));
                }
            }
            for (int i = 0; i < params.size(); i += 2) {
                int key = params.get(i);
                int value = params.get(i + 1);
                int ret = easr.KWSSetParam(key, value);
                if (ret < 0) {
                    throw new Exception("jni.KWSSetParam(" + key + "," + value + "): " + ret);
                }
            }
            // slot-data may arrive as a JSON object or as a string holding one.
            String grammar = json.optString("grammar");
            JSONObject slotData = json.optJSONObject("slot-data");
            if (slotData == null) {
                String slotDataStr = json.optString("slot-data");
                if (!TextUtils.isEmpty(slotDataStr)) {
                    slotData = new JSONObject(slotDataStr);
                }
            }
            grammar = parseGrammar(grammar, slotData, json.optString("keyword"));
            if (TextUtils.isEmpty(grammar)) {
            }
            // Resource path comes from "kws.res-file", else "res-file", else a file in the app's
            // native library directory, and must exist before initialization.
            String resFile = json.optString("kws.res-file", json.optString("res-file",
                    String.format("%s/%s", context.getApplicationInfo().nativeLibraryDir,
                            "libbd_easr_s1_merge_normal_20151216.dat.so")));
            if (!new File(resFile).exists()) {
                throw new Exception("bad res-file:" + resFile);
            }
            int info = easr.KWSInitial(grammar, resFile, "", 0);
            if (info < 0) {
                throw new Exception("jni.KWSInitial(): " + info);
            }
            // Collects distinct scene ids written as _SCENE_ID_, one or more spaces and digits,
            // case-insensitively; the TreeSet sorts and dedupes them, so ids 3, 1, 3 reset the
            // decoder with [1, 3].
            TreeSet<Integer> intent_set = new TreeSet<Integer>();
            Pattern pattern = Pattern.compile("_SCENE_ID_ +?(\\d+)", Pattern.CASE_INSENSITIVE);
            Matcher m = pattern.matcher(grammar);
            while (m.find()) {
                String group = m.group(1);
                intent_set.add(Integer.parseInt(group));
            }
            ArrayList<Integer> intent_list = new ArrayList<Integer>(intent_set);
            int[] ids = new int[intent_set.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = intent_list.get(i);
            }
            info = easr.KWSReset(ids, ids.length);
            if (info < 0) {
                throw new Exception("jni.KWSReset(): " + info);
            }
            // Data, end and self-error handling is enabled only after init and reset succeed.
            mWorking = true;
            EventManagerMessagePool.offer(mOwner, prefOutput + ".start-called");
        }

        // While working, decodes the remaining data as the final chunk and builds the finish
        // result; with nothing cached it throws #7 when a network is connected and #2 otherwise,
        // which become those error codes. The finally block frees the decoder and clears mWorking
        // even on failure, though stop-called is then not posted.
        if ((prefInput + ".stop").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".stop-calling");
            final JSONObject res = new JSONObject();
            try {
                if (mWorking) {
                    continueKws(name, json, data, offset, length, true);
                    if (mCachedResult.size() == 0) {
                        if (Utility.isNetworkConnected(context)) {
                            throw new Exception("#7, No recognition result matched.");
                        } else {
                            throw new Exception("#2, Other network related errors.");
                        }
                    }
                    StringBuilder consultRes = new StringBuilder();
                    JSONArray reses = new JSONArray();
                    for (int i = 0; i < mCachedResult.size(); i++) {
                        JSONObject json_res = mCachedResult.get(i);
                        JSONArray result = null;
                        if (json_res.has("raw_text")) {
                            result = new JSONArray().put(json_res.optString("raw_text", null));
                        } else {
                            result = json_res.getJSONObject("content").getJSONArray("item");
                        }
                        // Only the first item of each cached result is appended, with no
                        // separator, and the joined text is trimmed.
                        consultRes.append(result.getString(0));
                        reses.put(json_res);
                    }
                    res.put("results_recognition", new JSONArray().put(consultRes.toString().trim()));
                    // origin_result keeps only the first cached result, rebuilt from its string
                    // form.
                    res.put("origin_result", new JSONObject(mCachedResult.get(0).toString()));
                    res.put("error", 0);
                    res.put("desc", "success");
                    res.put("type", "finish");
                    EventManagerMessagePool.offer(mOwner, prefOutput + ".data-called", res, null, 0, 0);
                    if (!over) {
                        EventManagerMessagePool.offer(mOwner, prefOutput + ".finish", res, null, 0, 0);
                        over = true;
                    }
                }
            } finally {
                easr.KWSFree();
                mWorking = false;
            }
            EventManagerMessagePool.offer(mOwner, prefOutput + ".stop-called");
        }

        if ((prefInput + ".begin").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".begin-calling");
            EventManagerMessagePool.offer(mOwner, prefOutput + ".begin-called");
        }

        if ((prefInput + ".end").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".end-calling");
            EventManagerMessagePool.offer(mOwner, prefOutput + ".end-called");
        }

        // Cancel frees the decoder whether or not a session is running and posts no finish or
        // error.
        if ((prefInput + ".cancel").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".cancel-calling");
            mWorking = false;
            easr.KWSFree();
            EventManagerMessagePool.offer(mOwner, prefOutput + ".cancel-called");
        }

        if (mWorking) {
            if ((prefInput + ".data").equals(name)) {
                // Chunks must be multiples of 160 bytes: 320 passes, 300 throws "bad length",
                // which has no #code and so is reported as error 7.
                if (length % 160 != 0) {
                    throw new Exception("bad length");
                }
                continueKws(name, json, data, offset, length, false);
            }
            if ((prefInput + ".end").equals(name)) {
                if (length % 160 != 0) {
                    throw new Exception("bad length");
                }
                continueKws(name, json, data, offset, length, true);
            }

            // Posts the caller's JSON and data unchanged as the error event; the decoder is not
            // freed here.
            if (REQ_SELF_ERROR.equals(name)) { //被其他模块通知错误
                mWorking = false;
                if(!over){
                    EventManagerMessagePool.offer(mOwner, prefOutput + ".error", json, data, offset, length);
                    over = true;
                }
            }
        }
    }

    public void sendInBgThread(final String name, String params, final byte[] data, final int offset, final int length) {

        // A name without a dot gets the input prefix, so "start" becomes "dec.start" with the
        // default prefix.
        String realName = name;
        if (!realName.contains(".")) {
            realName = prefInput + "." + realName;
        }
        try {
            // Empty params mean an empty JSON object; malformed params throw and are reported like
            // any other failure.
            JSONObject json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            send(realName, json, data, offset, length);
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                logger.log(Level.WARNING, "send failed!", e);
            }

            // The error code is the digits after "#" that are followed by a comma in the exception
            // text, e.g. "java.lang.Exception: #5, Other client side errors. bad grammar!" gives
            // "5"; -debug records the command and its params.
            HashMap<String, Object> rs = new HashMap<String, Object>();
            String err = e + "";
            Pattern eeCode = Pattern.compile(".*?#(\\d+)[\t]*,.+");
            Matcher m = eeCode.matcher(err);
            if (m.find()) {
                rs.put("error", m.group(1));
            } else {
                rs.put("error", "7");// 默认 表示没有识别结果
            }
            rs.put("desc", err);
            rs.put("-debug", String.format("input(%s,%s)", realName, params));
            if(!over){
                EventManagerMessagePool.offer(mOwner, prefOutput + ".error", new JSONObject(rs), null, 0, 0);
                over = true;
            }
        }
    }

    @Override
    public void setOwner(EventManager source) {
        this.mOwner = source;
    }
}
