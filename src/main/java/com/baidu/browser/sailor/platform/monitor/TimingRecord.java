/*
 * Immutable timing sample built by PageLoadTimer.onPageFinished. Its fields hold milliseconds
 * measured from the startTime stamped in onNavigate, plus the main resource HTTP code. getUrl lets
 * SailorMonitor match it against the current URL. toJson writes the values under T1, T2, T3,
 * click_lpstart and tc_httpcode, and MonitorHandler then adds a "type" key from getType.
 */
package com.baidu.browser.sailor.platform.monitor;

import com.baidu.browser.core.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TimingRecord implements MonitorRecord {
    final String url;
    final long timeToResponse;
    final long timeToCommit;
    final long timeToFinish;
    final long clickLpStart;
    final long httpCode;

    final PageLoadTimer owner;

    TimingRecord(PageLoadTimer owner, String url, long timeToResponse, long timeToCommit, long timeToFinish, long clickLpstart, long httpcode) {
        this.owner = owner;
        this.url = url;
        this.timeToResponse = timeToResponse;
        this.timeToCommit = timeToCommit;
        this.timeToFinish = timeToFinish;
        this.clickLpStart = clickLpstart;
        this.httpCode = httpcode;
    }

    @Override
    public int getType() {
        return MonitorType.TIMING;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * On JSONException the keys already put are kept and the partial object is still returned.
     */
    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("T1", timeToResponse);
            data.put("T2", timeToCommit);
            data.put("T3", timeToFinish);
            data.put("click_lpstart", clickLpStart);
            data.put("tc_httpcode", httpCode);

        } catch (JSONException e) {
            Logger.printStackTrace(e);
        }

        return data.toString();
    }
}
