/*
 * Collects page-lifecycle and component-loading telemetry and hands it to the statistics service
 * obtained from ServiceManager. The page start, stop and drop calls first normalize the url
 * against the hosting Activity's launch intent, and merge the intent's "_params" JSON with its
 * data-uri query string, then pass both along. Error and disk-space reports are flat key/value
 * maps; the error report is posted to a handler on the Daemon looper rather than sent on the
 * calling thread. A nested timer measures component load time between startLoad and endLoad and
 * reports it through log.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.provider.monitor.PageSpeedMonitor;
import com.baidu.bainuo.component.service.CompSessionRecorder;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.Log;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class RuntimeJournalRecorder implements NoProguard {

    private static final String TAG = RuntimeJournalRecorder.class.getSimpleName();
    /**
     * One monitor and one timer exist per recorder, created in the constructor and shared with
     * callers through the getters below.
     */
    private PageSpeedMonitor pageSpeedMonitor;
    private PageLandedMonitor pageLandedMonitor;
    private CompLoadPerformance compLoadPerformance;

    public RuntimeJournalRecorder() {
        pageSpeedMonitor = new PageSpeedMonitor();
        pageLandedMonitor = new PageLandedMonitor();
        compLoadPerformance = new CompLoadPerformance();
    }

    private String getParams(final Context context) {

        String params = null;
        if (context == null || !(context instanceof Activity)) {
            return params;
        }

        Intent intent = ((Activity) context).getIntent();
        if (intent == null) {
            return params;
        }

        try {
            params = intent.getStringExtra("_params");
            JSONObject json = null;
            if (TextUtils.isEmpty(params)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(params);
            }
            Uri data = intent.getData();
            if (data != null) {
                String querys = data.getEncodedQuery();
                if (querys != null) {
                    String[] querys2 = querys.split("&");
                    for (String query : querys2) {
                        String[] paramValues = query.split("=");
                        if (paramValues.length == 2) {
                            json.put(paramValues[0], URLDecoder.decode(paramValues[1], "UTF-8"));
                        }
                    }
                }
            }
            return json.toString();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return intent.getStringExtra("_params");
    }

    /**
     * Returns the given scheme unchanged unless it is empty or an http(s) url and the context is
     * an Activity whose intent carries a non-empty data uri.
     */
    private String getScheme(final Context context, String scheme) {

        if (context == null || !(context instanceof Activity)) {
            return scheme;
        }

        Intent intent = ((Activity) context).getIntent();
        if (intent == null) {
            return scheme;
        }

        // Web urls are replaced by the launching intent's data uri
        if (TextUtils.isEmpty(scheme) || scheme.startsWith("http://") || scheme.startsWith("https://")) {
            Uri uri = intent.getData();
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                scheme = uri.toString();
            }
        }

        return scheme;
    }

    public CompLoadPerformance getCompLoadPerformance() {
        return compLoadPerformance;
    }

    public PageLandedMonitor getPageLandedMonitor() {
        return pageLandedMonitor;
    }

    public PageSpeedMonitor getPageSpeedMonitor() {
        return pageSpeedMonitor;
    }

    /**
     * Records nothing unless context and component are non-null and pageId and compVersion are
     * non-empty. The notes map comes from pageLandedMonitor and gets its "action" key written in
     * place; a fresh map is used only when the monitor returns null.
     */
    public void onPageDrop(Context context, Component component, String pageId, final CompPage pageDescription,
                           String compVersion, long elapse, String url) {
        if (context == null || component == null || TextUtils.isEmpty(pageId) || TextUtils.isEmpty(compVersion)) {
            return;
        }

        url = getScheme(context, url);
        String params = getParams(context);

        Map<String, Object> notes = pageLandedMonitor.getPageDropNote();
        if (notes == null) {
            notes = new ArrayMap<>();
        }

        // page type 2 is a React Native page
        String action = "webhybrid";
        // Action is "rnhybrid" for page type 2, otherwise "wap" when compVersion begins with
        // "http", otherwise "webhybrid".
        if (pageDescription != null && pageDescription.getPageType() == 2) {
            action = "rnhybrid";
        } else if (!TextUtils.isEmpty(compVersion) && compVersion.startsWith("http")) {
            action = "wap";
        }

        notes.put("action", action);
        ServiceManager.instance().statisticsService()
                .onPageDrop(context == null ? DcpsAPI.getApplication() : context, component, pageId, compVersion, notes, elapse, url, params);
    }

    /**
     * Requires non-null context and component and a non-empty pageId, then forwards the normalized
     * url and merged intent params.
     */
    public void onPageStart(final Context context, final Component component, String pageId, String url) {

        if (context == null || component == null || TextUtils.isEmpty(pageId)) {
            return;
        }

        url = getScheme(context, url);
        String params = getParams(context);
        ServiceManager.instance().statisticsService()
                .onPageStart(context == null ? DcpsAPI.getApplication() : context, component, pageId, url, params);
    }

    /**
     * Same guards and url/params normalization as onPageStart, sent as a stop event.
     */
    public void onPageStop(final Context context, final Component component, String pageId, String url) {

        if (context == null || component == null || TextUtils.isEmpty(pageId)) {
            return;
        }

        url = getScheme(context, url);
        String params = getParams(context);
        ServiceManager.instance().statisticsService()
                .onPageStop(context == null ? DcpsAPI.getApplication() : context, component, pageId, url, params);
    }

    /**
     * Skips reporting when the component id or pagePath is empty. The action is chosen as in
     * onPageDrop, but from pagePath instead of compVersion.
     */
    public void statCompRunningError(final Component component, final CompPage pageDescription, final String pagePath,
                                     final String msg) {

        if (component == null || TextUtils.isEmpty(component.getID()) || TextUtils.isEmpty(pagePath)) {
            return;
        }

        // page type 2 is a React Native page
        String action = "webhybrid";
        if (pageDescription != null && pageDescription.getPageType() == 2) {
            action = "rnhybrid";
        } else if (!TextUtils.isEmpty(pagePath) && pagePath.startsWith("http")) {
            action = "wap";
        }
        final Map map = new ArrayMap();
        // "compv" is included only when the component has a non-empty version; "detail" is stored
        // even if msg is null.
        if (!TextUtils.isEmpty(component.getVersion())) {
            map.put("compv", component.getVersion());
        }
        map.put("comppage", pagePath);
        map.put("detail", msg);
        map.put("action", action);
        map.put("compid", component.getID());
        map.put("nmlog_level", "4");
        // A new Handler on the Daemon looper is created for each call, so the "CompPageError"
        // event is sent on that thread after this method returns.
        final Handler runningHandler = new Handler(Daemon.looper());
        runningHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceManager.instance().statisticsService()
                        .onEventNALog("CompPageError", component.getID(), null, map);
            }
        });
    }

    /**
     * Reads total and available sizes of internal and external storage through FileUtils and sends
     * them together as one "CompDownStorage" event.
     */
    public void statDiskSpace() {

        final Map<String, Object> noteMap = new ArrayMap<String, Object>();
        noteMap.put("diskRomTotalSpace", FileUtils.getTotalInternalMemorySize());
        noteMap.put("diskRomSpareSpace", FileUtils.getAvailableInternalMemorySize());
        noteMap.put("diskSdTotalSpace", FileUtils.getTotalExternalMemorySize());
        noteMap.put("diskSdSpareSpace", FileUtils.getAvailableExternalMemorySize());
        // Looks the service up by the name "statistics" and casts it, unlike the page methods,
        // which use statisticsService().
        StatisticsService service = (StatisticsService) ServiceManager.instance().getService("statistics");
        service.onEventNALog("CompDownStorage", null, null, noteMap);
    }

    public void statisticsCompSession(final HybridContainer container, final String pagePath, final String compVersion) {
        // Delegates entirely to CompSessionRecorder.openPage with the same arguments.
        CompSessionRecorder.openPage(container, pagePath, compVersion);
    }

    /**
     * Load timer using SystemClock.elapsedRealtime milliseconds, where zero means unset. The
     * expected order is startLoad, then endLoad, then log.
     */
    public static class CompLoadPerformance {

        private long start;
        private long end;
        private boolean isRecorded = false;

        /**
         * Only the first call after startLoad stamps the end time; later calls keep it.
         */
        public void endLoad() {
            if (end == 0) {
                end = SystemClock.elapsedRealtime();
            }
        }

        /**
         * Tells callers whether log has sent a report since the last startLoad.
         */
        public boolean isRecorded() {
            return isRecorded;
        }

        /**
         * Returns silently if any required input is missing, the history is still in its init
         * state, or either timestamp is unset. Elapsed time is end minus start; for example, start
         * 1000 and end 1450 reports 450.
         */
        public void log(ComponentLoader.LoaderStateHistory loaderStateHistory, Component comp, CompPage desc, boolean cancelUpdate) {
            if (comp == null || comp.getID() == null || comp.getVersion() == null || comp.getVersion() == null
                    || desc == null || loaderStateHistory == null || loaderStateHistory.isInit() || start == 0
                    || end == 0) {
                return;
            }

            // The first matching state wins: cancelUpdate, then update, then download, then exist.
            // If none match, the type stays empty.
            String loadType = "";
            if (cancelUpdate) {
                loadType = "cancelUpdate";
            } else if (loaderStateHistory.isUpdateState()) {
                loadType = "update";
            } else if (loaderStateHistory.isFirstDownloadOrForceUpdateState()) {
                loadType = "download";
            } else if (loaderStateHistory.isLoadDirect()) {
                loadType = "exist";
            }

            Map<String, Object> params = new ArrayMap<>();
            params.put("compid", comp.getID());
            params.put("compv", comp.getVersion());
            params.put("down", comp.getDown());
            StatisticsService service = (StatisticsService) ServiceManager.instance().getService("statistics");
            service.onEventElapseNALog("CompDownloadLoading", loadType, end - start, params);
            // start and end are not cleared here, so calling log again before startLoad sends the
            // same measurement again.
            isRecorded = true;
        }

        public void startLoad() {
            // end is reset before start is taken so that an end time from a previous load is never
            // paired with the new start.
            this.end = 0L;
            this.start = SystemClock.elapsedRealtime();
            isRecorded = false;
        }
    }
}
