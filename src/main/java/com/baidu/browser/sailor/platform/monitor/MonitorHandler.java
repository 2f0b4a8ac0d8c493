/*
 * Message handler that runs on the monitor's looper thread and maintains the per-page buffer in
 * SailorMonitor. A URL-change message closes the previous page's buffer into a saved JSON record
 * and opens an empty one. A record message appends to the buffer only when the record's URL
 * matches the current URL. A replace message (what = MSG_RECORD + 1) drops buffered entries of the
 * same type before appending. An upload message sends data straight to a server. Saved records
 * wait in mSavedRecordList until SailorMonitor flushes them.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.browser.core.log.Logger;
import com.baidu.browser.sailor.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class MonitorHandler extends Handler {

    /**
     * All shared state is reached through this thread's mSailorMonitor.
     */
    final SailorMonitor.MonitorLooperThread mOwner;

    MonitorHandler(SailorMonitor.MonitorLooperThread handlerThread) {
        this.mOwner = handlerThread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case MSG_URL_CHANGED: {
                if (msg.obj instanceof String) {
                    if (this.mOwner.mSailorMonitor.mCurrentDataList != null && !this.mOwner.mSailorMonitor.mCurrentDataList.isEmpty()) {
                        // A page is saved only if it was held for more than 200 ms. For example, a
                        // URL set at t=1000 and replaced at t=1150 gives 150, so its buffered data
                        // is discarded by the clear below.
                        boolean valid = (System.currentTimeMillis() - this.mOwner.mSailorMonitor.mDataTimestamp) > 200;
                        if (valid) {
                            JSONObject dataObj = new JSONObject();

                            try {
                                dataObj.put("url", this.mOwner.mSailorMonitor.mCurrentUrl);
                                dataObj.put("timestamp", this.mOwner.mSailorMonitor.mDataTimestamp);
                                dataObj.put("network", NetworkUtils.getNetworkType() + "_" + NetworkUtils.getNetworkSubType());

                                // Builds the JSON array text by hand and stores it under "data" as
                                // a string, not as a nested array; entries A and B become "[A,B]".
                                StringBuffer dataBuf = new StringBuffer();
                                dataBuf.append("[");

                                int index = 0;
                                while (index <= this.mOwner.mSailorMonitor.mCurrentDataList.size() - 1) {
                                    dataBuf.append(this.mOwner.mSailorMonitor.mCurrentDataList.get(index));
                                    if (index != this.mOwner.mSailorMonitor.mCurrentDataList.size() - 1) {
                                        dataBuf.append(",");
                                    }
                                    index++;
                                }
                                dataBuf.append("]");

                                dataObj.put("data", dataBuf.toString());
                            } catch (Exception e) {
                                Logger.d(SailorMonitor.TAG, "something error when dump data");
                            }

                            // If any put above threw, "data" is absent and the half-built object
                            // is not saved.
                            if (!dataObj.isNull("data")) {
                                this.mOwner.mSailorMonitor.mSavedRecordList.add(dataObj.toString());
                                Logger.d(SailorMonitor.TAG, "save record data : " + dataObj.toString());
                            }
                        }
                    }

                    // update
                    this.mOwner.mSailorMonitor.mCurrentUrl = (String) msg.obj;
                    // The new URL's clock starts here. The list is created once and cleared after
                    // that, so every URL change, saved or not, starts with an empty buffer.
                    this.mOwner.mSailorMonitor.mDataTimestamp = System.currentTimeMillis();
                    if (this.mOwner.mSailorMonitor.mCurrentDataList == null) {
                        this.mOwner.mSailorMonitor.mCurrentDataList = new ArrayList<String>();
                    } else {
                        this.mOwner.mSailorMonitor.mCurrentDataList.clear();
                    }
                }
                break;
            }
            case MSG_UPLOAD: {
                // Sent by SailorMonitor.postUpload; this path skips the sampling that
                // flushStatistics applies.
                if (msg.obj instanceof Pair) {
                    @SuppressWarnings("unchecked")
                    Pair<String, String> pair = (Pair<String, String>) msg.obj;
                    if (pair != null) {
                        this.mOwner.mSailorMonitor.uploadRealTimeData(pair.first, pair.second);
                    }
                }
                break;
            }
            case MSG_RECORD: {
                if (msg.obj instanceof MonitorRecord) {
                    MonitorRecord record = (MonitorRecord) msg.obj;
                    // Records for any URL other than the one last set by a URL-change message are
                    // dropped, for example a timing record for a page the user has already left.
                    if (this.mOwner.mSailorMonitor.isCurrentUrl(record.getUrl())) {
                        if (this.mOwner.mSailorMonitor.mCurrentDataList == null) {
                            Logger.d(SailorMonitor.TAG, "error: mCurrentDataList == null");
                        }

                        try {
                            // The record's own JSON gets a "type" key from getType, which is the
                            // key the replace case below matches on.
                            if (record.toJson() != null) {
                                JSONObject dataJSON = new JSONObject(record.toJson());
                                if (dataJSON != null) {
                                    dataJSON.put("type", record.getType());
                                }
                                this.mOwner.mSailorMonitor.mCurrentDataList.add(dataJSON.toString());
                            }
                        } catch (Exception e) {
                            Logger.d(SailorMonitor.TAG, "ERROR JSON DATA: " + record.toJson());
                            Logger.printStackTrace(e);
                        }
                    }
                }
                break;
            }
            // Value 3 (MSG_RECORD + 1). The payload must be a JSON string with an integer "type".
            // Every buffered entry of that type is removed and the payload appended, so when no
            // parse fails the buffer ends with exactly one entry of that type.
            case MSG_RECORD + 1: {
                if (msg.obj instanceof String) {
                    String recordString = (String) msg.obj;
                    if (TextUtils.isEmpty(recordString)) {
                        return;
                    }

                    if (this.mOwner.mSailorMonitor.mCurrentDataList == null) {
                        Logger.d(SailorMonitor.TAG, "error: mCurrentDataList == null");
                        return;
                    }

                    try {
                        JSONObject o = new JSONObject(recordString);
                        int type = o.getInt("type");
                        String record;
                        int index = 0;
                        // index advances only when nothing was removed, because remove shifts the
                        // next entry into the same slot; types [1,2,1] replaced with type 1 leave
                        // [2] before the add.
                        while (index < this.mOwner.mSailorMonitor.mCurrentDataList.size()) {
                            record = this.mOwner.mSailorMonitor.mCurrentDataList.get(index);
                            JSONObject dataJSON = new JSONObject(record);
                            if (type == dataJSON.getInt("type")) {
                                // Find historical same type data, remove it.
                                this.mOwner.mSailorMonitor.mCurrentDataList.remove(index);
                            } else {
                                index++;
                            }
                        }

                        // Add new type data.
                        this.mOwner.mSailorMonitor.mCurrentDataList.add(recordString);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }

                break;
            }
        }
    }

    /**
     * Message codes; 3 is taken by the MSG_RECORD + 1 case.
     */
    static final int MSG_URL_CHANGED = 1;
    static final int MSG_RECORD = 2;
    static final int MSG_UPLOAD = 4;
}
