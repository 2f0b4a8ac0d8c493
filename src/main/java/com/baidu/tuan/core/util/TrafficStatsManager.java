/*
 * Measures how many bytes this app sends and receives in each session and reports the results to a
 * StatisticsService. It keeps two kinds of counts. Session totals come from the per-UID
 * TrafficStats counters, split into WiFi and mobile whenever the network changes or a save
 * happens. Callers also feed per-category header and body sizes into eight WiFi/mobile buckets.
 * sessionStart must run before pause, resume or stop, because it sets the context, the preferences
 * and the byte baseline. A pause writes a snapshot to SharedPreferences and schedules a stop 30
 * seconds later; resume cancels that stop, replays any stale snapshot and reopens the session.
 */
package com.baidu.tuan.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TrafficStatsManager {
    
    /**
     * Action id shared by both the session event and the typed-usage events.
     */
    private static final String ACTION_ID = "TrafficStats";

    /**
     * Indexes into mTypedDataInfos. The constructor adds a WiFi then a mobile bucket for each
     * entry of sDataTypes, so index = 2 * typeIndex + (mobile ? 1 : 0). For example, pic is entry
     * 2, giving WiFi 4 and mobile 5.
     */
    private static final int TYPE_COMPONENT_WIFI = 0;
    
    private static final int TYPE_COMPONENT_MOBILE = 1;
    
    private static final int TYPE_BUSINESS_LOGIC_WIFI = 2;
    
    private static final int TYPE_BUSINESS_LOGIC_MOBILE = 3;
    
    private static final int TYPE_PIC_WIFI = 4;
    
    private static final int TYPE_PIC_MOBILE = 5;
    
    private static final int TYPE_RECORD_WIFI = 6;
    
    private static final int TYPE_RECORD_MOBILE = 7;

    private static final int MESSAGE_SAVE_SESSION_LOG = 1000;
    
    /**
     * Thirty seconds in milliseconds. It is the Handler delay and also the wall-clock age limit
     * checked in checkTempSaveLog.
     */
    private static final int BACKGROUND_TIME = 30 * 1000;
    
    /**
     * Callers pass these names to saveTypedDataInSession, where they are matched ignoring case.
     * sDataTypes copies their values when the class is initialised.
     */
    public static String TYPE_COMPONENT = "component";
    
    public static String TYPE_BUSINESS_LOGIC = "business_logic";
    
    public static String TYPE_PIC = "pic";
    
    public static String TYPE_RECORD = "record";

    private static final String[] sDataTypes = { TYPE_COMPONENT, TYPE_BUSINESS_LOGIC, TYPE_PIC, TYPE_RECORD };

    private static TrafficStatsManager sInstance;
    
    /**
     * Set once the session has been reported because of the background timeout or a stale
     * snapshot; restartSession checks it on resume.
     */
    private boolean mFinishSeesionInBackground = false;

    private long mStartTime;

    /**
     * Set by onApplicationPause and reset to false only by sessionStart.
     */
    private boolean mOnPaused = false;

    /**
     * Byte-counter reading at the last attribution; calcTotalDataUsage bills the growth since then
     * to the current network.
     */
    private long mPreviousDataUsage;

    private int mUid;

    private MobileNetworkReceiver mMobileNetworkReceiver;

    private Context mContext;

    private StatisticsService mStatisticsService;

    private SessionDataInfo mSessionDataInfo;

    private ArrayList<TypedDataInfo> mTypedDataInfos;

    /**
     * Either -1 when there is no active network, or ConnectivityManager.TYPE_MOBILE or TYPE_WIFI.
     */
    private int mCurrentNetworkType;
    
    /**
     * The "trafficstats" file, which holds the pause snapshot under sessionJson, typedJson and
     * savetime.
     */
    private SharedPreferences mPreferences;

    /**
     * Totals for one session. Gson writes it into the preferences and reads it back, so its field
     * names are also the stored JSON keys.
     */
    private static class SessionDataInfo {
        public long wifiDataUsageInSession;

        public long mobileDataUsageInSession;

        public long componentWIFIData;

        public long componentMobileData;

        public long businessLogicWIFIData;

        public long businessLogicMobileData;

        /**
         * Milliseconds from mStartTime to the last calcDataUsageInSession call.
         */
        public long runloop;

        public long picWIFIData;

        public long picMobileData;

        public long recordWIFIData;

        public long recordMobileData;

        @Override
        public String toString() {
            return "wifi_total: " + wifiDataUsageInSession + ", mobile_total: " + mobileDataUsageInSession
                    + ", runloop: " + runloop;
        }

        public void clear() {
            wifiDataUsageInSession = 0;
            mobileDataUsageInSession = 0;
            componentWIFIData = 0;
            componentMobileData = 0;
            businessLogicWIFIData = 0;
            businessLogicMobileData = 0;
            picWIFIData = 0;
            picMobileData = 0;
            recordWIFIData = 0;
            recordMobileData = 0;
            runloop = 0;
        }
    };

    /**
     * Accumulated sizes for one data type on one network; counts goes up by one for each plusData
     * call.
     */
    private static class TypedDataInfo {
        public TypedDataInfo(int network, String dataType) {
            this.network = network;
            this.dataType = dataType;
        }

        public long requestBodyBytes;

        public long responseBodyBytes;

        public long requestHeaderBytes;

        public long responseHeaderBytes;

        public String dataType;

        public int counts;

        public int network;

        /**
         * Keeps dataType and network, so the bucket still sits at the same index after a reset.
         */
        public void clearCache() {
            requestHeaderBytes = 0;
            requestBodyBytes = 0;
            responseHeaderBytes = 0;
            responseBodyBytes = 0;
            counts = 0;
        };

        /**
         * Sum of all four parts; for example, headers 200 + 150 and bodies 0 + 1000 give 1350.
         */
        public long getTotal() {
            return requestHeaderBytes + requestBodyBytes + responseHeaderBytes + responseBodyBytes;
        }

        public void plusData(long requestHeaderBytes, long requestBodyBytes,
                long responseHeaderBytes, long responseBodyBytes) {
            this.requestHeaderBytes += requestHeaderBytes;
            this.requestBodyBytes += requestBodyBytes;
            this.responseHeaderBytes += responseHeaderBytes;
            this.responseBodyBytes += responseBodyBytes;
            counts++;
        }

        @Override
        public String toString() {
            return "requestHeaderBytes: " + requestHeaderBytes + "counts: " + counts;
        }
    }

    /**
     * Runs on the looper passed in. Any message it receives stops the session in the background
     * and then drops the snapshot, because that data has just been reported.
     */
    private static class TrafficStatsHandler extends Handler {
        
        public TrafficStatsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TrafficStatsManager.getInstance().sessionStopInBackground();
            TrafficStatsManager.getInstance().clearPreferences();
        }
    }
    
    /**
     * Bound to the main looper, so the delayed background stop runs on the main thread.
     */
    private TrafficStatsHandler mHandler = new TrafficStatsHandler(Looper.getMainLooper());
    
    /**
     * Creates the single instance lazily; the second null check inside the lock keeps concurrent
     * first callers from making two.
     */
    public static TrafficStatsManager getInstance() {
        if (sInstance == null) {
            synchronized (TrafficStatsManager.class) {
                if (sInstance == null) {
                    sInstance = new TrafficStatsManager();
                }
            }
        }

        return sInstance;
    }
    
    /**
     * session启动，记录起始时间和流量，并监听网络变化
     */
    public void sessionStart(Context context, StatisticsService statisticsService) {
        mContext = context;
        mStatisticsService = statisticsService;
        mStartTime = SystemClock.elapsedRealtime();
        mPreferences = mContext.getSharedPreferences("trafficstats", Context.MODE_PRIVATE);
        mOnPaused = false;
        // Baseline taken here, so bytes used before the session starts are not counted.
        mPreviousDataUsage = getCurrentTotalBytes();
        // Read before the receiver is registered, so a broadcast for the same network finds no
        // change and bills nothing.
        mCurrentNetworkType = getNetworkType();
        registerMobileNetworkReceiver();
    }
    
    /**
     * session结束，上报流量数据并清空缓存
     */
    public void sessionStop() {
        // Cancels a pending background stop, so the data is not reported a second time.
        mHandler.removeMessages(MESSAGE_SAVE_SESSION_LOG);
        
        saveSessionTotalDataUsage();

        saveTypedDataLog(mTypedDataInfos);
        
        if(mStatisticsService!=null){
            mStatisticsService.flush();
        }

        unRegisterMobileNetworkReceiver();

        clearLocalDataUsageCache();

        clearTypedDataUsageCache();
        
        // Removes the snapshot, so checkTempSaveLog will not replay data that has already been
        // sent.
        clearPreferences();
    }
    
    /**
     * 在后台时间超过30s时，停止session
     */
    private void sessionStopInBackground() {
        // Unlike sessionStop, this leaves the receiver registered and does not flush after the
        // typed events.
        mFinishSeesionInBackground = true;

        saveSessionTotalDataUsage();

        saveTypedDataLog(mTypedDataInfos);

        clearLocalDataUsageCache();

        clearTypedDataUsageCache();
    }
    
    /**
     * Acts only after a background stop. For example, after 40 seconds away the handler has
     * already reported, so resume resets the clock and the baseline. Traffic used after that stop
     * is then never counted.
     */
    private void restartSession() {
        if (mFinishSeesionInBackground) {
            mStartTime = SystemClock.elapsedRealtime();
            mPreviousDataUsage = getCurrentTotalBytes();
            mFinishSeesionInBackground = false;
        }
    }
    
    /**
     * Builds eight buckets in sDataTypes order, WiFi before mobile for each type.
     */
    private TrafficStatsManager() {
        mSessionDataInfo = new SessionDataInfo();
        mUid = android.os.Process.myUid();
        mTypedDataInfos = new ArrayList<TypedDataInfo>();

        // WiFi entry first, then mobile, matching the TYPE_*_WIFI / TYPE_*_MOBILE indices
        for (int i = 0; i < sDataTypes.length; i++) {
            mTypedDataInfos.add(new TypedDataInfo(ConnectivityManager.TYPE_WIFI, sDataTypes[i]));
            mTypedDataInfos.add(new TypedDataInfo(ConnectivityManager.TYPE_MOBILE, sDataTypes[i]));
        }
    }
    
    /**
     * App切换到后台的时候调用这个函数
     */
    public void onApplicationPause() {
        mOnPaused = true;
        
        // Snapshots the counters to disk, so they can still be reported if the process dies in the
        // background.
        saveTempDataForPause();
        
        // Each pause queues one message; resume removes every message with this id.
        Message message = mHandler.obtainMessage();
        message.what = MESSAGE_SAVE_SESSION_LOG;
        mHandler.sendMessageDelayed(message, BACKGROUND_TIME);
    }

    /**
     * App从后台到前台，调用这个函数
     */
    public void onApplicationResume() {
        mHandler.removeMessages(MESSAGE_SAVE_SESSION_LOG);
        
        // Deals with a stale snapshot before restartSession reopens the session.
        checkTempSaveLog();
        
        getInstance().restartSession();
    }
    
    /**
     * Unknown types are only logged. The bucket is chosen from mCurrentNetworkType, so bytes
     * recorded with no network (-1) go to the WiFi bucket.
     */
    public void saveTypedDataInSession(String dataType, long requestHeader, long requestBody, long responseHeader,
            long responseBody) {
        if (Log.isLoggable(3)) {
            long totalByte = requestHeader + requestBody + responseHeader + responseBody;
            Log.d("TrafficStats", dataType + " total " + totalByte + "bytes, reqheader: " + requestHeader
                    + ", reqbody: " + requestBody + ", respHeader: " + responseHeader + ", respBody: " + responseBody);
        }
        
        if (TYPE_COMPONENT.equalsIgnoreCase(dataType)) {
            mTypedDataInfos.get(isMobileNetwork()?TYPE_COMPONENT_MOBILE: TYPE_COMPONENT_WIFI).plusData(requestHeader,
                    requestBody, responseHeader, responseBody);
        } else if (TYPE_PIC.equalsIgnoreCase(dataType)) {
            mTypedDataInfos.get(isMobileNetwork()?TYPE_PIC_MOBILE: TYPE_PIC_WIFI).plusData(requestHeader,
                    requestBody, responseHeader, responseBody);
        }  else if (TYPE_RECORD.equalsIgnoreCase(dataType)) {
            mTypedDataInfos.get(isMobileNetwork()?TYPE_RECORD_MOBILE: TYPE_RECORD_WIFI).plusData(requestHeader,
                    requestBody, responseHeader, responseBody);
        } else if (TYPE_BUSINESS_LOGIC.equalsIgnoreCase(dataType)) {
            mTypedDataInfos.get(isMobileNetwork()?TYPE_BUSINESS_LOGIC_MOBILE: TYPE_BUSINESS_LOGIC_WIFI).plusData(requestHeader,
                    requestBody, responseHeader, responseBody);
        }
        
    }

    /**
     * On a change between mobile and WiFi, bills the bytes since the baseline to the old network
     * before switching. For example, on WiFi with baseline 10,000 and a counter of 15,000, WiFi
     * gains 5,000. A loss of network (-1) is ignored, so the last known type keeps accruing.
     */
    private class MobileNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
                int newNetworkType = getNetworkType();
                switch (newNetworkType) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_WIFI:
                        if (newNetworkType != mCurrentNetworkType) {
                            calcTotalDataUsage();
                            mCurrentNetworkType = newNetworkType;
                        }
                        break;
                }
            }
        }
    }
    
    /**
     * Any active network that is not mobile, such as ethernet, is counted as WiFi.
     */
    private int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n = connectivityManager.getActiveNetworkInfo();
        int networkType = -1;
        if (n == null) {
            networkType = -1;
        } else {
            networkType = n.getType() == ConnectivityManager.TYPE_MOBILE ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        }

        return networkType;
    }
    
    private boolean isMobileNetwork() {
        return mCurrentNetworkType == ConnectivityManager.TYPE_MOBILE;
    }

    private void registerMobileNetworkReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mMobileNetworkReceiver = new MobileNetworkReceiver();
            mContext.registerReceiver(mMobileNetworkReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void unRegisterMobileNetworkReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught here, for example when sessionStop runs twice.
            mContext.unregisterReceiver(mMobileNetworkReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the snapshot in two cases: when not paused and a snapshot exists, or when paused and
     * the snapshot is more than 30 seconds old by wall clock. For example, a resume 45 seconds
     * after the pause, with the handler never having run, takes the second branch.
     */
    public void checkTempSaveLog() {
        long savetime = mPreferences.getLong("savetime", 0);
        if( (mOnPaused == false && savetime != 0) 
                || (mOnPaused == true && savetime != 0 && (System.currentTimeMillis() - savetime) > BACKGROUND_TIME)){
            getInstance().saveLogForBackgroundKilled();
            clearPreferences();
            // The in-memory counters also hold the replayed data, so they are cleared and the next
            // session restarts from zero.
            if (mOnPaused) {
                mFinishSeesionInBackground = true;
                clearLocalDataUsageCache();
                clearTypedDataUsageCache();
            }
        }
    }
    
    private long getCurrentTotalBytes() {
        return TrafficStats.getUidRxBytes(mUid) + TrafficStats.getUidTxBytes(mUid);
    }

    /**
     * Bills the counter growth to the current network. A growth of zero or less is not added, but
     * the baseline still moves. With no network (-1) the baseline stays where it is, so that
     * traffic is billed at the next calculation on a known network.
     */
    private void calcTotalDataUsage() {
        long currentTotalByte = getCurrentTotalBytes();

        switch (mCurrentNetworkType) {
            case ConnectivityManager.TYPE_MOBILE:
                long currentMobileDataUsage = currentTotalByte - mPreviousDataUsage;
                if (currentMobileDataUsage > 0) {
                    mSessionDataInfo.mobileDataUsageInSession += (currentTotalByte - mPreviousDataUsage);
                }
                mPreviousDataUsage = currentTotalByte;
                break;
            case ConnectivityManager.TYPE_WIFI:
                long currentWifiDataUsage = currentTotalByte - mPreviousDataUsage;
                if (currentWifiDataUsage > 0) {
                    mSessionDataInfo.wifiDataUsageInSession += (currentTotalByte - mPreviousDataUsage);
                }
                mPreviousDataUsage = currentTotalByte;
                break;
        }
    }
    
    /**
     * 保存整个Session上的WiFi/Mobile流量
     */
    private void saveSessionTotalDataUsage() {
        // With no statistics service, the totals are neither computed nor reported.
        if(mStatisticsService != null){
            mStatisticsService.flush();
            
            calcDataUsageInSession();
            sessionLog(mSessionDataInfo);
        }
    }

    /**
     * Any exception during parsing or reporting is printed and ends the replay.
     */
    private void saveLogForBackgroundKilled() {
        try {
            Gson gson = new Gson();
            
            SessionDataInfo sessionDataInfo = gson.fromJson(mPreferences.getString("sessionJson", ""), SessionDataInfo.class);
            sessionLog(sessionDataInfo);
            
            // The TypeToken keeps the element type, so the list holds TypedDataInfo objects and
            // not generic maps.
            ArrayList<TypedDataInfo> typeDataInfos = gson.fromJson(mPreferences.getString("typedJson", ""), new TypeToken<ArrayList<TypedDataInfo>>(){}.getType());
            saveTypedDataLog(typeDataInfos); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void saveTempDataForPause() {
        long savetime = System.currentTimeMillis();
        
        // Brings the totals and runloop up to date before they are serialised.
        calcDataUsageInSession();

        Gson gson = new Gson();
        String sessionJson = gson.toJson(mSessionDataInfo);
        String typedJson = gson.toJson(mTypedDataInfos);
        SharedPreferences.Editor editor =  mPreferences.edit();
        editor.putString("sessionJson", sessionJson);
        editor.putString("typedJson", typedJson);
        // commit writes synchronously, so the snapshot is on disk before the app can be killed in
        // the background.
        editor.putLong("savetime", savetime).commit();
    }
    
    private void clearPreferences(){
        // Clears the whole file, savetime included, so checkTempSaveLog then reads 0 and does
        // nothing.
        mPreferences.edit().clear().commit();
    }
    
    private void clearLocalDataUsageCache() {
        mSessionDataInfo.clear();
    }

    private void clearTypedDataUsageCache() {
        for (TypedDataInfo data : mTypedDataInfos) {
            if (data != null) {
                data.clearCache();
            }
        }
    }

    /**
     * Moves the current traffic into the WiFi/mobile totals, copies each bucket's total into the
     * session record and updates runloop.
     */
    private void calcDataUsageInSession() {
        calcTotalDataUsage();
        
        mSessionDataInfo.componentWIFIData = mTypedDataInfos.get(TYPE_COMPONENT_WIFI).getTotal();

        mSessionDataInfo.componentMobileData = mTypedDataInfos.get(TYPE_COMPONENT_MOBILE).getTotal();

        mSessionDataInfo.businessLogicWIFIData = mTypedDataInfos.get(TYPE_BUSINESS_LOGIC_WIFI).getTotal();

        mSessionDataInfo.businessLogicMobileData = mTypedDataInfos.get(TYPE_BUSINESS_LOGIC_MOBILE).getTotal();
        
        mSessionDataInfo.picWIFIData = mTypedDataInfos.get(TYPE_PIC_WIFI).getTotal();      
        
        mSessionDataInfo.picMobileData = mTypedDataInfos.get(TYPE_PIC_MOBILE).getTotal();   
        
        mSessionDataInfo.recordWIFIData = mTypedDataInfos.get(TYPE_RECORD_WIFI).getTotal();      
        
        mSessionDataInfo.recordMobileData = mTypedDataInfos.get(TYPE_RECORD_MOBILE).getTotal();  

        mSessionDataInfo.runloop = SystemClock.elapsedRealtime() - mStartTime;
    }

    /**
     * Sends one event per non-null bucket, with its sizes, type, network constant and count as
     * JSON under ComExtraParams.
     */
    private void saveTypedDataLog(ArrayList<TypedDataInfo> typedDataInfos) {
        if(mStatisticsService == null) {
            return ;
        }
        
        for (TypedDataInfo info : typedDataInfos) {
            if (info != null) {
                HashMap<String,Object> dimensionDataMap = new HashMap<String,Object>();
                dimensionDataMap.put("requestHeader", info.requestHeaderBytes);
                dimensionDataMap.put("requestBody", info.requestBodyBytes);
                dimensionDataMap.put("responseHeader", info.responseHeaderBytes);
                dimensionDataMap.put("responseBody", info.responseBodyBytes);
                dimensionDataMap.put("dataType", info.dataType);
                dimensionDataMap.put("network", info.network);
                dimensionDataMap.put("counts", info.counts);
                
                String dimensionDataMapJson = new Gson().toJson(dimensionDataMap);
                Map<String, Object> extraParamMap = new HashMap<String, Object>();
                extraParamMap.put("ComExtraParams", dimensionDataMapJson);
                mStatisticsService.onEventNALog(ACTION_ID, "TypedDataUsage", null, extraParamMap);
            }
        }
    }
    
    /**
     * Packs every session field, with dataType set to "session", into one JSON string under
     * ComExtraParams.
     */
    private void sessionLog(SessionDataInfo dataInfo) {
        HashMap<String,Object> dataMap = new HashMap<String,Object>();
        dataMap.put("wifiDataUsage", dataInfo.wifiDataUsageInSession);
        dataMap.put("mobileDataUsage", dataInfo.mobileDataUsageInSession);
        dataMap.put("dataType", "session");
        
        dataMap.put("componentWIFIData", dataInfo.componentWIFIData);
        dataMap.put("componentMobileData", dataInfo.componentMobileData);
        dataMap.put("businessLogicWIFIData", dataInfo.businessLogicWIFIData);
        dataMap.put("businessLogicMobileData", dataInfo.businessLogicMobileData);
        dataMap.put("picWIFIData", dataInfo.picWIFIData);
        dataMap.put("picMobileData", dataInfo.picMobileData);
        dataMap.put("recordWIFIData", dataInfo.recordWIFIData);
        dataMap.put("recordMobileData", dataInfo.recordMobileData);
        dataMap.put("runloop", dataInfo.runloop);
        
        String dataMapJson = new Gson().toJson(dataMap);
        Map<String, Object> extraParamMap = new HashMap<String, Object>();
        extraParamMap.put("ComExtraParams", dataMapJson);
        
        mStatisticsService.onEventNALog(ACTION_ID, "SessionDataUsage", null, extraParamMap);
    }

}
