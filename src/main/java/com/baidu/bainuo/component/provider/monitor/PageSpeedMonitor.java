/*
 * Measures load time of a component page from three marks on the elapsedRealtime clock:
 * startResolveComp, then startLoadUrl, then end. After reset the marks are -1, which blocks
 * startLoadUrl and end until startResolveComp arms a cycle, and each mark is taken once per cycle.
 * end calls statistics, which sends CompPageSpeed with the time since resolve and since loadUrl.
 * It also sends CompPageE2E when a recent end-to-end start time was set. Both events go to the
 * Daemon looper.
 */
package com.baidu.bainuo.component.provider.monitor;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.DcpsConfiguration;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.webcore.bdcore.BdWebcoreService;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.OfflineLogUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PageSpeedMonitor implements NoProguard {

    private static final String TAG = "comp_monitor";

    private static final Set<String> mRNStatMarker = new HashSet<String>();

    private long endTS;

    /**
     * Wall-clock time at the same instant as endTS, used to turn elapsed spans into wall-clock
     * timestamps.
     */
    private long currentEndTS;

    private long loadUrlTS;

    private long resolveCompTS;

    private long compE2EStartTS;

    private String comppage;

    private Component comp;

    private CompPage compPageObject;

    /**
     * Reported as 1 or 0 in the E2E event only. Reset to true by reset and by startResolveComp.
     */
    private boolean directLoad = true;

    /**
     * Example: resolve at 1000, loadUrl at 1300, end at 2500 give runloop 1500 and webrunloop
     * 1200. ComExtraParams is added only when a net library sid is configured.
     */
    private void statistics() {
        if (comp == null|| TextUtils.isEmpty(comppage) ||
                loadUrlTS <= 0 || resolveCompTS <= 0 || endTS <= 0) {
            return;
        }

        String extraParams = null;
        OfflineLogUtils.ExtraParamsBuilder extraParamsBuilder = null;
        String netlibsid = HttpServiceConfig.getInstance().getNetLibSid();
        if (!TextUtils.isEmpty(netlibsid)) {
            extraParamsBuilder = OfflineLogUtils.newExtraParamsBuilder();
            extraParamsBuilder.add("netlibsid", HttpServiceConfig.getInstance().getNetLibSid());
            extraParamsBuilder.add("browserkernel", BdWebcoreService.kernelType());
            extraParamsBuilder.add("browserkernelsid", DcpsConfiguration.getBrowserKernelSid());
            extraParams = extraParamsBuilder.build();
        }

        long webRunloop = endTS - loadUrlTS;
        long pageRunloop = endTS - resolveCompTS;
        long totalRunloop = 0;

        final Map<String, Object> statLog = new ArrayMap<>();
        final Map<String, Object> statTotalLog = new ArrayMap<>();

        statLog.put("compv", comp.getVersion());
        statLog.put("runloop", pageRunloop);
        statLog.put("webrunloop", webRunloop);
        statLog.put("comppage", comppage);
        statLog.put("compid", comp.getID());

        statLog.put("browserkernel", BdWebcoreService.kernelType());
        statLog.put("browserkernelsid", DcpsConfiguration.getBrowserKernelSid());
        if (!TextUtils.isEmpty(extraParams)) {
            statLog.put("ComExtraParams", extraParams);
        }

        // The E2E event is sent only if the start time is set and lies within pageRunloop + 3000
        // ms of now. With runloop 1500 it must be under 4500 ms old. Otherwise statTotalLog stays
        // empty and only the speed event is sent.
        if (compE2EStartTS > 0 && (SystemClock.elapsedRealtime() - compE2EStartTS) <  (pageRunloop + 3000)) {
            totalRunloop = endTS - compE2EStartTS;
            statTotalLog.put("compv", comp.getVersion());
            statTotalLog.put("runloop", totalRunloop);
            statTotalLog.put("comppage", comppage);
            statTotalLog.put("compid", comp.getID());
            statTotalLog.put("directload", directLoad ? 1 : 0);
            statTotalLog.put("browserkernel", BdWebcoreService.kernelType());
            statTotalLog.put("browserkernelsid", DcpsConfiguration.getBrowserKernelSid());
            if (extraParamsBuilder != null) {
                extraParams = extraParamsBuilder.build();
            }
            if (!TextUtils.isEmpty(extraParams)) {
                statTotalLog.put("ComExtraParams", extraParams);
            }
        } else {
            totalRunloop = 0L;
        }

        final String id = comp.getID();
        final String page = comppage;
        final CompPage compPageObject = this.compPageObject;
        new Handler(Daemon.looper()).post(new Runnable() {
            @Override
            public void run() {
                String action = "webhybrid";
                // page type 2 is a react native page
                if (compPageObject != null && compPageObject.getPageType() == 2) {
                    action = "rnhybrid";
                } else if (!TextUtils.isEmpty(page) && page.startsWith("http")) {
                    action = "wap";
                }
                if (statLog != null && !statLog.isEmpty()) {
                    statLog.put("action", action);
                    ServiceManager.instance()
                                  .statisticsService()
                                  .onEventNALog("CompPageSpeed", id, null, statLog);
                }

                // An empty map means the E2E window check failed, so no CompPageE2E event is sent.
                if (statTotalLog != null && !statTotalLog.isEmpty()) {
                    statTotalLog.put("action", action);
                    ServiceManager.instance()
                                  .statisticsService()
                                  .onEventNALog("CompPageE2E", id, null,
                                          statTotalLog);
                }

            }
        });

        Log.d(TAG, "timeline [stat] total speed:" + totalRunloop + "ms, page speed:" + pageRunloop + "ms, web speed:" + webRunloop + "ms, compid:" + comp.getID()
                        + ", compv:" + comp.getVersion() + ", comppage:" + comppage);
    }

    /**
     * Needs the resolve mark and a component from startLoadUrl. A non-negative loadUrlTS alone is
     * not enough, because statistics also requires it to be positive. Takes one end mark per
     * cycle.
     */
    public void end() {
        if (endTS > 0 || resolveCompTS < 0 || loadUrlTS < 0 || comp == null) {
            return;
        }
        endTS = SystemClock.elapsedRealtime();
        currentEndTS = System.currentTimeMillis();
        Log.d(TAG, "page load success");

        statistics();
    }

    public long getCompE2EStartTS() {
        return compE2EStartTS;
    }

    // same span as getPageElapsedTimeStamp, in wall-clock time
    public Pair<Long, Long> getPageCurrentTimestamp() {
        // Moves the resolve-to-end span back from the wall-clock end. With currentEndTS 50000,
        // endTS 2500 and resolveCompTS 1000 the start is 48500. Only meaningful after end has run.
        long startTs = currentEndTS - (endTS - resolveCompTS);
        return new Pair<>(startTs, currentEndTS);
    }

    // using SystemClock.elapsedRealtime
    public Pair<Long, Long> getPageElapsedTimeStamp() {
        return new Pair<>(resolveCompTS, endTS);
    }

    // using SystemClock.elapsedRealtime
    public Pair<Long, Long> getWebElapsedTimeStamp() {
        return new Pair<>(loadUrlTS, endTS);
    }

    /**
     * Disarms every mark with -1, so nothing is recorded until startResolveComp. compE2EStartTS is
     * not cleared here.
     */
    public void reset() {
        endTS = -1;
        currentEndTS = -1;
        loadUrlTS = -1;
        resolveCompTS = -1;
        comp = null;
        comppage = null;
        compPageObject = null;
        directLoad = true;
    }

    public void setCompE2EStartTS(long compE2EStartTS) {
        this.compE2EStartTS = compE2EStartTS;
    }

    public void setDirectLoad(boolean directLoad) {
        this.directLoad = directLoad;
    }

    /**
     * Accepted only after startResolveComp and only once per cycle. This overload also records
     * compPageObject for the "rnhybrid" check.
     */
    public void startLoadUrl(Component comp, CompPage compPageObject) {
        if (loadUrlTS > 0 || resolveCompTS < 0 || comp == null ||
                compPageObject == null || TextUtils.isEmpty(compPageObject.getName())) {
            return;
        }
        this.comp = comp;
        this.comppage = compPageObject.getName();
        this.compPageObject = compPageObject;
        loadUrlTS = SystemClock.elapsedRealtime();
    }

    /**
     * Same guards as the CompPage overload, but compPageObject is left as it was.
     */
    public void startLoadUrl(Component comp, String comppage) {
        if (loadUrlTS > 0 || resolveCompTS < 0 || comp == null || TextUtils.isEmpty(comppage)) {
            return;
        }
        this.comp = comp;
        this.comppage = comppage;
        loadUrlTS = SystemClock.elapsedRealtime();
    }

    /**
     * Starts a cycle only once: a positive mark blocks further calls until reset. loadUrlTS is set
     * to 0, not -1, so startLoadUrl accepts the next call and end does not reject it.
     */
    public void startResolveComp() {
        if (resolveCompTS > 0 ) {
            return;
        }

        resolveCompTS = SystemClock.elapsedRealtime();

        endTS = -1;
        currentEndTS = -1;
        loadUrlTS = 0;
        comp = null;
        comppage = null;
        directLoad = true;
    }
}
