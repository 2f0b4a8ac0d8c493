/*
 * Turns named control events and raw PCM audio into chunked multipart HTTP requests to a speech
 * decoding server, and turns the server replies back into events for the owner. The string-params
 * send parses the JSON and delegates to the JSONObject overload, which dispatches on the event
 * name: start gets an access token if one is needed, sets up the native encoder and copies the
 * parameters into mParams; data encodes 160-byte frames; begin, end, stop and cancel move the
 * sentence and packet counters. trySend2Net buffers encoded bytes until a size threshold is
 * reached or the packet is the last one, then builds the body. httpRequestOnThreadPool queues each
 * body on a per-instance single-thread executor, which hands the POST to a shared pool whose
 * replies become data-called, finish or error events. The start event must come first, since it
 * sets mSample, fills mParams and creates the executor that later packets use.
 */
package com.baidu.nuomispeech;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.voicerecognition.android.MJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventManagerDec implements EventManagerSubModule {

    private static final String TAG = "EventManagerDec";

    static final Logger logger = Logger.getLogger(TAG);
    // http
    private static final int NETWORK_TIMEOUT = 8 * 1000;

    /**
     * Default endpoint, which can be overridden by a system property; the worker uses it only when
     * neither decoder-server.url nor url is present in mParams.
     */
    private static final String SERVER_URL = System.getProperty("nuomispeech.server-url", "http://vop.baidu.com/echo.fcgi");

    /**
     * Comma-separated key lists that generateParams trims and looks up with the decoder-server.
     * prefix. A missing basic or first-packet key throws, while an optional key is copied only
     * when present.
     */
    private static final String PARAMS_BASIC = "app, idx, rtn, glb, pdt, fun, ptc, enc";
    private static final String PARAMS_PKG_FIRST_NLU_YES = "app, idx, rtn, glb, pdt, fun, ptc, enc, uid, ver, pfm";
    private static final String PARAMS_PKG_FIRST_NLU_NO = "app, idx, rtn, glb, pdt, fun, ptc, enc, uid, ver, pfm";
    private static final String PARAMS_PKG_FIRST_OPTIONAL = "tok, city_id, pam, prop_list, bua, cok, pu, frm, rsv, awa";

    private static final String PARAMS_KEY_LEFT = "decoder-server.";

    EventManager mOwner;
    /**
     * prefInput names the events this module accepts, and prefOutput names the events it emits;
     * both are "dec" unless the constructor is given other values.
     */
    private final String prefInput;
    final String prefOutput;
    // self error
    public final String REQ_SELF_ERROR;
    /**
     * Static token cache keyed by the API key and secret joined together, so every instance reuses
     * one token per key pair for the life of the process.
     */
    static HashMap<String, String> sTokens = new HashMap<String, String>();

    /**
     * Four-byte header placed before the audio of the first packet of each sentence only, chosen
     * by sample rate in trySend2Net.
     */
    private static final byte[] HEAD_BV_8K = {0x00, 0x00, 0x00, 0x00};
    private static final byte[] HEAD_BV_16K = {0x04, 0x00, 0x00, 0x00};

    /**
     * True when vad.endpoint-timeout was 0 at start; in that mode, errors and final results do not
     * emit the one-time error or finish events.
     */
    boolean mLongSpeech;
    private boolean mWorking;
    private Integer mSample;
    /**
     * Incremented on each begin event and appended to the glb parameter as "_s-<id>".
     */
    private int mSentenceId;

    /**
     * Packet counter within the current sentence; begin resets it to 0, so the next packet sent is
     * number 1.
     */
    private int mIdx = 0;
    HashMap<String, String> mParams = new HashMap<String, String>();
    /**
     * Holds encoded audio that has not been sent yet; trySend2Net clears it after each packet is
     * queued.
     */
    private ByteArrayOutputStream mCached = new ByteArrayOutputStream();

    final EventContext mContext;

    /**
     * Input frame of 160 PCM bytes; it is static, so all instances share it.
     */
    private static final byte[] BV_SRC_BUF = new byte[160];

    /**
     * Output buffer eight times the input frame (1280 bytes), passed to pcm2bv as its maximum
     * output size.
     */
    private static final byte[] BV_DST_BUF = new byte[BV_SRC_BUF.length * 8];

    public EventManagerDec(Context context) {
        this(context, "dec");
    }

    public EventManagerDec(Context context, String pref) {
        this(context, pref, pref);
    }

    public EventManagerDec(Context context, String prefInput, String prefOutput) {
        this.mContext = new EventContext(context);
        this.prefInput = prefInput;
        this.prefOutput = prefOutput;
        this.REQ_SELF_ERROR = prefInput + ".self-error";
    }

    /**
     * Compresses data to gzip in memory; returns null if the stream throws.
     */
    private static byte[] gZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    static {
        // Loads the native library at class initialisation, before any instance creates its MJNI
        // field.
        System.loadLibrary("BDVoiceRecognitionClient_MFE_V1_s2");
    }

    private MJNI mjni = new MJNI();


    /**
     * Builds the JSON parameter part for one packet. When idx is 1 or -1 (the first packet of a
     * sentence), it uses the first-packet key list plus any optional keys present; otherwise it
     * uses the basic list.
     */
    private JSONObject generateParams(Map<String, String> mParams, int idx) throws Exception {
        JSONObject ret = new JSONObject();
        int ptc = Integer.parseInt(getParamOrThrow(mParams, PARAMS_KEY_LEFT + "ptc"));

        // For example, with idx -1 (a sentence whose first packet is also its last) the
        // first-packet keys are still used, because Math.abs gives 1.
        String keyOfFirstPkg = Math.abs(idx) == 1 ? ptc == 305 ? PARAMS_PKG_FIRST_NLU_YES : PARAMS_PKG_FIRST_NLU_NO : PARAMS_BASIC;
        for (String key : keyOfFirstPkg.split(",")) {
            key = key.trim();
            ret.put(key, getParamOrThrow(mParams, PARAMS_KEY_LEFT + key));
        }

        if (Math.abs(idx) == 1) {
            for (String key : PARAMS_PKG_FIRST_OPTIONAL.split(",")) {
                key = key.trim();
                Object value = mParams.get(PARAMS_KEY_LEFT + key);
                if (value != null) {
                    ret.put(key, value + "");
                }
            }
        }

        return ret;
    }

    /**
     * Turns an absent key into an IOException, so handlerException reports it as code 2.
     */
    private String getParamOrThrow(Map<String, String> mParams, String key) throws Exception {
        String value = mParams.get(key);
        if (value == null) {
            throw new IOException("Missing parameter " + key);
        }
        return value;
    }


    /**
     * Maps a worker exception to an error code and message, then offers it to this module under
     * REQ_SELF_ERROR, the name that the last branch of the JSONObject send handles.
     * UnknownHostException is an IOException, so both fall into code 2.
     */
    final void handlerException(Exception e) {
        HashMap<String, String> errorResult = new HashMap<String, String>();
        if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            errorResult.put("desc", "#1, Network operation timed out." + e);
        } else if (e instanceof UnknownHostException || e instanceof IOException) {
            errorResult.put("desc", "#2, Other network related errors." + e);
        } else {
            errorResult.put("desc", "#7, No recognition result matched." + e);
        }
        // Pulls the digits after '#' up to the comma: "#1, Network..." gives "1"; if there is no
        // match, the code is "7".
        Matcher matcher = Pattern.compile(".*?#(\\d+)[\t]*,.+").matcher(errorResult.get("desc"));
        errorResult.put("error", matcher.find() ? matcher.group(1) : "7");

        EventManagerMessagePool.offer(this, REQ_SELF_ERROR, new JSONObject(errorResult), null, 0, 0);
    }

    /**
     * Set once, by the first request worker, to the time of that request.
     */
    public static Long debugForZeroTimee;
    public int debugForRequestId;

    /**
     * Shared by all instances; the actual POSTs run here concurrently, so replies can arrive in a
     * different order from the one in which packets were queued.
     */
    static final ExecutorService mMulExecutorServiceForHandleRequest = Executors.newCachedThreadPool();

    /**
     * Created on each start and shut down on cancel or finalize; being single-threaded, it handles
     * queued packets one at a time in submission order.
     */
    private ExecutorService mSingleExecutorServiceForOrderRequest;

    static {
        // Process-wide connection keep-alive settings, applied once when the class loads.
        System.setProperty("http.keepAlive", "true");
        System.setProperty("http.keepAliveDuration", 5 * 60 * 1000 + "");
        System.setProperty("http.maxConnections", "30");
    }

    /**
     * Plain GET with 5-second connect and read timeouts, used for the token request. Being static
     * and synchronized, it runs one call at a time across all instances. On failure, it logs the
     * URL with the client_secret value masked and rethrows.
     */
    public static synchronized String requestHttpGet(String url) throws Exception {

        try {
            URL targetURL = new URL(url);
            URLConnection urlConnection = targetURL.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            Scanner s = new Scanner(urlConnection.getInputStream());
            // The "\A" delimiter makes next() return the whole stream as one token.
            String ret = s.useDelimiter("\\A").next();

            if (urlConnection instanceof HttpURLConnection) {
                HttpURLConnection.class.cast(urlConnection).disconnect();
            }

            return ret;
        } catch (Exception e) {
            // keep the client secret out of the log
            logger.info("request failed: " + (url == null ? null : url.replaceAll("client_secret=[^&]*", "client_secret=***")));
            throw e;
        }
    }

    /**
     * Listeners are not kept; results go to mOwner through the message pool.
     */
    @Override
    public void registerListener(EventListener listener) {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mSingleExecutorServiceForOrderRequest != null) {
            mSingleExecutorServiceForOrderRequest.shutdownNow();
            mSingleExecutorServiceForOrderRequest = null;
        }
    }

    /**
     * Set once a terminal error or finish event has been offered, so later ones are not offered
     * again; no code in this class clears it.
     */
    boolean over;
    /**
     * Server URL resolved by the first worker run and reused by every later request of this
     * instance.
     */
    String usingUrl;

    @Override
    public void send(String name, String params, byte[] byteData, int offset, int length) {
        try {
            send(name, params == null ? new JSONObject() : new JSONObject(params), byteData, offset, length);
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                logger.log(Level.INFO, "send failed!", e);
            }
            HashMap<String, String> error = new HashMap<String, String>();
            String desc = "" + e;
            // The exception's text is searched, so "java.lang.Exception: #5, Other client side
            // errors..." yields "5"; messages with no "#n," yield "7".
            Matcher matcher = Pattern.compile(".*?#(\\d+)[\t]*,.+").matcher(desc);
            error.put("error", matcher.find() ? matcher.group(1) : "7");
            error.put("desc", desc);

            if (!mLongSpeech && !over) {
                EventManagerMessagePool.offer(mOwner, prefOutput + ".error", new JSONObject(error), null, 0, 0);
                over = true;
            }
        }
    }

    public void send(String name, JSONObject jparams, byte[] byteData, int offset, int length) throws Exception {
        HashMap<String, Object> trans = new HashMap<String, Object>();// 需要透传回去的参数
        // begin, end and sentence-id are carried into trans and merged into every result JSON
        // produced by this call.
        if (jparams.has("begin")) {
            trans.put("begin", jparams.getLong("begin"));
        }
        if (jparams.has("end")) {
            trans.put("end", jparams.getLong("end"));
        }
        if (jparams.has("sentence-id")) {
            trans.put("sentence-id", jparams.getLong("sentence-id"));
        }

        if ((prefInput + ".start").equals(name)) {
            // Only an explicit 0 turns long speech on; a missing key reads as -1.
            mLongSpeech = jparams.optInt("vad.endpoint-timeout", -1) == 0;
            // decoder-server.auth takes precedence over auth; if neither is set, a token is
            // required.
            boolean requireTok = jparams.optBoolean("decoder-server.auth", jparams.optBoolean("auth", true));
            if (requireTok) {
                if (!jparams.has("tok")) {
                    // The key and secret come from the app's manifest meta-data, unless the key
                    // and secret params override them.
                    ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

                    String api_key = ai.metaData == null ? null : ai.metaData.getString("com.baidu.nuomispeech.API_KEY");
                    String secret_key = ai.metaData == null ? null : ai.metaData.getString("com.baidu.nuomispeech.SECRET_KEY");
                    String ak = jparams.optString("key", api_key);
                    String sk = jparams.optString("secret", secret_key);
                    String aksk = ak + sk;
                    if (!TextUtils.isEmpty(aksk)) {
                        String url_token = String.format(
                                "https://openapi.baidu.com/oauth/2.0/token?grant_type=client_credentials&client_id=%s&client_secret=%s", ak, sk);


                        // A token is fetched only once per key pair; a failed request is retried
                        // once before the "#2" exception ends the start.
                        if (!sTokens.containsKey(aksk)) {
                            String js;
                            try {
                                js = requestHttpGet(url_token);
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                    logger.log(Level.WARNING, "request token failed(https), will retry(https)", e);
                                    js = requestHttpGet(url_token);
                                } catch (Exception e2) {
                                    throw new Exception("#2, Other network related errors.request token failed, http(s)", e2);
                                }
                            }
                            JSONObject value = new JSONObject(js);
                            // A reply without access_token becomes a "#5" error carrying the
                            // server's error fields.
                            if (!value.has("access_token")) {
                                String error = value.optString("error", "unknown");
                                String error_description = value.optString("error_description", "unknown");
                                throw new Exception("#5, Other client side errors." + "," + "reason: 0x20001" + ", request token failed, error: " + error + ", desc: " + error_description + ", used AK=" + ak);
                            }
                            String token = value.getString("access_token");

                            sTokens.put(aksk, token);
                        }

                        String auth = sTokens.get(aksk);
                        if (!TextUtils.isEmpty(auth)) {
                            // The token becomes the tok parameter, which generateParams reads as
                            // decoder-server.tok on the first packet.
                            jparams.put("decoder-server.tok", auth);
                        }
                    }
                }
            }
            mSample = jparams.optInt("sample", 16000);
            EventManagerMessagePool.offer(mOwner, "dec.start-calling");
            // Exits any previous encoder before initialising, so a repeated start begins from a
            // fresh encoder state.
            mjni.bvEncoderExit();
            int ret = mjni.bvEncoderInit();
            if (ret < 0) {
                throw new Exception("jni.bvEncoderInit(): " + ret);
            }

            // Every start param is stored as a string in mParams, where generateParams and the
            // worker read it; keys from earlier starts stay in the map because this class never
            // clears it.
            @SuppressWarnings("unchecked")
            Iterator<String> iterator = jparams.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                String v = jparams.getString(k);
                mParams.put(k, v);
            }

            mSingleExecutorServiceForOrderRequest = Executors.newSingleThreadExecutor();
            mWorking = true;
            EventManagerMessagePool.offer(mOwner, prefOutput + ".start-called");
        }

        if ((prefInput + ".stop").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".stop-calling");
            // 停止引擎
            if (mWorking) {
                // Flushes whatever is cached as the last packet (negative idx), but only while a
                // session is active.
                trySend2Net(trans, new byte[0], mSentenceId, true);
            }
            mWorking = false;
            mjni.bvEncoderExit();
            EventManagerMessagePool.offer(mOwner, prefOutput + ".stop-called");
        }

        if ((prefInput + ".begin").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".begin-calling");
            EventManagerMessagePool.offer(mOwner, prefOutput + ".begin-called");
            // Starts a new sentence: the next packet gets idx 1, and with it the header and the
            // first-packet parameters.
            mSentenceId++;
            mIdx = 0;
        }

        if ((prefInput + ".end").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".end-calling");
            EventManagerMessagePool.offer(mOwner, prefOutput + ".end-called");
            // Sends the final packet of the current sentence even when no audio is cached, so the
            // server gets an end marker.
            trySend2Net(trans, new byte[0], mSentenceId, true);
        }

        if ((prefInput + ".cancel").equals(name)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".cancel-calling");
            // shutdownNow drops queued packets and interrupts the running one; POSTs already
            // handed to the shared pool still complete.
            mWorking = false;
            if (mSingleExecutorServiceForOrderRequest != null) {
                mSingleExecutorServiceForOrderRequest.shutdownNow();
                mSingleExecutorServiceForOrderRequest = null;
            }
            EventManagerMessagePool.offer(mOwner, prefOutput + ".cancel-called");
        }

        if ((prefInput + ".data").equals(name) && mWorking) {
            // The data must be whole 160-byte frames; for example, 3200 bytes become 20 frames,
            // while 3210 bytes throw.
            if (length % BV_SRC_BUF.length != 0) {
                throw new Exception("bad length");
            }
            int bv = 0;
            // The encoder mode is 4 at 16000 Hz and 0 for any other rate.
            if (16000 == mSample.intValue()) {
                bv = 4;
            }
            int frameSize = BV_SRC_BUF.length;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (int i = offset; i < offset + length; i += frameSize) {

                System.arraycopy(byteData, i, BV_SRC_BUF, 0, frameSize);

                // A frame whose encoder output size is not positive adds nothing to the packet.
                int bvSize = mjni.pcm2bv(BV_SRC_BUF, frameSize, BV_DST_BUF, BV_DST_BUF.length, bv, false);

                if (bvSize > 0) {
                    if (bos != null) {
                        bos.write(BV_DST_BUF, 0, bvSize);
                    }
                }
            }

            trySend2Net(trans, bos.toByteArray(), mSentenceId, false);
        }

        // Forwards a worker error from handlerException as the one .error event, and stops
        // accepting data; this is ignored in long-speech mode.
        if (REQ_SELF_ERROR.equals(name) && !mLongSpeech) {
            mWorking = false;
            if (!over) {
                EventManagerMessagePool.offer(mOwner, prefOutput + ".error", jparams, byteData, offset, length);
                over = true;
            }
        }
    }

    @Override
    public void setOwner(EventManager owner) {
        this.mOwner = owner;
    }

    /**
     * Appends the encoded bytes to mCached and sends a packet once the cache reaches minBlockSize
     * or last is set. The JSON parameter part and the audio are sent as one multipart body through
     * the ordered executor.
     */
    void trySend2Net(HashMap<String, Object> trans, byte[] writeData, int sentenceId, boolean last) throws Exception {
        mCached.write(writeData);
        // At 16000 Hz: 32000 bytes per second, frameSize = 32 * 160 = 5120, minBlockSize = 640
        // bytes. At 8000 Hz the threshold is 320.
        int bytePerSec = mSample * 16 / 8;
        int frameSize = bytePerSec / 1000 * 160;

        int minBlockSize = frameSize * 1 / 8;

        // A last call always sends, even with an empty cache, so the final negative idx reaches
        // the server.
        if (last || mCached.size() >= minBlockSize) {
            mIdx++;

            ByteArrayOutputStream headOfBv = new ByteArrayOutputStream();
            if (mIdx == 1) {
                if (mSample == 8000) {
                    headOfBv.write(HEAD_BV_8K);
                } else if (mSample == 16000) {
                    headOfBv.write(HEAD_BV_16K);
                } else {
                    // Only 8000 and 16000 Hz have a header, so any other rate fails on the first
                    // packet.
                    throw new Exception("bad sample: " + headOfBv);
                }
            }

            headOfBv.write(mCached.toByteArray());

            byte[] sentData = headOfBv.toByteArray();

            // send 2 wire!

            Map<String, String> params = mParams;

            // Sign marks the last packet: the third packet is "3", or "-3" if it ends the
            // sentence.
            params.put(PARAMS_KEY_LEFT + "idx", (last ? -1 : 1) * mIdx + "");
            JSONObject json = generateParams(params, mIdx);
            // The sentence number is appended to glb, so "abc" in sentence 2 becomes "abc_s-2".
            json.put("glb", json.getString("glb") + "_s-" + sentenceId);

            // gzip
            byte[] gzipData = gZip(json.toString().getBytes("utf-8"));
            // The first two bytes of the gzip output are replaced with 'u' and '{' before sending.
            gzipData[0] = 'u';
            gzipData[1] = '{';

            // Part delimiters are "--" followed by the boundary declared in the Content-Type
            // header; the closing delimiter adds a trailing "--".
            byte[] prefix = "\r\n----BD**VR++LIB\r\n".getBytes();
            byte[] postfix = "\r\n----BD**VR++LIB--\r\n".getBytes();

            ByteArrayOutputStream headersOfBody = new ByteArrayOutputStream();
            headersOfBody.write(prefix);
            headersOfBody.write(gzipData);
            headersOfBody.write(prefix);
            headersOfBody.write(sentData);
            headersOfBody.write(postfix);

            if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                logger.info("post data:\n" + json.toString(4));
            }

            byte[] bytes = headersOfBody.toByteArray();

            // The worker reads only "post" from this object; the debug-* fields appear only in its
            // response log.
            JSONObject dumpDebug = new JSONObject();
            dumpDebug.put("post", "true");
            dumpDebug.put("debug-idx", mIdx);
            dumpDebug.put("debug-last", last);
            dumpDebug.put("debug-sample", mSample);
            dumpDebug.put("debug-bv-buffer", mCached.size());

            httpRequestOnThreadPool(trans, dumpDebug, bytes);

            // Cleared only after the body has been built and queued, so the bytes counted above
            // belong to exactly one packet.
            mCached.reset();
        }
    }

    /**
     * Queues one request body in order on this instance's executor. The task resolves the URL once
     * and builds the headers, then submits the POST to the shared pool. Failures in either stage
     * go through handlerException.
     */
    public void httpRequestOnThreadPool(final HashMap<String, Object> tunnel, final JSONObject params, final byte[] data) {

        mSingleExecutorServiceForOrderRequest.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    boolean post = Boolean.TRUE.toString().equalsIgnoreCase(params.optString("post"));
                    String headers = params.optString("headers") + "";
                    Uri headerz = Uri.parse(headers);

                    // Lookup order is decoder-server.url, then url, then SERVER_URL.
                    if (usingUrl == null) {
                        String _url = mParams.get("decoder-server.url");
                        if (TextUtils.isEmpty(_url)) {
                            _url = mParams.get("url");
                        }
                        if (TextUtils.isEmpty(_url)) {
                            _url = SERVER_URL;
                        }

                        URL oldUrl = new URL(_url);
                        // An https URL is kept as given. For any other scheme, the host is
                        // replaced by its address literal from a DNS lookup, while the port, path
                        // and query are kept.
                        usingUrl = "https".equalsIgnoreCase(oldUrl.getProtocol()) ? _url
                                : new URL(oldUrl.getProtocol() + "://" + InetAddress.getByName(oldUrl.getHost()).getHostAddress() + (oldUrl.getPort() > 0 ? ":" + oldUrl.getPort() : "") + oldUrl.getPath() + (oldUrl.getQuery() != null ? "?" + oldUrl.getQuery() : "")).toString();
                    }

                    final Map<String, String> headersx = new HashMap<String, String>();
                    // Header names are taken from each name= in the headers string, and their
                    // values are read by parsing that string as a URI query.
                    Pattern pattern = Pattern.compile("([a-zA-Z0-9_-]*?)=");
                    Matcher matcher = pattern.matcher(headers);
                    while (matcher.find()) {
                        String key = matcher.group(1);
                        String value = headerz.getQueryParameter(key);
                        headersx.put(key, value);
                    }

                    // Always set last, so it overrides any Content-Type parsed from the headers
                    // string.
                    headersx.put("Content-Type", "multipart/form-data; boundary=--BD**VR++LIB");

                    if (debugForZeroTimee == null) {
                        debugForZeroTimee = System.currentTimeMillis();
                    }

                    ExecutorService service = mMulExecutorServiceForHandleRequest;
                    if (service != null) {
                        service.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String res = mContext.httpRequest(usingUrl, headersx, data, true);
                                    Matcher matcher = Pattern.compile("\"err_no\": ?(-?\\d{1,5})?").matcher(res);
                                    boolean matched = matcher.find();
                                    // An err_no of -3002 makes the worker wait one second before
                                    // parsing the reply.
                                    if (matched && matcher.group(1).contains("-3002")) {
                                        Thread.sleep(1000L);
                                    }
                                    if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                                        logger.info("http res, " + params + ", " + res);
                                    }

                                    // A final result becomes a finish-typed data-called event. A
                                    // running result becomes a partial one. Any other result type
                                    // emits nothing.
                                    Results.Result p = new Parser().parse(res);
                                    if (p instanceof Results.FinalResult) {
                                        JSONObject json = new JSONObject();
                                        Bundle b = Parser.convertToBundler(p);
                                        ArrayList<String> results = b.getStringArrayList("results_recognition");
                                        json.put("results_recognition", new JSONArray(results));
                                        json.put("type", "finish");
                                        json.put("origin_result", new JSONObject(res));
                                        json.put("error", 0);
                                        for (Map.Entry<String, Object> entry : tunnel.entrySet()) {
                                            json.put(entry.getKey(), entry.getValue());
                                        }
                                        EventManagerMessagePool.offer(mOwner, prefOutput + ".data-called", json, null, 0, 0);
                                        // The finish event is sent only once per instance, and
                                        // never in long-speech mode, but data-called goes out
                                        // every time.
                                        if (!over && !mLongSpeech) {
                                            EventManagerMessagePool.offer(mOwner, prefOutput + ".finish", json, null, 0, 0);
                                            over = true;
                                        }
                                    } else if (p instanceof Results.RunningResult) {
                                        Bundle b = Parser.convertToBundler(p);
                                        ArrayList<String> results = b.getStringArrayList("results_recognition");
                                        HashMap<String, Object> json = new HashMap<String, Object>();
                                        json.put("results_recognition", new JSONArray(results));
                                        json.put("type", "partial");
                                        json.put("origin_result", new JSONObject(res));
                                        json.put("error", 0);
                                        json.putAll(tunnel);
                                        EventManagerMessagePool.offer(mOwner, prefOutput + ".data-called", new JSONObject(json), null, 0, 0);
                                    }

                                } catch (Exception e) {
                                    if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                                        logger.log(Level.WARNING, "", e);
                                    }
                                    // Parse, JSON and network failures all become an error code
                                    // through handlerException.
                                    handlerException(e);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures while resolving the URL are reported the same way, so no POST is
                    // made for that packet.
                    handlerException(e);
                }
            }
        });
    }

    /**
     * Nothing to remove, since registerListener keeps no listeners.
     */
    @Override
    public void unregisterListener(EventListener listener) {
    }

}
