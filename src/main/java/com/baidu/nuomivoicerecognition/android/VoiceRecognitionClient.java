/*
 * Wraps an event-driven speech engine in a callback-style recognizer that reports progress,
 * results and errors to one VoiceClientStatusChangeListener. startVoiceRecognition builds a JSON
 * parameter string from the config intent plus any key, secret and UA, then sends cancel and start
 * commands to the engine. Engine events arrive in MyEventListener, which turns each named event
 * into a listener call and updates mRecognitionStatus, and reset returns that state to idle after
 * a result, an error, a stop or a cancel. Callers can push raw audio into a static pipe with
 * feedAudioBuffer, and getExtSource hands out the reading end of that pipe.
 */
package com.baidu.nuomivoicerecognition.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.baidu.nuomispeech.EventListener;
import com.baidu.nuomispeech.EventManager;
import com.baidu.nuomispeech.EventManagerFactory;
import com.baidu.nuomispeech.Parser;
import com.baidu.nuomispeech.Results;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class VoiceRecognitionClient {

    private EventManager asr;

    // 识别状态-没有开始识别
    private static final int RECOGNITION_STATUS_IDLE = 0;
    // 识别状态-正在播放开始提示音
    private static final int RECOGNITION_STATUS_PLAYING_BEGINE_TONE = 1;
    // 识别状态-回调了识别开始的事件
    private static final int RECOGNITION_STATUS_STARTED = 2;
    // 识别状态-回调了开始录音的事件
    private static final int RECOGNITION_STATUS_SPEECH_STARTED = 3;
    // 识别状态-说话结束
    private static final int RECOGNITION_STATUS_SPEECH_ENDED = 4;

    /**
     * The status values rise in session order; speakFinish relies on this when it compares against
     * RECOGNITION_STATUS_SPEECH_STARTED.
     */
    private static final int RECOGNITION_STATUS_PLAYING_END_TONE = 5;

    /**
     * 网络状态没有打开,点击"开始录音"按钮后，返回此状态
     */
    public static final int START_WORK_RESULT_NET_UNUSABLE = 0x01;
    /**
     * 传入的参数为空,出现空指针
     */
    public static final int START_WORK_RESULT_NULL_LISTENER = 0x02;
    /**
     * 录音设备不可用
     */
    @SuppressWarnings("unused")
    public static final int START_WORK_RESULT_RECORDER_UNUSABLE = 0x03;
    /**
     * 识别正在工作的时候，点击"开始录音"按钮后，返回此状态
     */
    public static final int START_WORK_RESULT_RECOGNITING = 0x04;
    /**
     * sdk已经被释放
     */
    public static final int START_WORK_RESULT_RELEASED = 0x05;
    /**
     * 工作状态，
     */
    public static final int START_WORK_RESULT_WORKING = 0x00;

    /**
     * Client status codes use base zero, so they sit below the 0x10000 network codes and the
     * 0x20000 to 0x60000 error ranges and cannot clash with them.
     */
    private static final int CLIENT_STATUS_TYPE = 0x0000;
    /**
     * 可用于使用方自行定义UI时的初始化准备
     */
    public static final int CLIENT_STATUS_START_RECORDING = CLIENT_STATUS_TYPE + 0;
    /**
     * 用户说话开始
     */
    public static final int CLIENT_STATUS_SPEECH_START = CLIENT_STATUS_TYPE + 2;
    /**
     * 用户正在说话
     */
    private static final int CLIENT_STATUS_SPEECH_SPEAKING = CLIENT_STATUS_TYPE + 3;
    /**
     * 用户说话结束
     */
    public static final int CLIENT_STATUS_SPEECH_END = CLIENT_STATUS_TYPE + 4;
    /**
     * 识别完成，返回最终结果
     */
    public static final int CLIENT_STATUS_FINISH = CLIENT_STATUS_TYPE + 5;

    /**
     * 开始提示音播放开始
     */
    public static final int CLIENT_STATUS_PLAY_BEGINE_TONE_START = CLIENT_STATUS_TYPE + 6;
    /**
     * 开始提示音播放结束
     */
    public static final int CLIENT_STATUS_PLAY_BEGINE_TONE_END = CLIENT_STATUS_TYPE + 7;

    /**
     * 结束提示音播放开始
     */
    public static final int CLIENT_STATUS_PLAY_END_TONE_START = CLIENT_STATUS_TYPE + 8;

    /**
     * 结束提示音播放结束
     */
    public static final int CLIENT_STATUS_PLAY_END_TONE_END = CLIENT_STATUS_TYPE + 9;
    /**
     * 临时识别结果
     */
    public static final int CLIENT_STATUS_UPDATE_RESULTS = CLIENT_STATUS_TYPE + 10;
    /**
     * 音频数据
     */
    public static final int CLIENT_STATUS_AUDIO_DATA = CLIENT_STATUS_TYPE + 11;
    /**
     * Kept for callers that still compare against it; errors are delivered through onError
     * instead.
     */
    @Deprecated
    public static final int CLIENT_STATUS_ERROR = CLIENT_STATUS_TYPE + 0xffff;
    /**
     * 识别被取消
     */
    public static final int CLIENT_STATUS_USER_CANCELED = CLIENT_STATUS_TYPE + 0xf000;
    /**
     * 空闲状态
     */
    public static final int CLIENT_STATUS_NONE = CLIENT_STATUS_TYPE + 1;

    /**
     * Equals ERROR_RECORDER + 3, so it belongs to the recorder error range.
     */
    public static final int ERROR_BLUETOOTH_UNAVAILABLE = 0x30003;

    /**
     * Network status codes are offsets from 0x10000, for example NETWORK_STATUS_START is 0x10001.
     */
    private static final int NETWORK_STATUS_TYPE = 0x10000;
    /**
     * 网络开始
     */
    public static final int NETWORK_STATUS_START = NETWORK_STATUS_TYPE + 1;
    /**
     * 网络成功接受完最后一个包
     */
    public static final int NETWORK_STATUS_FINISH = NETWORK_STATUS_TYPE + 2;
    /**
     * 网络上传完一个包
     */
    static final int NETWORK_STATUS_PACKAGE_FINISH = NETWORK_STATUS_TYPE + 3;
    /**
     * 网络错误
     */
    public static final int ERROR_NETWORK = 0x40000;
    /**
     * 网络不可用
     */
    public static final int ERROR_NETWORK_UNUSABLE = ERROR_NETWORK + 1;
    /**
     * 网络连接出错,请检查网络连接
     */
    public static final int ERROR_NETWORK_CONNECT_ERROR = ERROR_NETWORK + 2;
    /**
     * 网络错误解析错误(服务器返回数据).
     */
    public static final int ERROR_NETWORK_PARSE_EERROR = ERROR_NETWORK + 4;

    /**
     * 网络错误解析错误(服务器返回数据).
     */
    public static final int ERROR_NETWORK_PARSE_ERROR = ERROR_NETWORK + 4;
    /**
     * 网络问题导致Timeout
     */
    public static final int ERROR_NETWORK_TIMEOUT = ERROR_NETWORK + 5;

    /**
     * 录音错误
     */
    public static final int ERROR_RECORDER = 0x30000;
    /**
     * 录音设备不可用
     */
    public static final int ERROR_RECORDER_UNAVAILABLE = ERROR_RECORDER + 1;
    /**
     * 录音被截断
     */
    public static final int ERROR_RECORDER_INTERCEPTED = ERROR_RECORDER + 2;

    /**
     * 客户端错误
     */
    public static final int ERROR_CLIENT = 0x20000;
    /**
     * 客户端未知错误
     */
    public static final int ERROR_CLIENT_UNKNOWN = ERROR_CLIENT + 1;
    /**
     * 没有检测到语音
     */
    public static final int ERROR_CLIENT_NO_SPEECH = ERROR_CLIENT + 2;
    /**
     * 说话时间太短
     */
    public static final int ERROR_CLIENT_TOO_SHORT = ERROR_CLIENT + 3;
    /**
     * 说话时间太长
     */
    public static final int ERROR_CLIENT_TOO_LONG = ERROR_CLIENT + 4;
    /**
     * JNI相关错误
     */
    public static final int ERROR_CLIENT_JNI_EXCEPTION = ERROR_CLIENT + 5;

    /**
     * 整个流程耗时过长
     */
    public static final int ERROR_CLIENT_WHOLE_PROCESS_TIMEOUT = ERROR_CLIENT + 6;

    /**
     * 服务端错误
     */
    public static final int ERROR_SERVER = 0x50000;
    /**
     * 请求server出现客户端参数问题。
     */
    public static final int ERROR_SERVER_PARAMETER_ERROR = ERROR_SERVER + 0x3001;
    /**
     * 服务器后端问题
     */
    public static final int ERROR_SERVER_BACKEND_ERROR = ERROR_SERVER + 0x3002;
    /**
     * 服务端识别错误
     */
    public static final int ERROR_SERVER_RECOGNITION_ERROR = ERROR_SERVER + 0x3003;
    /**
     * 没有使用正确的APP_NAME注册
     */
    public static final int ERROR_SERVER_INVALID_APP_NAME = ERROR_SERVER + 0x3004;
    /**
     * 音频质量有问题
     */
    public static final int ERROR_SERVER_SPEECH_QUALITY_ERROR = ERROR_SERVER + 0x3005;
    /**
     * 音频时长超过限制
     */
    public static final int ERROR_SERVER_SPEECH_TOO_LONG = ERROR_SERVER + 0x3006;

    private static final int ERROR_WHOLE_PROCESS_TIMEOUT = 0x60000;

    /**
     * Buffer size of each PipedInputStream in bytes, 0x8400 = 33792; writes block once the reader
     * falls this far behind.
     */
    private static final int PIPE_SIZE = 0x8400;

    // 最大音量，超过直接设为最大档
    private static final int MAX_POWER = 5000;
    private static final int NUM_USER_DATA_SERVER_SAVED = 5;
    private static final int HUNDRED = 100;

    // 网络状态
    private static final int NETWORK_IDLE = 0;
    private static final int NETWORK_STARTED = 1;
    private static final int NETWORK_FINISHED = 2;
    private static final int NETWORK_ERROR = 3;

    /**
     * Only reset writes this field in the code shown, and it always sets it back to NETWORK_IDLE.
     */
    private int mNetworkStatus = NETWORK_IDLE;
    // 客户端状态
    private static int mRecognitionStatus;

    private VoiceClientStatusChangeListener mListener;

    private VoiceRecognitionConfig mConfig;

    private Context mContext;

    private String mServerUniqueID = "";

    /**
     * Static and public, so feedAudioBuffer and getExtSource share one pipe pair. Each of them
     * creates the pair lazily when either end is null.
     */
    public static PipedInputStream mPipedInputStream;

    public static PipedOutputStream mPipedOutputStream;

    /**
     * Set when asr.finish has been handled, so the following asr.exit does not also report
     * CLIENT_STATUS_USER_CANCELED. asr.exit clears it again for the next session.
     */
    private boolean callbackFinish = false;

    @SuppressWarnings("unused")
    private float rmsdB;

    // 记录实时音量，方便主动获取音量
    long mLatestPower;

    /**
     * These credentials are only used by buildArgs, which appends them to the engine args on the
     * next start.
     */
    private String apiKey;
    private String secretKey;
    private String bua;

    /**
     * Internal event codes passed to the private onEvent. They are not engine event names.
     */
    private static final int EVENT_ERROR = 11;
    private static final int EVENT_ENGINE_SWITCH = 12;

    /**
     * Negative error codes that the engine reports in the reason text; onEvent maps each one to a
     * public ERROR_SERVER constant.
     */
    private static final int ERR_NO_3001 = -3001;
    private static final int ERR_NO_3002 = -3002;
    private static final int ERR_NO_3003 = -3003;
    private static final int ERR_NO_3004 = -3004;
    private static final int ERR_NO_3005 = -3005;
    private static final int ERR_NO_3006 = -3006;

    private static final String TAG = "VoiceRecognitionClient";
    /**
     * Private so that getInstance controls creation. It creates the engine under the name "asr"
     * and registers the one MyEventListener through which all engine events flow back into this
     * object.
     */
    private VoiceRecognitionClient(Context context) {
        mContext = context;
        mRecognitionStatus = RECOGNITION_STATUS_IDLE;
        asr = EventManagerFactory.create(mContext, "asr");
        asr.registerListener(new MyEventListener());
    }

    public interface VoiceClientStatusChangeListener extends NoProGuard {

        /**
         * 识别工作状态回调函数
         *
         * @param status
         *          常量，值类型为int
         * @param obj
         *          与状态对应的数据
         */
        public void onClientStatusChange(int status, Object obj);

        /**
         * 发生错误时回调函数
         *
         * @param errorType
         *          错误类型常量
         * @param errorCode
         *          错误码
         */
        public void onError(int errorType, int errorCode);

        /**
         * 网络相关的回调函数
         *
         * @param status
         *          状态码
         * @param obj
         *          传递的数据
         */
        public void onNetworkStatusChange(int status, Object obj);
    }

    /**
     * Always throws. Audio is now supplied through feedAudioBuffer or the engine's own recorder.
     */
    @Deprecated
    private synchronized void postData(byte[] data, boolean packFter, boolean packBfor, boolean isLast)
            throws Exception {
        throw new Exception(
                "The new version sdk do not surpport this method any more");
    }

    /**
     * Passes a fresh placeholder object because listeners only need the status code here.
     */
    private void onBeginningOfSpeech() {
        Object obj = new Object();
        mListener.onClientStatusChange(CLIENT_STATUS_SPEECH_START, obj);
    }

    /**
     * Translates an internal error or engine-switch event into listener calls, then always calls
     * reset, even after an engine switch.
     */
    private void onEvent(int eventType, Bundle params) {

        switch (eventType) {
            case EVENT_ERROR:
                // 从 reason 字段中解析错误码
                String parameter = params.get("reason") + "";
                String[] errorItems = parameter.split(",");

                int errorCode = 0;
                for (int i = 0; i < errorItems.length; i++) {
                    if (errorItems[i].startsWith("reason:")) {
                        // Takes everything from the ninth character of the item onward. For
                        // example, the item "reason: -3001" gives "-3001", which decodes to -3001
                        // and maps to ERROR_SERVER_PARAMETER_ERROR. Integer.decode also accepts a
                        // 0x prefix and throws NumberFormatException on non-numeric text.
                        errorCode = Integer.decode(errorItems[i].substring(8));
                        break;
                    }
                }

                switch (errorCode) {
                    case ERR_NO_3001:
                        mListener.onError(ERROR_SERVER,
                                ERROR_SERVER_PARAMETER_ERROR);
                        break;
                    case ERR_NO_3002:
                        mListener.onError(ERROR_SERVER,
                                ERROR_SERVER_BACKEND_ERROR);
                        break;
                    case ERR_NO_3003:
                        mListener.onError(ERROR_SERVER,
                                ERROR_SERVER_RECOGNITION_ERROR);
                        break;
                    case ERR_NO_3004:
                        mListener.onError(ERROR_SERVER,
                                ERROR_SERVER_INVALID_APP_NAME);
                        break;
                    case ERR_NO_3005:
                        mListener.onError(ERROR_CLIENT,
                                ERROR_SERVER_SPEECH_QUALITY_ERROR);
                        break;
                    case ERR_NO_3006:
                        mListener.onError(ERROR_SERVER,
                                ERROR_SERVER_SPEECH_TOO_LONG);
                        break;
                    // These cases compare against the public positive codes, so an engine reason
                    // that already carries such a code, for example 0x20002, is passed through
                    // with its matching error type.
                    case ERROR_CLIENT_UNKNOWN:
                        mListener.onError(ERROR_CLIENT,
                                ERROR_CLIENT_UNKNOWN);
                        break;
                    case ERROR_CLIENT_NO_SPEECH:
                        mListener.onError(ERROR_CLIENT,
                                ERROR_CLIENT_NO_SPEECH);
                        break;
                    case ERROR_CLIENT_TOO_SHORT:
                        mListener.onError(ERROR_CLIENT,
                                ERROR_CLIENT_TOO_SHORT);
                        break;
                    case ERROR_CLIENT_TOO_LONG:
                        mListener.onError(ERROR_CLIENT, ERROR_CLIENT_TOO_LONG);
                        break;
                    case ERROR_RECORDER_UNAVAILABLE:
                        mListener.onError(ERROR_RECORDER,
                                ERROR_RECORDER_UNAVAILABLE);
                        break;
                    case ERROR_CLIENT_JNI_EXCEPTION:
                        mListener.onError(ERROR_CLIENT,
                                ERROR_CLIENT_JNI_EXCEPTION);
                        break;
                    case ERROR_NETWORK_UNUSABLE:
                        mListener.onError(ERROR_NETWORK,
                                ERROR_NETWORK_UNUSABLE);
                        break;
                    case ERROR_NETWORK_CONNECT_ERROR:
                        mListener.onError(ERROR_NETWORK,
                                ERROR_NETWORK_CONNECT_ERROR);
                        break;
                    case ERROR_NETWORK_PARSE_ERROR:
                        mListener.onError(ERROR_NETWORK,
                                ERROR_NETWORK_PARSE_ERROR);
                        break;
                    case ERROR_CLIENT_WHOLE_PROCESS_TIMEOUT:
                        mListener.onError(ERROR_CLIENT,
                                ERROR_CLIENT_WHOLE_PROCESS_TIMEOUT);
                        break;
                    // Any code not listed here, including 0, is reported as a speech quality
                    // error.
                    default:
                        mListener.onError(ERROR_SERVER,
                                ERROR_SERVER_SPEECH_QUALITY_ERROR);
                        break;
                }
                break;

            case EVENT_ENGINE_SWITCH:
                int engineType = params.getInt("engine_type");
                Log.d(TAG,
                        "*引擎切换至"
                                + (engineType == 0 ? "在线" : "离线"));
                break;

        }
        reset();
    }

    /**
     * 结束语音识别,等待服务器返回结果。
     */
    public void speakFinish() {
        // Sends a stop only while the session has not passed SPEECH_STARTED, i.e. idle, tone or
        // started. After the engine has reported end of speech it is already finishing and needs
        // no stop.
        if (mRecognitionStatus <= RECOGNITION_STATUS_SPEECH_STARTED) {
            if (asr != null) {
                asr.send("asr.stop", null, null, 0, 0);
            }
        }
        // Resets local state right away; the final result or error still arrives later through the
        // listener.
        reset();
    }

    /**
     * 传入录音数据
     *
     * @param buffer the buffer
     * @param offset the offset
     * @param length the length
     * @throws Exception
     */
    public synchronized void feedAudioBuffer(byte[] buffer, int offset, int length)
            throws Exception {
        // Writes may block on a full pipe or sleep for 500 ms, so they must not run on the main
        // looper thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new Exception("This method should not run on UI thread");
        }

        try {
            if (mPipedInputStream == null || mPipedOutputStream == null) {
                mPipedInputStream = new PipedInputStream(PIPE_SIZE);
                mPipedOutputStream = new PipedOutputStream();
                mPipedOutputStream.connect(mPipedInputStream);
            }

            // Throttle: on every 32nd call the writer sleeps 500 ms before writing, then the count
            // starts again from zero.
            counter++;

            if (counter >= 32) {
                Thread.sleep(500);
                counter = 0;
            }
            // PipedOutputStream.write blocks while the 33792-byte buffer is full. It throws
            // IOException if the pipe is closed or its reading thread has died.
            mPipedOutputStream.write(buffer, offset, length);
        } catch (Exception e) {
            // 由于有可能Piped已经关闭，所以重建
            mPipedInputStream = null;
            mPipedOutputStream = null;
            counter = 0;
            System.gc();
            throw new Exception(e.getMessage() + " Piped closed");
        }
    }

    /**
     * Write counter for the throttle in feedAudioBuffer; it is changed only inside that
     * synchronized method.
     */
    int counter = 0;

    public long getCurrentDBLevelMeter() {
        long power = 0L;
        // With no config yet, or with isToComputeVoicePower set, the raw volume is capped at
        // MAX_POWER and divided by 50, giving 0 to 100. For example, 7000 is capped to 5000 and
        // gives 100, while 1234 gives 24.
        if (mConfig == null || mConfig.isToComputeVoicePower) {
            power = MAX_POWER < mLatestPower ? MAX_POWER : mLatestPower;
            power = power / 50;
        }
        return power;
    }

    /**
     * 获取识别结果ID
     *
     * @return 从识别结果中获取到的ID,否则为空串
     */
    public String getServerUniqueID() {
        // Stays "" until a final result contains a corpus_no value. reset does not clear it, so it
        // keeps the last session's ID.
        return mServerUniqueID;
    }

    private void onEndOfSpeech() {
        Object obj = new Object();
        mListener.onClientStatusChange(CLIENT_STATUS_SPEECH_END, obj);
    }

    private void onBufferReceived(byte[] buffer) {
        // Hands the engine's data array to the listener as is, without applying the offset or
        // length from the event.
        mListener.onClientStatusChange(CLIENT_STATUS_AUDIO_DATA, buffer);
    }

    private void onRmsChanged(float rmsdB) {
        // Truncates toward zero, for example 37.9 becomes 37. getCurrentDBLevelMeter reads this
        // value later.
        mLatestPower = (long) rmsdB;
    }

    /**
     * Parses the final result and its ID, then always notifies CLIENT_STATUS_FINISH and resets. If
     * parsing throws, the listener receives null.
     */
    private void onResults(Bundle results) {
        final String mResultString = results.getString("origin_result");
        Object results2 = null;
        try {
            results2 = getFinalCandidates(mResultString);
            mServerUniqueID = getIDFromResult(mResultString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onClientStatusChange(CLIENT_STATUS_FINISH, results2);
        reset();
    }

    private Object getFinalCandidates(String mResultString) throws Exception {
        // If the parsed result is not a FinalResult, the caller gets this plain placeholder object
        // rather than null.
        Object results = new Object();
        // 解析final_result
        Parser parser = new Parser();
        Results.Result r = parser.parse(mResultString);
        if (r instanceof Results.FinalResult) {
            results = ((Results.FinalResult)r).getResultForSdk1x();
        }
        return results;
    }

    private Object getTempCandidates(String mResultString) throws Exception {
        // As in getFinalCandidates, any parsed type other than RunningResult yields a placeholder
        // object.
        Object results = new Object();

        // 解析temp_result
        Parser parser = new Parser();
        Results.Result r = parser.parse(mResultString);
        if (r instanceof Results.RunningResult) {
            results = ((Results.RunningResult)r).resultForSdk1X;
        }
        return results;
    }

    private String getIDFromResult(String results) throws JSONException {
        // The greedy ".*" makes this match the last corpus_no key in the text. Only word
        // characters directly after the colon are captured, so {"corpus_no":12345} gives "12345",
        // while a quoted value gives "".
        Pattern p = Pattern.compile(".*corpus_no\":(\\w*)");
        Matcher m = p.matcher(results);
        if (m.find()) {
            mServerUniqueID = m.group(1);
        }
        return mServerUniqueID;
    }

    /**
     * Unlike onResults, this does not reset, because partial results arrive in the middle of a
     * session.
     */
    private void onPartialResults(Bundle partialResults) {
        Object results2 = null;
        final String mResultString = partialResults.getString("origin_result");
        Log.d(TAG, "onPartialResults:" + mResultString);
        try {
            results2 = getTempCandidates(mResultString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onClientStatusChange(CLIENT_STATUS_UPDATE_RESULTS, results2);
    }

    private void onReadyForSpeech(Bundle params) {
        // Passes an empty Bundle; the status code alone signals that recording can start.
        mListener
                .onClientStatusChange(CLIENT_STATUS_START_RECORDING, params);
    }

    /**
     * Clears only the session state. Listener, config, server ID, callbackFinish and the pipes are
     * left alone.
     */
    private void reset() {
        mNetworkStatus = NETWORK_IDLE;
        mRecognitionStatus = RECOGNITION_STATUS_IDLE;
        mLatestPower = 0;
    }

    private boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission. A null active network counts as disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 获取client lib版本号
     *
     * @return 版本号
     */
    public String getLibVer() {
        return "2.1.21.20170112_3ad14de_beta";
    }

    /**
     * 开始录音识别。
     */
    public int startVoiceRecognition(VoiceClientStatusChangeListener listener,
                                     VoiceRecognitionConfig config) {
        // Checks run in this order, so a null listener is reported even while busy, and a busy
        // client is reported before any network check.
        if (mContext == null) {
            return START_WORK_RESULT_RELEASED;
        }
        if (listener == null || config == null) {
            return START_WORK_RESULT_NULL_LISTENER;
        }
        if (mRecognitionStatus != RECOGNITION_STATUS_IDLE) {
            return START_WORK_RESULT_RECOGNITING;
        }
        if (!isNetWorkConnected(mContext)) {
            return START_WORK_RESULT_NET_UNUSABLE;
        }

        // Listener and config are replaced only after all checks pass, so a rejected call leaves
        // the previous session's listener in place.
        mConfig = config;
        mListener = listener;
        Intent intent = buildArgs(mConfig);
        String params = getArgs(intent);
        // 日志中不输出secret
        String logParams = params;
        // Masks every occurrence of the secret in the logged copy only; the engine still receives
        // the real params.
        if (secretKey != null && !secretKey.equals("")) {
            logParams = logParams.replace(secretKey, "******");
        }
        Log.d(TAG,
                "params = " + logParams);

        // Cancels any session the engine may still hold before starting, so two sessions never
        // overlap inside the engine.
        asr.send("asr.cancel", null, null, 0, 0);
        asr.send("asr.start", params, null, 0, 0);
        // Set here, before asr.enter arrives, so a second start call made immediately afterwards
        // is rejected with START_WORK_RESULT_RECOGNITING.
        mRecognitionStatus = RECOGNITION_STATUS_STARTED;
        return START_WORK_RESULT_WORKING;

    }

    /**
     * Turns each engine event name into a call on the outer client. The checks are independent
     * ifs, and each event name matches at most one of them.
     */
    class MyEventListener implements EventListener {

        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            try {
                if ("asr.partial".equals(name)) {

                    // Partial and final events carry their result as a nested origin_result
                    // object, which is re-serialized into a Bundle for onPartialResults and
                    // onResults.
                    final JSONObject json = new JSONObject(params);
                    JSONObject result = json.getJSONObject("origin_result");
                    Bundle bundle = new Bundle();
                    bundle.putString("origin_result", result.toString());
                    onPartialResults(bundle);
                }

                if ("asr.finish".equals(name)) {
                    Log.d(TAG, "final results:" + params);
                    JSONObject json = new JSONObject(params);
                    // A missing error field counts as 0, i.e. success. Any non-zero value sends
                    // the desc text through onEvent as an EVENT_ERROR reason.
                    int error = json.optInt("error", 0);
                    if (error == 0) {
                        JSONObject result = json.getJSONObject("origin_result");
                        Bundle bundle = new Bundle();
                        bundle.putString("origin_result", result.toString());
                        onResults(bundle);
                    } else {
                        String reason = json.getString("desc");
                        Bundle bundle = new Bundle();
                        bundle.putString("reason", reason);
                        VoiceRecognitionClient.this.onEvent(EVENT_ERROR, bundle);
                    }
                    // Set after both the success and the error path, so that the closing asr.exit
                    // is not reported as a cancel.
                    callbackFinish = true;
                }

                if ("asr.enter".equals(name)) {
                    mRecognitionStatus = RECOGNITION_STATUS_STARTED;
                }

                if ("asr.ready".equals(name)) {
                    Bundle bundle = new Bundle();
                    onReadyForSpeech(bundle);
                }

                // The listener is notified before the state changes, so it still sees
                // RECOGNITION_STATUS_STARTED during the callback.
                if ("asr.begin".equals(name)) {
                    onBeginningOfSpeech();

                    mRecognitionStatus = RECOGNITION_STATUS_SPEECH_STARTED;
                }

                if ("asr.volume".equals(name)) {
                    final JSONObject json = new JSONObject(params);
                    float volume = (float)json.getDouble("volume");
                    onRmsChanged(volume);
                }

                if ("asr.audio".equals(name)) {
                    onBufferReceived(data);
                }

                // SPEECH_ENDED is above SPEECH_STARTED, so speakFinish no longer sends asr.stop
                // from here on.
                if ("asr.end".equals(name)) {
                    onEndOfSpeech();

                    mRecognitionStatus = RECOGNITION_STATUS_SPEECH_ENDED;

                }

                if ("asr.exit".equals(name)) {
                    // An exit that had no finish before it, such as after stopVoiceRecognition, is
                    // reported as CLIENT_STATUS_USER_CANCELED. The mListener check covers exits
                    // that arrive before any start set a listener.
                    if (!callbackFinish) {
                        if (mListener != null) {
                            mListener
                                    .onClientStatusChange(CLIENT_STATUS_USER_CANCELED, new Object());
                        }
                    }
                    callbackFinish = false;
                }

            } catch (JSONException e) {
                // Malformed event JSON is rethrown unchecked, so it propagates out of the engine's
                // callback instead of being ignored.
                throw new android.util.AndroidRuntimeException(e);
            }

        }
    }

    /**
     * Reads the intent from mConfig, which startVoiceRecognition assigns just before calling this.
     * It adds the key, secret and UA options to the intent's "args" extra and returns the same
     * intent.
     */
    private Intent buildArgs(VoiceRecognitionConfig vrc) {
        Intent intent = mConfig.getIntent();
        // Because this extra is always set, the intent always has extras, and getArgs can call
        // keySet without a null check.
        intent.putExtra("outfile", "sdcard/outfile.pcm");
        String args = intent.getStringExtra("args");
        StringBuilder sb = new StringBuilder();
        // Each option is added only when its value is non-empty and not already somewhere in args.
        // For example, args "--x 1" with apiKey "k" becomes "--x 1 --decoder-server.key k".
        if (apiKey != null && !apiKey.equals("")
                && (args == null || !args.contains(apiKey))) {
            sb.append(" --decoder-server.key " + apiKey);
        }

        if (secretKey != null && !secretKey.equals("")
                && (args == null || !args.contains(secretKey))) {
            sb.append(" --decoder-server.secret " + secretKey);
        }

        if (bua != null && !bua.equals("")
                && (args == null || !args.contains(bua))) {
            sb.append(" --decoder-server.bua " + bua);
        }

        // The intent's args and the args field change only when at least one option was appended.
        if (sb.length() != 0) {
            if (args != null && !args.equals("")) {
                this.args = args + sb.toString();
            } else {
                this.args = sb.toString();
            }
            intent.putExtra("args", this.args);
        }

        return intent;
    }

    /**
     * Copies every intent extra into a JSON object keyed by the extra's name. An extra that
     * JSONObject.put rejects is silently left out of the result.
     */
    private String getArgs(Intent intent) {
        Bundle bl = intent.getExtras();
        JSONObject json = new JSONObject();
        Set<String> keys = bl.keySet();
        for (String key : keys) {
            try {
                json.put(key, bl.get(key));
            } catch (JSONException e) {}
        }
        return json.toString();
    }

    /**
     * Takes effect on the next startVoiceRecognition, through buildArgs.
     */
    public void setTokenApis(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    Handler mhandler;
    Handler mTimeOutHandler;
    /**
     * Last argument string that buildArgs wrote into the intent.
     */
    String args;

    /**
     * 获取VoiceRecognitionClient实例,即使多次获取,也只会返回同一个
     *
     * @param applicationContext
     *          Context
     * @return VoiceRecognitionClient
     */
    public static synchronized VoiceRecognitionClient getInstance(Context applicationContext) {
        // Only the first call's context is kept; later calls return the same instance and ignore
        // their argument.
        if (sInstance == null) {
            sInstance = new VoiceRecognitionClient(applicationContext);
        }
        return sInstance;
    }

    private static VoiceRecognitionClient sInstance;

    /**
     * 释放类对象，清空VoiceRecognitionClient实例
     */
    public static synchronized void releaseInstance() {
        // Only drops the static reference. The engine, the static pipes and the static recognition
        // status are left as they are.
        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * 取消识别
     */
    public void stopVoiceRecognition() {
        // Cancels rather than stops, so no final result is expected. If the engine then emits
        // asr.exit without asr.finish, the listener gets CLIENT_STATUS_USER_CANCELED.
        if (asr != null) {
            asr.send("asr.cancel", null, null, 0, 0);
        }
        reset();
    }

    /**
     * Stored for buildArgs and sent as --decoder-server.bua on the next start.
     */
    public void setBrowserUa(String ua) {
        this.bua = ua;
    }

    /**
     * @throws Exception 该方法已不再支持
     */
    @Deprecated
    public void updateLocaiton() throws Exception {
        // Always throws, as does postData.
        throw new Exception(
                "The new version sdk do not surpport this method any more");
    }

    /**
     * Returns the reading end of the pipe that feedAudioBuffer writes to, creating the pair if
     * needed. If connect fails, the error is only printed and the unconnected input stream is
     * still returned.
     */
    public static PipedInputStream getExtSource() {
        if (mPipedInputStream == null || mPipedOutputStream == null) {
            mPipedInputStream = new PipedInputStream(PIPE_SIZE);
            mPipedOutputStream = new PipedOutputStream();
            try {
                mPipedOutputStream.connect(mPipedInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mPipedInputStream;
    }
}
