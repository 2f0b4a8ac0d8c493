/*
 * Collects one performance record for a component and serializes it to a JSON string through
 * toString. The record holds the component's id and version, device, network, app version, a
 * start/end time pair and a list of HTTP request timings. Setters return this so calls can be
 * chained from instance(). Device and app fields start from Build and DcpsEnv values and can be
 * overridden. Each HttpMonitor becomes one element of the "async_http" array.
 */
package com.baidu.bainuo.component.provider.statistic;

import android.os.Build;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.utils.NoProguard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApmCompMonitor implements NoProguard {

    private String compId = "";
    private String compVersion = "";

    private long compStart;
    private long compEnd;

    private String deviceBrand = Build.BRAND; // 手机品牌，如 Samsung
    private String deviceType = DcpsEnv.deviceType(); // 手机型号，如 Galaxy S4

    private String netStyle = ""; // wifi，2g，3g，4g
    private String netSignal = ""; // 信号强度

    /**
     * Starts at 0 and stays 0 unless setNetStyle receives a value above the threshold.
     */
    private double netBw = 0; // 网络下载带宽
    private String appVersion = DcpsEnv.versionName(); //版本号

    private List<HttpMonitor> httpMonitorsList = new ArrayList<HttpMonitor>();

    /**
     * Not a shared instance: each call gives an independent monitor with an empty request list.
     */
    public static final ApmCompMonitor instance() {
        return new ApmCompMonitor();
    }

    /**
     * Null is ignored; the order of addition is the order of the output array.
     */
    public ApmCompMonitor addHttpMonitor(HttpMonitor hm) {
        if (hm != null) {
            httpMonitorsList.add(hm);
        }

        return this;
    }

    public ApmCompMonitor setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ApmCompMonitor setCompId(String compId, String compVersion) {
        this.compId = compId;
        this.compVersion = compVersion;
        return this;
    }

    public ApmCompMonitor setCompageSpeed(long start, long end) {
        this.compStart = start;
        this.compEnd = end;
        return this;
    }

    public ApmCompMonitor setDeviceType(String deviceType, String deviceBrand) {
        this.deviceType = deviceType;
        this.deviceBrand = deviceBrand;
        return this;
    }

    /**
     * Tracing the test, 2.5 stays 2.5, while 0.000005 and -3 both become 0 because subtracting 0.0
     * leaves them at or below 1e-05.
     */
    public ApmCompMonitor setNetStyle(String netStyle, String netSiganl, double dwbw) {
        this.netStyle = netStyle;
        this.netSignal = netSiganl;
        // 近似为零（或为负）的带宽记为 0
        this.netBw = dwbw - 0.0 <= 1e-05 ? 0 : dwbw;
        return this;
    }

    /**
     * Keys are written in a fixed order. If any put throws, the exception is logged and the string
     * holds only the keys put so far, so later ones such as "async_http" are absent.
     */
    private String monitorConstructor() {
        JSONObject apmMonitorObj = new JSONObject();
        try {
            apmMonitorObj.put("com_ver", compVersion);
            apmMonitorObj.put("com_id", compId);
            apmMonitorObj.put("device_type", deviceType);
            apmMonitorObj.put("device_brand", deviceBrand);
            apmMonitorObj.put("net_style", netStyle);
            apmMonitorObj.put("net_signal", netSignal);
            apmMonitorObj.put("net_bw", netBw);
            apmMonitorObj.put("app_ver", appVersion);

            apmMonitorObj.put("comp_start", compStart);
            apmMonitorObj.put("comp_end", compEnd);

            JSONObject monitorObj;
            HttpMonitor hm;
            JSONArray apmMonitorList = new JSONArray();
            for (int index = 0; index < httpMonitorsList.size(); index++) {
                monitorObj = new JSONObject();
                hm = httpMonitorsList.get(index);
                // The request URL goes under "name"; the other keys reuse the field names, which
                // follow browser resource-timing entries.
                monitorObj.put("name", hm.url);
                monitorObj.put("entryType", hm.entryType);
                monitorObj.put("initiatorType", hm.initiatorType);
                monitorObj.put("startTime", hm.startTime);
                monitorObj.put("redirectStart", hm.redirectStart);
                monitorObj.put("redirectEnd", hm.redirectEnd);
                monitorObj.put("fetchStart", hm.fetchStart);
                monitorObj.put("domainLookupStart", hm.domainLookupStart);
                monitorObj.put("domainLookupEnd", hm.domainLookupEnd);
                monitorObj.put("connectStart", hm.connectStart);
                monitorObj.put("secureConnectionStart", hm.secureConnectionStart);
                monitorObj.put("connectEnd", hm.connectEnd);
                monitorObj.put("requestStart", hm.requestStart);
                monitorObj.put("responseStart", hm.responseStart);
                monitorObj.put("responseEnd", hm.responseEnd);
                monitorObj.put("duration", hm.duration);

                apmMonitorList.put(monitorObj);
            }

            apmMonitorObj.put("async_http", apmMonitorList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return apmMonitorObj.toString();
    }

    /**
     * Timings of one HTTP request. Every time setter maps zero or negative input to 0, so 0 means
     * not recorded; duration uses -1 as its unset value instead.
     */
    public static class HttpMonitor {

        private String url = "";

        private String entryType = "resource"; // 默认为 resource
        private String initiatorType = "bnjs"; // bnjs

        private long startTime = 0;
        private long redirectStart = 0;
        private long redirectEnd = 0;
        private long fetchStart = 0;
        private long domainLookupStart = 0;
        private long domainLookupEnd = 0;
        private long connectStart = 0;
        private long secureConnectionStart = 0;
        private long connectEnd = 0;
        private long requestStart = 0;
        private long responseStart = 0;
        private long responseEnd = 0;
        /**
         * Stays -1 until setDuration is given a value above -1.
         */
        private long duration = -1;

        public HttpMonitor setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpMonitor setStartTime(long startTime) {
            this.startTime = startTime <= 0 ? 0 : startTime;
            return this;
        }

        public HttpMonitor setRedirectStartAndEnd(long redirectStart, long redirectEnd) {
            this.redirectStart = redirectStart <= 0 ? 0 : redirectStart;
            this.redirectEnd = redirectEnd <= 0 ? 0 : redirectEnd;
            return this;
        }

        public HttpMonitor setFetchStart(long fetchStart) {
            this.fetchStart = fetchStart <= 0 ? 0 : fetchStart;
            return this;
        }

        public HttpMonitor setDomainLookupStartAndEnd(long domainLookupStart, long domainLookupEnd) {
            this.domainLookupStart = domainLookupStart <= 0 ? 0 : domainLookupStart;
            this.domainLookupEnd = domainLookupEnd <= 0 ? 0 : domainLookupEnd;
            return this;
        }

        public HttpMonitor setConnectStartAndEnd(long connectStart, long connectEnd) {
            this.connectStart = connectStart <= 0 ? 0 : connectStart;
            this.connectEnd = connectEnd <= 0 ? 0 : connectEnd;
            return this;
        }

        public HttpMonitor setSecureConnectionStart(long secureConnectionStart) {
            this.secureConnectionStart = secureConnectionStart <= 0 ? 0 : secureConnectionStart;
            return this;
        }

        public HttpMonitor setRequestStart(long requestStart) {
            this.requestStart = requestStart <= 0 ? 0 : requestStart;
            return this;
        }

        public HttpMonitor setResponseStartAndEnd(long responseStart, long responseEnd) {
            this.responseStart = responseStart <= 0 ? 0 : responseStart;
            this.responseEnd = responseEnd <= 0 ? 0 : responseEnd;
            return this;
        }

        public HttpMonitor setDuration(long duration) {
            // Any value at or below -1 becomes -1, so -5 gives -1, while 0 is kept as a real zero
            // duration.
            this.duration = duration <= -1 ? -1 : duration;
            return this;
        }
    }

    /**
     * The JSON text is rebuilt on each call, so changes made after an earlier toString show up in
     * the next one.
     */
    @Override
    public String toString() {
        return monitorConstructor();
    }
}
