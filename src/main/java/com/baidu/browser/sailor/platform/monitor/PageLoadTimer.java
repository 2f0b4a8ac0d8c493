/*
 * Singleton that times page loads for the current web view, fed by navigation callbacks in order.
 * onNavigate resets state and, for a WISE_PAGE, starts the clock. onPageStarted stamps navigation
 * start. onMainResourceResponse and onMainResourceHttpCode record the response of mainUrl.
 * onPageCommitted stamps commit for transcoding or landing pages. onPageFinished turns the stamps
 * into durations, posts a TimingRecord to SailorMonitor and resets. The fields are plain and
 * unsynchronized.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.core.log.Logger;

public class PageLoadTimer {
    private static PageLoadTimer sInstance = null;

    private long startTime;

    private long responseTime;

    private long commitTime;

    private long finishTime;

    private long pageStartTime;

    private long navStartTime;

    /**
     * Stays 0 unless the main resource matched mainUrl.
     */
    private long httpCode;

    /**
     * True for a "tc" page with srd=1 and appui other than "alaxs"; it lets commit and finish
     * timing run even when getPageType does not report LANDING_PAGE.
     */
    private boolean transcoding;

    /**
     * Set only for "tc" URLs that are not transcoding; response time and HTTP code are tracked for
     * this exact URL only.
     */
    private String mainUrl;

    private PageLoadTimer() {
    }

    public static synchronized PageLoadTimer getInstance() {
        if (sInstance == null) {
            sInstance = new PageLoadTimer();
        }
        return sInstance;
    }

    public void onMainResourceHttpCode(BdSailorWebView webView, int httpcode, String url) {
        // TextUtils.equals treats two nulls as equal, so while mainUrl is null only a null url
        // matches.
        if ((webView == BdSailor.getInstance().getCurSailorWebView()) && TextUtils.equals(url, mainUrl)) {
            Logger.d("monitor_dev", "onMainResourceHttpcodeDid : " + url + " code: " + httpcode);
            this.httpCode = httpcode;
        }
    }

    public void onNavigate(BdSailorWebView view, String url) {
        if (view == BdSailor.getInstance().getCurSailorWebView()) {
            // Only null or "http"-prefixed URLs (which includes https) reset the timer; any other
            // scheme keeps the previous state.
            if ((url == null) || url.startsWith("http")) {
                startTime = 0;
                responseTime = 0;
                commitTime = 0;
                finishTime = 0;
                mainUrl = null;
                pageStartTime = 0;
                navStartTime = 0;
                httpCode = 0;
                transcoding = false;

                // For non-wise pages startTime stays 0, which makes onPageFinished skip posting.
                if (SailorMonitor.getInstance().getPageType(view) == SailorMonitor.PageType.WISE_PAGE) {
                    startTime = System.currentTimeMillis();
                    Uri uri = (url != null) ? Uri.parse(url) : null;
                    if (uri != null) {
                        if (uri.getPathSegments().contains("tc")) {
                            if (("1".equals(uri.getQueryParameter("srd")) && !"alaxs".equals(uri.getQueryParameter("appui")))) {
                                Logger.d("monitor_dev", "TC new transcode page : " + url);
                                transcoding = true;
                            } else {
                                Logger.d("monitor_dev", "TC JUMP PAGE : " + url);
                                mainUrl = url;
                            }
                        }
                    }
                }
            }
        }
    }

    public void onPageStarted(BdSailorWebView view, String url) {
        Logger.d("monitor_dev", "onPageStarted : " + url);
        // Not filtered by view, so a page start in any web view overwrites this stamp.
        navStartTime = System.currentTimeMillis();
    }

    public void onMainResourceResponse(BdSailorWebView webView, String url) {
        if (webView == BdSailor.getInstance().getCurSailorWebView()) {
            if (TextUtils.equals(url, mainUrl)) {
                responseTime = System.currentTimeMillis();
                Logger.d("monitor_dev", "onMainResourceResponseDid : " + url);
            }
        }
    }

    public void onPageCommitted(BdSailorWebView view, String url) {
        if (view == BdSailor.getInstance().getCurSailorWebView()) {
            SailorMonitor.PageType type = SailorMonitor.getInstance().getPageType(view);
            if (transcoding || (type == SailorMonitor.PageType.LANDING_PAGE)) {
                commitTime = System.currentTimeMillis();
                // Copies the navigation start at commit time so that clickLpstart measures when
                // this page began loading.
                pageStartTime = navStartTime;
            }
        }
    }

    public void onPageFinished(BdSailorWebView view, String url) {
        if (view == BdSailor.getInstance().getCurSailorWebView()) {
            SailorMonitor.PageType type = SailorMonitor.getInstance().getPageType(view);
            if (transcoding || (type == SailorMonitor.PageType.LANDING_PAGE)) {
                // No start was recorded, so nothing is posted; because this returns early, the
                // reset below is skipped too.
                if (startTime == 0) {
                    return;
                }
                finishTime = System.currentTimeMillis();

                // Example: startTime 1000, response 1300, commit 1500, finish 2400 and navStart
                // 1200 give T1 300, T2 500, T3 1400 and clickLpstart 200. A missing response
                // yields T1 0.
                long t1 = responseTime != 0 ? (responseTime - startTime) : 0;
                long t2 = commitTime - startTime;
                long t3 = finishTime - startTime;
                long clickLpstart = pageStartTime - startTime;
                long httpcode = httpCode;
                SailorMonitor.getInstance().postRecord(new TimingRecord(this, url, t1, t2, t3, clickLpstart, httpcode));
            }
            // Resets for any page type on the current view; mainUrl keeps its value until the next
            // onNavigate.
            startTime = 0;
            responseTime = 0;
            commitTime = 0;
            finishTime = 0;
            pageStartTime = 0;
            navStartTime = 0;
            httpCode = 0;
            transcoding = false;
        }
    }
}
