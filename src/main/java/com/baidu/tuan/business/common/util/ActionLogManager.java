/*
 * Collects user actions, durations, values, HTTP and MAPI request records and crashes as LogEntry
 * objects in memory, then saves them to the "log_json" file cache and uploads that file to the log
 * endpoint. Each recorder is synchronized on the singleton and does nothing when the logging
 * preference is off; saveLogs has no such check. saveLogs moves the in-memory list into the file
 * as Base64 JSON segments, each ending in "|", and raises pendingCount for each one. uploadLogs
 * reads the file back into one payload and posts it, and this object is the callback: onSuccess
 * deletes the file, showError counts failures. startAction and endAction pair up through a key
 * built from the context and the action hash.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiFormInput;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.client.NetworkClient;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为日志管理
 */
public class ActionLogManager extends  BaseCallback<BaseResponse2> {
    
    private static ActionLogManager instance;
    /**
     * Number of entries written to the file since the last successful upload or discard;
     * uploadLogs uploads once it reaches 200.
     */
    private AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Entries recorded but not yet written to the file; saveLogs clears it only after a successful
     * append.
     */
    private List<LogEntry> logs = new ArrayList<LogEntry>();
    
    /**
     * Started actions waiting for endAction, keyed by the combined context/action hash.
     */
    private SparseArray<PendingAction> pendingActions = new SparseArray<PendingAction>();
    /**
     * The upload currently in flight, or null; only one is tracked at a time.
     */
    private Request2 request;
    
    private ActionLogManager() {
    }
    
    /**
     * Lazily creates the single shared manager; all recording methods synchronize on this
     * instance.
     */
    public static ActionLogManager getInstance() {
        if (instance == null) {
            synchronized (ActionLogManager.class) {
                if (instance == null) {
                    instance = new ActionLogManager();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Cancels the tracked upload and forgets it, so a later upload or save starts from no pending
     * request.
     */
    private void cancelRequest() {
        if(request != null) {
            NetworkClient.getInstance().cancel(request, true);
        }
        request = null;
    }
    
    /**
     * 日志是否开启
     */
    private boolean isLogEnabled() {
        return BUApplication.getPreference().isActionLogEnabled();
    }
    
    /**
     * 收集日志
     */
    private String buildLogPayload() {
        // The file holds segments such as "seg1|seg2|". Each segment decodes to one LogEntry JSON
        // object, and together they form the "usrlog" array.
        JSONArray usrlog = new JSONArray();
        String json = JsonFileCache.readFile(BUApplication.getInstance2(), "log_json");
        if (!TextUtils.isEmpty(json)) {
            // split drops the trailing empty string, so "seg1|seg2|" yields exactly two segments.
            String[] contents = json.split("\\|");
            if (contents != null && contents.length > 0) {
                for (String content : contents) {
                    try {
                        // A segment that fails to decode or parse is skipped, and the remaining
                        // segments are still collected.
                        byte[] bytes = Base64Util.decode(content);
                        json = new String(bytes);
                        usrlog.put(new JSONObject(json));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
            }
        }
        
        // Payload shape is {"bslog": device info, "usrlog": [entries]}. Entries still in the
        // in-memory list are not included until saveLogs has run.
        JSONObject payload = new JSONObject();
        try {
            payload.put("bslog", buildDeviceInfo());
            payload.put("usrlog", usrlog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return payload.toString();
    }
    
    /**
     * Device and app facts sent once per upload rather than per entry: screen size, dpi, channel,
     * versions, cuid and last location.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject device = new JSONObject();
        try {
            device.put("os", "android");
            String device2 = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
            device.put("device", device2);
            device.put("sw", BUApplication.getPreference().getDeviceWidth());
            device.put("sh", BUApplication.getPreference().getDeviceHeight());
            device.put("dpi", BUApplication.getPreference().getDensityDpi());
            device.put("channel", BUApplication.getInstance2().getChannel());
            device.put("appv", AppUtils.getVersionName());
            device.put("appn", BUApplication.getInstance2().getPackageName());
            device.put("osv", android.os.Build.VERSION.RELEASE);
            device.put("udid", NetworkUtil2.getCuid());
            
            LocationManager.LocationInfo location = LocationManager.getInstance4().getLastLocation();
            // A known location is sent as strings; without one, the numbers 0 are sent instead.
            if (location != null) {
                device.put("lat", "" + location.latitude);
                device.put("lng", "" + location.longitude);
            } else {
                device.put("lat", 0);
                device.put("lng", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return device;
    }
    
    /**
     * 开始一次行为，行为需要标记在指定context和id下
     * @param context 一般为Activity
     * @param action 行为id
     */
    public synchronized void startAction(Context context, String action) {
        if (!isLogEnabled()) {
            return;
        }
        
        try {
            // Without an action id there is nothing to key on, so the call is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // With a null context the key is just the action hash. Otherwise it is (contextHash <<
            // 16) | (actionHash & 0xFFFF), so only the low 16 bits of each hash count. Example:
            // context hash 0x0000ABCD and action hash 0x12345678 give key 0xABCD5678.
            int key = 0;
            if (context == null) {
                key = action.hashCode();
            } else {
                int actionHash = action.hashCode() & 0xFFFF;

                int contextHash = context.hashCode() << 16;
                key = contextHash | actionHash;
            }
            PendingAction pendingAction = pendingActions.get(key);
            // A repeated start for the same key keeps the first start time, so the duration runs
            // from the earliest start.
            if (pendingAction == null) {
                pendingAction = new PendingAction();
                pendingAction.actionId = action;
                pendingAction.startTime = ServerTimeManager.getServerTime();
                
                pendingActions.put(key, pendingAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 结束一次行为，在指定context下面的指定id过程。
     * @param context 一般为Activity
     * @param action 行为id
     */
    public synchronized void endAction(Context context, String action) {
        if (!isLogEnabled()) {
            return;
        }
        
        try {
            if (TextUtils.isEmpty(action)) {
                return;
            }
            
            // Must build the key exactly as startAction does, or the pending start is never found.
            int key = 0;
            if (context == null) {
                key = action.hashCode();
            } else {
                int actionHash = action.hashCode() & 0xFFFF;

                int contextHash = context.hashCode() << 16;
                key = contextHash | actionHash;
            }
            
            // The pending start is removed in every case. If startAction was never called for this
            // key, no entry is logged.
            PendingAction pendingAction = pendingActions.get(key);
            pendingActions.remove(key);
            if (pendingAction != null) {
                LogEntry log = LogEntry.create();
                log.actionId = action;
                log.opTime = pendingAction.startTime;
                // Both times come from server time. Example: started at 10_000 and ended at 13_500
                // gives keepTime 3500 and opTime 10_000.
                log.keepTime = ServerTimeManager.getServerTime() - pendingAction.startTime;
                log.type = 2;
                logs.add(log);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 设置行为的执行状态码，比如针对网络请求的成功失败，可以通过这个接口标记
     * @param action 行为id
     * @param status 结果码
     */
    public synchronized void logActionStatus(String action, int status) {
        if (!isLogEnabled()) {
            return;
        }
        try {
            // Type 3 entry with count 1 and value 0; the status code carries the result.
            LogEntry log = LogEntry.create();
            log.actionId = action;
            log.actionCount = 1;
            log.actionValue = 0;
            log.opTime = ServerTimeManager.getServerTime();
            log.type = 3;
            log.statusCode = status;
            logs.add(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 标记行为次数和数值
     * @param action 行为id
     * @param count 行为发生次数
     * @param value 行为结果值
     */
    public synchronized void logActionValue(String action, int count, double value) {
        if (!isLogEnabled()) {
            return;
        }

        try {
            // Type 3 entry like logActionStatus, but carrying the caller's count and value and
            // leaving statusCode at 0.
            LogEntry log = LogEntry.create();
            log.actionId = action;
            log.actionCount = count;
            log.actionValue = value;
            log.opTime = ServerTimeManager.getServerTime();
            log.type = 3;
            logs.add(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 标记该行为使用的时间长度，比如查看屏幕的时间
     * @param action 行为id
     * @param duration 毫秒
     */
    public synchronized void logActionDuration(String action, long duration) {
        if (!isLogEnabled()) {
            return;
        }

        try {
            // Type 2 entry carrying the caller's duration. Unlike endAction it sets no opTime, so
            // that field stays 0.
            LogEntry log = LogEntry.create();
            log.actionId = action;
            log.keepTime = duration;
            log.type = 2;
            logs.add(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 记录一次HTTP请求日志
     */
    public synchronized void logHttpTransaction(Request2 request, RequestResult result) {
        if (!isLogEnabled()) {
            return;
        }

        if (request == null) {
            return;
        }
        
        try {
            // Type 1 entry describing one okhttp request and its result.
            LogEntry log = LogEntry.create();

            okhttp3.Request realRequest = request.getRequest();
            boolean logEnable = true;
            if (realRequest != null) {
                if (realRequest.body() != null) {
                    // contentLength can itself be -1 when the length is unknown; a request without
                    // a body is recorded as -1 as well.
                    log.postSize = realRequest.body().contentLength();
                } else {
                    log.postSize = -1;
                }
                
                Map<String, Object> headers = request.getHeaders();
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        // A "logEnable" header equal to "false" suppresses the record entirely.
                        if (!TextUtils.isEmpty(key) && TextUtils.equals(key, "logEnable")) {
                            String action = (String) headers.get(key);
                            if (TextUtils.equals(action, "false")) {
                                logEnable = false;
                            }
                            break;
                        }
                    }
                }
            }
            
            if (!logEnable) {
                return;
            }
            
            log.actionId = request.getUrl();
            log.opTime = request.getStartTime();
            // Duration uses the device clock against the request's own start time, not server
            // time.
            log.keepTime = System.currentTimeMillis() - request.getStartTime();

            if (result != null && result.getResponse() != null) {
                okhttp3.Response realResponse = result.getResponse();
                if (realResponse.body() != null) {
                    log.receiveSize = realResponse.body().contentLength();
                } else {
                    log.receiveSize = -1;
                }
                
                // jsonCode is the "code" field of the body parsed as BaseResponse2. It is -1 when
                // there is no body or the body does not parse.
                if (result.getBody() != null) {
                    String json = new String(result.getBody());
                    BaseResponse2 baseData = CommonUtils.fromJson2(BaseResponse2.class, json);
                    if (baseData != null) {
                        log.jsonCode = baseData.code;
                    } else {
                        log.jsonCode = -1;
                    }
                } else {
                    log.jsonCode = -1;
                }
                
                log.statusCode = result.getResponse().code();
                
                // The server's "transId" header, when present, is kept as the trace id.
                String transId = result.getResponse().header("transId");
                if (!TextUtils.isEmpty(transId)) {
                    log.traceId = transId;
                }
                
            } else {
                // With no response at all the entry records jsonCode -1, size 0 and status 0.
                log.jsonCode = -1;
                log.receiveSize = 0;
                log.statusCode = 0;
            }
            
            log.type = 1;
            // NA_LOGID is read from the request URL's query string, giving "" when there is no
            // request URL.
            log.logId = request.getRequestUrl() == null ? "" : request.getRequestUrl().queryParameter("NA_LOGID");
            
            logs.add(log);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 记录一次MAPI请求日志
     */
    public synchronized void logMapiTransaction(MapiRequest request, MapiResponse response) {
        if (!isLogEnabled()) {
            return;
        }

        if (request == null) {
            return;
        }
        
        try {
            LogEntry log = LogEntry.create();

            boolean logEnable = true;
            // Only form inputs are measured: postSize is the byte length of the form's string
            // form, and it stays 0 for other inputs.
            if (request.input() instanceof MapiFormInput) {
                MapiFormInput mapiPostContent = (MapiFormInput) request.input();
                log.postSize = mapiPostContent.toString().getBytes().length;
                List<NameValuePair> params = mapiPostContent.getParams();
                if (params != null) {
                    // A form parameter logEnable=false suppresses the record, just as the header
                    // does for HTTP requests.
                    for (NameValuePair nameValuePair : params) {
                        if (nameValuePair != null && 
                                CommonUtils.equalsText(nameValuePair.getName(), "logEnable") && 
                                CommonUtils.equalsText(nameValuePair.getValue(), "false")) {
                            logEnable = false;
                            break;
                        }
                    }
                }
            }
            
            if (!logEnable) {
                return;
            }
            
            log.actionId = request.url();
            log.opTime = request.getStartTime();
            log.keepTime = System.currentTimeMillis() - request.getStartTime();

            if (response != null) {
                // If the response has no raw data, receiveSize stays 0 and jsonCode is -1.
                if (response.getRawData() != null) {
                    BaseResponse2 baseData = CommonUtils.fromJson2(BaseResponse2.class, new String(response.getRawData()));
                    log.receiveSize = response.getRawData().length;
                    if (baseData != null) {
                        log.jsonCode = baseData.code;
                    } else {
                        log.jsonCode = -1;
                    }
                } else {
                    log.jsonCode = -1;
                }
                
                log.statusCode = response.statusCode();
            } else {
                log.jsonCode = -1;
                log.receiveSize = 0;
                log.statusCode = 0;
            }
            
            log.type = 1;
            
            String transId = response != null ? response.getHeader("transId") : null;
            if (!TextUtils.isEmpty(transId)) {
                log.traceId = transId;
            }
            
            // No break in this loop, so when NA_LOGID appears more than once the last value wins;
            // without one it stays "".
            String logId = "";
            if (request.headers() != null) {
                for (NameValuePair nameValuePair : request.headers()) {
                    if(nameValuePair != null && TextUtils.equals(nameValuePair.getName(), "NA_LOGID")) {
                        logId = nameValuePair.getValue();
                    }
                }
            }
            
            log.logId = logId;
            
            logs.add(log);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 记录运行时异常日志
     */
    public synchronized void logCrash() {
        if (!isLogEnabled()) {
            return;
        }
        try {
            // Type 4 marker entry; CrashHandler calls this and then saveLogs so the marker reaches
            // the file before the process dies.
            LogEntry log = LogEntry.create();
            log.actionId = "crash";
            log.opTime = ServerTimeManager.getServerTime();
            log.type = 4;

            logs.add(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存日志快照
     */
    public synchronized void saveLogs() {
        try {
            // Cancelling the in-flight upload first keeps its onSuccess from deleting the file
            // after new entries have been appended to it.
            cancelRequest();
            
            StringBuilder logsToSave = new StringBuilder();
            // Each entry becomes Gson JSON, then Base64, followed by "|". This is the format
            // buildLogPayload splits and decodes.
            for (LogEntry log : logs) {
                if (log != null) {
                    String json = CommonUtils.toJson2(log);
                    logsToSave.append(Base64Util.encode(json.getBytes())).append("|");
                    pendingCount.incrementAndGet();
                }
            }
            // If the append fails, the entries stay in memory for the next save, but pendingCount
            // has already been raised for them.
            if (JsonFileCache.appendFile(BUApplication.getInstance2(), "log_json", logsToSave.toString())) {
                logs.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 上传日志快照
     */
    public synchronized void uploadLogs() {
        if (!isLogEnabled()) {
            return;
        }
        
        boolean shouldUpload = false;
        // Uploads when 200 or more entries are pending, or when more than 600,000 ms (10 minutes)
        // have passed since the last upload. Example: last upload at T and now T+600,001 triggers
        // an upload.
        if (pendingCount.get() >= 200) {
            shouldUpload = true;
        } else if (ServerTimeManager.getServerTime() - BUApplication.getPreference().getLastLogUploadTime() > 600 * 1000) {
            shouldUpload = true;
        }

        if(shouldUpload) {
            cancelRequest();
            // Stamping the time before sending stops the time rule from firing again while this
            // upload is in flight.
            BUApplication.getPreference().setLastLogUploadTime(ServerTimeManager.getServerTime());
            Map <String, Object> params = new HashMap<String, Object>();
            params.put("userId", BUApplication.getPreference().getLoginUserId());
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            // Marks the upload itself with logEnable=false, the value the request recorders check
            // to skip logging.
            params.put("logEnable", false);
            params.put("log", buildLogPayload());
            getInstance().request = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/bmapi/logrec", params)
                    .setResponseClass(BaseResponse2.class).build();

            // This manager is the callback, so the result arrives in onSuccess or showError.
            NetworkClient.getInstance().execute(getInstance().request, this);
        }
    }
    
    @Override
    public void onSuccess(Request2 request, RequestResult result, BaseResponse2 t) {
        // After a successful upload the file and both counters are reset, starting a fresh batch.
        BUApplication.getPreference().setLastLogUploadTime(ServerTimeManager.getServerTime());
        JsonFileCache.deleteFile(BUApplication.getInstance2(), "log_json");
        BUApplication.getPreference().setLogUploadFailCount(0);
        pendingCount.set(0);
    }

    @Override
    public void showError(Request2 request, RequestResult result, String message) {
        // A zero upload time makes the next uploadLogs call pass the 10-minute rule at once. After
        // the count passes 10, that is on the 11th consecutive failure, the file is discarded and
        // counting restarts.
        BUApplication.getPreference().setLastLogUploadTime(0L);
        BUApplication.getPreference().setLogUploadFailCount(BUApplication.getPreference().getLogUploadFailCount() + 1);
        if (BUApplication.getPreference().getLogUploadFailCount() > 10) {
            JsonFileCache.deleteFile(BUApplication.getInstance2(), "log_json");
            BUApplication.getPreference().setLogUploadFailCount(0);
            pendingCount.set(0);
        }
    }
    
    /**
     * Start record for one action between startAction and endAction.
     */
    private final class PendingAction implements KeepAttr {
        String actionId;
        long startTime;
    }
    
    public static final class LogEntry implements KeepAttr, Serializable {
        
        @SerializedName("bizid")
        public long bizId = BUApplication.getPreference().getBranchBizId();
        
        @SerializedName("bizname")
        public String bizName = BUApplication.getPreference().getBranchBizName();
        
        @SerializedName("isMaster")
        public int isMaster = BUApplication.getPreference().getLoginIsMaster();
        
        @SerializedName("phone")
        public String phone = AppUtils.getPhoneNumber();
        
        @SerializedName("network")
        public String network = NetworkUtil2.getNetworkType2().toString();
        
        @SerializedName("userid")
        public String userId = BUApplication.getPreference().getLoginUserId();
        
        /**
         * Location at creation time; both stay 0 and locationSuccTime stays 0 when no location is
         * known.
         */
        @SerializedName("latInner")
        public double latInner;
        
        @SerializedName("lngInner")
        public double lngInner;

        @SerializedName("locationSuccTime")
        public long locationSuccTime;

        @SerializedName("actid")
        public String actionId;
        
        @SerializedName("jcode")
        public long jsonCode;
        
        @SerializedName("usdt")
        public long keepTime;

        @SerializedName("actcount")
        public int actionCount;
        
        @SerializedName("actmoney")
        public double actionValue;
        
        @SerializedName("postsize")
        public long postSize;
        
        @SerializedName("recsize")
        public long receiveSize;
        
        @SerializedName("opstarttime")
        public long opTime;
        
        @SerializedName("scode")
        public int statusCode;

        @SerializedName("optype")
        public int type;
        
        public String traceId;

        public String logId;

        private LogEntry() {
            LocationManager.LocationInfo locationInfo = LocationManager.getInstance4().getLastLocation();
            if (locationInfo != null) {
                latInner = locationInfo.latitude;
                lngInner = locationInfo.longitude;
                locationSuccTime = locationInfo.locationSuccTime;
            } else {
                latInner = 0;
                lngInner = 0;
            }
        }
        
        /**
         * The constructor is private, so code outside LogEntry creates entries through this
         * factory.
         */
        public static LogEntry create() {
            return new LogEntry();
        }
    }
}
