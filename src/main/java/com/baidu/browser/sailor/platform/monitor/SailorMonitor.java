/*
 * Collects per-page monitoring data and uploads it. A private looper thread owns MonitorHandler,
 * and the public post and onUrlChanged methods turn calls into messages for it. Those messages are
 * dropped while mHandler is still null, except in postUpload, which retries. The handler buffers
 * records for the current URL and saves them per page into mSavedRecordList. flush uploads that
 * list either on the caller's thread or, once it holds three or more records, on the monitor
 * thread, with sampling set by a cloud setting. getPageType and markPage classify pages by boolean
 * flags stored on web history items.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.android.common.util.CommonParam;
import com.baidu.browser.core.log.Logger;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorClient;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.util.TaskScheduler;
import com.baidu.browser.sailor.webkit.BdWebHistoryItem;
import com.baidu.webkit.sdk.WebKitFactory;
import com.baidu.webkit.sdk.internal.Base64;
import com.baidu.webkit.sdk.internal.RC4;
import com.baidu.webkit.sdk.internal.blink.WebSettingsGlobalBlink;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务统计监控  <br>
 */
public final class SailorMonitor {
    static final String TAG = SailorMonitor.class.getSimpleName();

    private static SailorMonitor sInstance = null;

    /**
     * Null until the first URL-change message creates it on the monitor thread.
     */
    ArrayList<String> mCurrentDataList;

    private String mCommonInfo;

    private Pattern mWisePattern;

    private Pattern mRSSPattern;

    /**
     * Back/forward index last seen by markPage, -1 before the first call; it decides whether an
     * unmatched page should lose its flag.
     */
    private int mCurrentBackForwardIndexForIcon = -1;

    /**
     * Assigned on the monitor thread once its looper is prepared, so it is null for a short time
     * after construction.
     */
    private Handler mHandler;

    public enum PageType {
        NORMAL_PAGE, WISE_PAGE, LANDING_PAGE, FEED_PAGE
    }

    private SailorMonitor() {
        // The first getInstance call constructs the monitor and so spawns the monitor thread.
        new MonitorLooperThread().start();
    }

    public static synchronized SailorMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new SailorMonitor();
        }

        return sInstance;
    }

    /**
     * Uploads any saved records synchronously on the calling thread and drops the cached common
     * info so it is rebuilt; the singleton and its thread stay alive.
     */
    public static void release() {
        if (sInstance != null) {
            if (sInstance.mSavedRecordList != null && !sInstance.mSavedRecordList.isEmpty()) {
                sInstance.flush(true);
            }

            sInstance.mCommonInfo = null;
        }
    }

    class MonitorLooperThread extends Thread {
        // Lets the handler reach the monitor that owns this thread.
        final SailorMonitor mSailorMonitor = SailorMonitor.this;

        private MonitorLooperThread() {
        }

        @Override
        public void run() {
            Looper.prepare();
            Logger.d(TAG, "HandlerThread prepare");

            // Created after prepare so it binds to this thread's looper; once assigned, the post
            // methods start sending messages.
            mHandler = new MonitorHandler(this);

            // Blocks, processing messages, for the rest of the thread's life.
            Looper.loop();
        }
    }

    /**
     * Called by MonitorHandler for MSG_UPLOAD, so it runs on the monitor thread. The payload is
     * the common info, "###", then the data, passed through Base64.encode and RC4.kernelEncrypt
     * before upload.
     */
    final void uploadRealTimeData(String serverName, String data) {
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(serverName)) {
            try {
                if (mCommonInfo == null) {
                    mCommonInfo = buildCommonData();
                }

                StringBuilder sb = new StringBuilder(mCommonInfo);
                sb.append("###");
                sb.append(data);

                Logger.d(TAG, "uploadRealTimeData, server : " + serverName + " data: " + sb.toString());
                byte[] content = RC4.kernelEncrypt(Base64.encode(sb.toString().getBytes(), false));
                new StatisticsUploader().upload(content, serverName);
            } catch (Exception e) {
                Log.w(TAG, "uploadRealTimeData Exception", e);
            }
        }
    }

    final boolean isCurrentUrl(String url) {
        return TextUtils.equals(mCurrentUrl, url);
    }

    /**
     * Runs on whichever thread calls it: the monitor thread through FlushTask, or the caller of
     * flush(true) or release.
     */
    final void flushStatistics() {
        if (mSavedRecordList == null || mSavedRecordList.isEmpty()) {
            return;
        }

        // Sampling: rf is 0..99 and pr defaults to 100, so with no setting every flush uploads.
        // With "sailor_monitor_pr" at 30, only rf 0..30 (31 of 100 draws) uploads. A non-numeric
        // setting falls back to 100.
        int rf = randomPercent();
        String v = WebSettingsGlobalBlink.GetCloudSettingsValue("sailor_monitor_pr");
        int pr = 100;
        if (v != null) {
            try {
                pr = Integer.valueOf(v);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "Get sailor monitor pr failed: " + e.getMessage());
                pr = 100;
            }
        }

        if (rf > pr) {
            // A sampled-out flush returns before the try, so its finally does not run and the
            // records are kept for the next flush.
            return;
        }

        try {
            if (mCommonInfo == null) {
                mCommonInfo = buildCommonData();
            }

            // Example: common info C with records A and B gives "C###A###B###".
            StringBuilder sb = new StringBuilder();
            sb.append(mCommonInfo);
            sb.append("###");

            for (Object object : mSavedRecordList) {
                if (object instanceof String) {
                    StringBuilder record = new StringBuilder();
                    record.append((String) object);
                    record.append("###");
                    sb.append(record);
                }
            }

            Logger.d(TAG, "uploadStatisticsData, data: " + sb.toString());
            byte[] content = RC4.kernelEncrypt(Base64.encode(sb.toString().getBytes(), false));
            new StatisticsUploader().upload(content, "sailor_monitor");
        } catch (Exception e) {
            Log.w(TAG, "uploadStatisticsData Exception", e);
        } finally {
            // Cleared whether the upload was handed off or threw, so a failed batch is not
            // retried.
            mSavedRecordList.clear();
        }
    }

    private int randomPercent() {
        Random r = new Random();
        return r.nextInt(100);
    }

    /**
     * Returns null if any put throws JSONException; app_version is left out when there is no
     * sailor client.
     */
    private String buildCommonData() {
        JSONObject data = new JSONObject();
        try {
            data.put("cuid", CommonParam.getCUID(BdSailor.getInstance().getAppContext()));
            data.put("session_id", WebKitFactory.getStatisticsSessionId());
            data.put("app_name", BdSailor.getInstance().getAppContext().getPackageName());
            BdSailorClient client = BdSailor.getInstance().getSailorClient();
            if (client != null) {
                data.put("app_version", client.getApplicationVersion());
            }
            data.put("zeus_version", BdSailor.getInstance().getZeusVersionName());
        } catch (JSONException e) {
            Logger.printStackTrace(e);
            return null;
        }
        return data.toString();
    }

    /**
     * Checks the current history item first: flag 9441537 gives WISE_PAGE and flag 9441538 gives
     * FEED_PAGE. Then a 9441537 flag on the previous item gives LANDING_PAGE. Anything else,
     * including a null view or history, is NORMAL_PAGE.
     */
    public PageType getPageType(BdSailorWebView sailorWebView) {
        if (sailorWebView == null) {
            return PageType.NORMAL_PAGE;
        }

        BdSailorWebBackForwardList history = sailorWebView.copyBackForwardList();
        if (history != null) {
            BdWebHistoryItem currentItem = null;
            int currentIndex = history.getCurrentIndex();
            if (currentIndex >= 0 && currentIndex < history.getSize()) {
                currentItem = history.getItemAtIndex(currentIndex);
            }

            if (currentItem != null) {
                Boolean wise = (Boolean) currentItem.getUserData(9441537);
                if (wise != null && wise.booleanValue()) {
                    return PageType.WISE_PAGE;
                }
            }

            if (currentItem != null) {
                Boolean feed = (Boolean) currentItem.getUserData(9441538);
                if (feed != null && feed.booleanValue()) {
                    return PageType.FEED_PAGE;
                }
            }

            // If the previous index is out of range, currentItem is left unchanged; if it holds
            // the current item, that item was already found without the 9441537 flag, so the check
            // below falls through.
            int previousIndex = history.getCurrentIndex() - 1;
            if (previousIndex >= 0 && previousIndex < history.getSize()) {
                currentItem = history.getItemAtIndex(previousIndex);
            }

            if (currentItem != null) {
                Boolean wise = (Boolean) currentItem.getUserData(9441537);
                if (wise != null && wise.booleanValue()) {
                    return PageType.LANDING_PAGE;
                }
            }
        }

        return PageType.NORMAL_PAGE;
    }

    /**
     * Flags the current history item: URLs matching the RSS pattern get 9441538, and URLs matching
     * the client's wise pattern get 9441537. A URL that matches neither clears 9441537 only when
     * the call has mark false and is on the same history index as before.
     */
    public void markPage(BdSailorWebView view, String url, boolean mark) {
        if (view == null) {
            return;
        }

        BdSailorWebBackForwardList history = view.copyBackForwardList();
        if (history != null) {
            boolean needUnMark;
            // Example: index 4 was stored earlier and this call is on index 4 with mark false, so
            // needUnMark is true. A new index or mark true stores the index and never clears.
            if (mCurrentBackForwardIndexForIcon != history.getCurrentIndex() || mark) {
                needUnMark = false;
                mCurrentBackForwardIndexForIcon = history.getCurrentIndex();
            } else {
                needUnMark = true;
            }

            if (mRSSPattern == null) {
                try {
                    // Compiled lazily; flag 2 is Pattern.CASE_INSENSITIVE. A failed compile leaves
                    // the field null, and it is retried on the next call.
                    mRSSPattern = Pattern.compile(
                            "^(http|https)(://(mbrowser|shahe).portal.example/web/(rsstopic|rsstopic2)/(gatev3#|gate#)/.*)", 2);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }

            if (mRSSPattern != null && mRSSPattern.matcher(url).matches()
                    && history != null && history.getCurrentItem() != null) {
                Boolean flag = new Boolean(true);
                history.getCurrentItem().setUserData(9441538, flag);
            } else {
                if (mWisePattern == null) {
                    try {
                        // The pattern comes from the sailor client under the key "14_1". Any
                        // exception, including a missing client, leaves the field null to be
                        // retried next time.
                        mWisePattern = Pattern.compile(
                                BdSailor.getInstance().getSailorClient().getUrl("14_1"), 2);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }

                if (mWisePattern != null) {
                    if (mWisePattern.matcher(url).matches()) {
                        if (history != null && history.getCurrentItem() != null) {
                            Boolean flag = new Boolean(true);
                            history.getCurrentItem().setUserData(9441537, flag);
                        }
                    } else if (needUnMark && history != null && history.getCurrentItem() != null) {
                        history.getCurrentItem().setUserData(9441537, null);
                    }
                }
            }
        }
    }

    /**
     * A Vector because it is appended on the monitor thread and read and cleared by callers of
     * flush and release.
     */
    Vector<String> mSavedRecordList = new Vector<String>();

    public void postRecord(MonitorRecord record) {
        if (record == null || mHandler == null) {
            return;
        }

        // Silently dropped while mHandler is null.
        Message msg = mHandler.obtainMessage(MonitorHandler.MSG_RECORD, record);
        mHandler.sendMessage(msg);
    }

    public void onUrlChanged(String url) {
        if (mHandler == null) {
            return;
        }

        Message msg = mHandler.obtainMessage(MonitorHandler.MSG_URL_CHANGED, url);
        mHandler.sendMessage(msg);
    }

    public void postUpload(String serverName, String data) {
        if (TextUtils.isEmpty(serverName) || TextUtils.isEmpty(data)) {
            return;
        }

        if (mHandler != null) {
            Pair<String, String> pair = new Pair<String, String>(serverName, data);
            Message msg = mHandler.obtainMessage(MonitorHandler.MSG_UPLOAD, pair);
            mHandler.sendMessage(msg);
        } else {
            // The handler thread is not ready yet, so try again later.
            TaskScheduler.postDelayed(new ServerUploadTask(this, serverName, data), 100L);
        }
    }

    /**
     * Written by MonitorHandler on each URL-change message; isCurrentUrl compares against it.
     */
    String mCurrentUrl = null;

    long mDataTimestamp = 0;

    public void flush(boolean realTime) {
        if (mSavedRecordList == null || mSavedRecordList.isEmpty()) {
            return;
        }

        if (realTime) {
            flushStatistics();
        } else {
            // Deferred flushing waits for at least three saved records; with two, they stay
            // queued.
            if (mSavedRecordList.size() >= 3) {
                mHandler.post(new FlushTask(this));
            }
        }
    }
}
