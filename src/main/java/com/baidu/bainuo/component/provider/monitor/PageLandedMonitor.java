/*
 * Tracks whether one component page finished loading and reports one outcome event per cycle.
 * setComponent records id, page and version and creates a StatisticsData only for non-http(s)
 * pages. The add* and sendRequest calls forward request, console and JS-bridge details to it only
 * when it exists. pageLanded, pageError, frameworkError and pageStop record state and then call
 * statistics. statistics reports once, latched by statPageLandedDone until reset, and posts the
 * event to the Daemon looper using copies of the fields.
 */
package com.baidu.bainuo.component.provider.monitor;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsConfiguration;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.webcore.bdcore.BdWebcoreService;
import com.baidu.bainuo.component.provider.monitor.models.JSInterfaceData;
import com.baidu.bainuo.component.provider.monitor.models.StatisticsData;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.OfflineLogUtils;
import com.baidu.tuan.core.util.TraceToolkit;

import java.util.Map;

import org.json.JSONObject;

public class PageLandedMonitor implements NoProguard {

    private String frameworkErrorMsg;

    private String compId;

    private String compPage;

    private String compV;

    private StringBuilder pageLandFailedDetail;

    private StatisticsData statisticsData;

    private long pageStart;

    private CompPage compPageObject;

    /**
     * Reported as "errortype" on failure. Only pageStop and reset change it, so other failures
     * keep this business-error default.
     */
    private PageLandesStatus status = PageLandesStatus.PAGE_ERROR_BUSINESS;

    /**
     * Latch that makes addState, pageStop and statistics no-ops once a report has been sent. Only
     * reset clears it.
     */
    private boolean statPageLandedDone = false;

    private boolean pageLanded;

    private boolean errorFromFramework;

    /**
     * -1 means no framework error has been recorded in this cycle.
     */
    private int frameworkErrorCode = -1;

    /**
     * Runs after a report. It leaves statPageLandedDone set and keeps compId/compPage, so later
     * events are ignored until reset starts a new cycle.
     */
    private void clearState() {

        if (pageLandFailedDetail != null) {
            pageLandFailedDetail.delete(0, pageLandFailedDetail.length());
        }

        pageLanded = false;
        pageStart = -1;
        statisticsData = null;
    }

    private static StatisticsData initStatisticsData(String compPage) {
        if (!TextUtils.isEmpty(compPage) && !compPage.startsWith("http://") &&
                !compPage.startsWith("https://")) {
            return new StatisticsData();
        }

        return null;
    }

    // verify whether the page landed within the time allowed for the current network type
    public static PageLandesStatus isLanded(long pageStart) {
        // Allowed time depends on network type: 2G 60 s, 3G 30 s, 4G or wifi 10 s. For example, on
        // 3G an elapsed 25000 ms gives PAGE_LANDED_SUC and 35000 ms gives
        // PAGE_ERROR_TIMEOUT_NO_HTTP. Any other network type always gives the timeout status, and
        // pageStart <= 0 gives PAGE_ERROR_UNKNOWN.
        PageLandesStatus pageLandesStatus = PageLandesStatus.PAGE_ERROR_UNKNOWN;
        if (pageStart > 0) {
            String networkType = DcpsEnv.getNetworkType();
            long now = SystemClock.elapsedRealtime();
            pageLandesStatus = PageLandesStatus.PAGE_ERROR_TIMEOUT_NO_HTTP;
            if (("2G".equals(networkType) && (now - pageStart) <= 60 * 1000)
                    || ("3G".equals(networkType) && (now - pageStart) <= 30 * 1000)
                    || (("4G".equals(networkType) || "wifi"
                            .equals(networkType)) && (now - pageStart) <= 10 * 1000)) {
                pageLandesStatus = PageLandesStatus.PAGE_LANDED_SUC;
            }
        }
        return pageLandesStatus;
    }

    public void addConsoleError(String consoleMessage) {

        if (statisticsData != null) {
            statisticsData.addConsoleError(consoleMessage);
        }
    }

    public void addHttp(MApiRequest request, MApiResponse response) {
        if (statisticsData != null) {
            statisticsData.addHttp(request, response);
        }
    }

    public void addHttpInputParams(JSONObject args) {
        if (statisticsData != null) {
            statisticsData.addHttpInputParams(args);
        }
    }

    /**
     * 添加了一个JSInterface对象，返回给JSInterface，让其记录方法执行结果
     */
    public JSInterfaceData addInvokedAction(String classOfJSInterface, String action, JSONObject params) {
        // Returns null when no StatisticsData exists, so callers must accept a null record.
        if (statisticsData != null) {
            return statisticsData.addInvokedAction(classOfJSInterface, action, params);
        }

        return null;
    }

    /**
     * The last call decides pageLanded, while failure details build up by plain appending with no
     * separator. Ignored after the report for this cycle.
     */
    public void addState(boolean pageLanded, String failedDetail) {

        if (statPageLandedDone) {
            return;
        }

        this.pageLanded = pageLanded;

        if (!TextUtils.isEmpty(failedDetail)) {
            if (pageLandFailedDetail == null) {
                pageLandFailedDetail = new StringBuilder();
            }
            pageLandFailedDetail.append(failedDetail);
        }
    }

    /**
     * Marks the error as coming from the framework, so statistics sends CompFrameworkError instead
     * of CompPageLanded. Codes 404 to 410 each map to a fixed message and other codes keep the
     * default. The caller's errorMsg goes into the detail in brackets through pageError.
     */
    public void frameworkError(int errorCode, String errorMsg) {
        errorFromFramework = true;
        frameworkErrorCode = errorCode;
        frameworkErrorMsg = "未知错误";
        switch (errorCode) {
            case 404:
                frameworkErrorMsg = "组件页面缺失";
                break;
            case 405:
                frameworkErrorMsg = "配置刷新失败";
                break;
            case 406:
                frameworkErrorMsg = "安装失败";
                break;
            case 407:
                frameworkErrorMsg = "磁盘空间不足";
                break;
            case 408:
                frameworkErrorMsg = "下载失败";
                break;
            case 409:
                frameworkErrorMsg = "组件配置未下发";
                break;
            case 410:
                frameworkErrorMsg = "配置数据异常";
                break;
            default:
                break;
        }

        pageError(errorMsg);
    }

    /**
     * Returns null rather than an empty map when nothing is unfinished or no StatisticsData
     * exists.
     */
    public Map<String, Object> getPageDropNote() {

        Map<String, Object> note = null;
        if (statisticsData != null) {

            String unfinished = statisticsData.getUnFinishedRequest();
            if (!TextUtils.isEmpty(unfinished)) {
                note = new ArrayMap<>();
                note.put("unfinished", unfinished);
            }
        }
        return note;
    }

    public boolean isStatPageLandedDone() {
        return statPageLandedDone;
    }

    public void pageError(String detail) {
        addState(false, "[" + detail + "]");
        statistics();
    }

    public void pageLanded() {
        addState(true, null);
        statistics();
    }

    /**
     * Decides the outcome at stop time. With no start mark the result is unknown and failed.
     * Otherwise StatisticsData.checkPageLanded judges it when present, and isLanded applies the
     * network thresholds when it is absent.
     */
    public void pageStop() {
        if (statPageLandedDone) {
            return;
        }

        if (pageStart <= 0) {
            status = PageLandesStatus.PAGE_ERROR_UNKNOWN;
            pageLanded = false;
        } else {
            status = statisticsData != null ? statisticsData.checkPageLanded(pageStart)
                    : PageLandedMonitor.isLanded(pageStart);
            pageLanded = status == PageLandesStatus.PAGE_LANDED_SUC;
        }

        long runloop = SystemClock.elapsedRealtime() - pageStart;
        // The elapsed time since start is appended to the detail, even on success.
        addState(pageLanded, " runloop:" + runloop);
        statistics();
    }

    /**
     * Starts a fresh cycle for the same page: clears the latch and error fields, recreates
     * StatisticsData from the last compPage, then stamps the start time.
     */
    public void reset() {
        statPageLandedDone = false;
        pageLanded = false;
        errorFromFramework = false;
        frameworkErrorCode = -1;
        frameworkErrorMsg = null;
        pageLandFailedDetail = null;
        statisticsData = initStatisticsData(compPage);
        status = PageLandesStatus.PAGE_ERROR_BUSINESS;
        start();
    }

    public void sendRequest(MApiRequest request) {
        if (statisticsData != null) {
            statisticsData.sendRequest(request);
        }
    }

    /**
     * Input is ignored as a whole when any part is null or empty. Existing StatisticsData is kept
     * when id and page are unchanged, so repeated calls don't lose collected data. It is replaced
     * when they differ.
     */
    public void setComponent(Component component, CompPage compPageObject) {
        if (!(component == null || compPageObject == null || TextUtils.isEmpty(component.getID())
                || TextUtils.isEmpty(compPageObject.getName()))) {
            if (!(statisticsData != null && compPageObject.getName().equals(compPage) && component.getID().equals
                    (compId))) {
                statisticsData = initStatisticsData(compPageObject.getName());
            }
            this.compId = component.getID();
            this.compPage = compPageObject.getName();
            this.compV = component.getVersion();
            this.compPageObject = compPageObject;
        }
    }

    /**
     * Unlike the CompPage overload this leaves compPageObject as it was, which statistics uses to
     * choose the "rnhybrid" action.
     */
    public void setComponent(Component component, String compPage) {
        if (component == null || TextUtils.isEmpty(component.getID()) || TextUtils.isEmpty(compPage)) {
            return;
        }
        if (!(statisticsData != null && compPage.equals(this.compPage) && component.getID().equals(compId))) {
            statisticsData = initStatisticsData(compPage);
        }
        this.compId = component.getID();
        this.compPage = compPage;
        this.compV = component.getVersion();
    }

    /**
     * Same keep-or-replace rule for StatisticsData, keyed on id and page only.
     */
    public void setComponent(String id, String page, String version) {
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(id)) {
            return;
        }
        if (!(statisticsData != null && page.equals(compPage) && id.equals(compId))) {
            statisticsData = initStatisticsData(page);
        }
        this.compId = id;
        this.compPage = page;
        this.compV = version;
    }

    public void setPageParams(String params) {
        if (statisticsData != null) {
            statisticsData.setPageParams(params);
        }
    }

    public void start() {
        pageStart = SystemClock.elapsedRealtime();
    }

    /**
     * Needs compId and compPage. The latch is set first so any call made while the report is being
     * built returns early. Failures add "errortype" and the StatisticsData note. Successes add the
     * BNJS note only when trace logging is on.
     */
    public void statistics() {

        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage) || statPageLandedDone) {
            return;
        }
        statPageLandedDone = true;

        final Map<String, Object> note = new ArrayMap<>();

        if (!TextUtils.isEmpty(compV)) {
            note.put("compv", compV);
        }

        note.put("comppage", compPage);

        if (pageLandFailedDetail != null) {
            note.put("detail", pageLandFailedDetail.toString());
        }

        note.put("success", pageLanded);
        if (!pageLanded) {
            note.put("errortype", status.getStatus());
        }
        note.put("compid", compId);
        if (!pageLanded && statisticsData != null) {
            note.putAll(statisticsData.getNote());
        }

        if (TraceToolkit.isLogTraceEnabled() && pageLanded && statisticsData != null) {
            note.putAll(statisticsData.getBNJSNote());
        }

        note.put("browserkernel", BdWebcoreService.kernelType());
        note.put("browserkernelsid", DcpsConfiguration.getBrowserKernelSid());
        OfflineLogUtils.ExtraParamsBuilder builder = OfflineLogUtils.newExtraParamsBuilder();
        builder.add("browserkernel", BdWebcoreService.kernelType());
        builder.add("browserkernelsid", DcpsConfiguration.getBrowserKernelSid());
        note.put("ComExtraParams", builder.build());

        // Fields are copied before posting because clearState runs right after and setters may
        // change them before the Daemon thread runs. The note map itself is handed over to that
        // thread.
        final boolean finalPageLanded = pageLanded;
        final boolean finalErrorFromFramework = errorFromFramework;
        final int frameworkErrorCode = this.frameworkErrorCode;
        final String frameworkErrorMsg = this.frameworkErrorMsg;
        final String id = compId;
        final String page = compPage;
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

                // Framework errors and failed landings are both tagged with nmlog_level "4". They
                // differ only in the event name and in errorcode and errormsg.
                if (finalErrorFromFramework) {
                    note.put("errorcode", frameworkErrorCode);
                    note.put("errormsg", frameworkErrorMsg);
                    note.put("nmlog_level", "4");
                    note.put("action", action);
                    ServiceManager.instance()
                                  .statisticsService()
                                  .onEventNALog("CompFrameworkError", id, null,
                                          note);
                } else {
                    if (!finalPageLanded) {
                        note.put("nmlog_level", "4");
                    }
                    note.put("action", action);
                    ServiceManager.instance()
                                  .statisticsService()
                                  .onEventNALog("CompPageLanded", id, null, note);
                }
            }
        });

        // Safe to clear here because the posted task only reads the copies and the already-filled
        // note map.
        clearState();
    }
}
