/*
 * Tracks statistics for the page in the current browser view and posts them to SailorMonitor as
 * records when the next navigation starts. onPageNavigate classifies the new page with
 * SailorMonitor.getPageType and keeps its URL only for landing and feed pages. onPageFinished then
 * starts the view timer and scroll tracking, but only on a landing page. Between those calls,
 * onScroll, onPause/onResume and recordSchemaInvoke add data to shared fields of the single
 * instance. The next onPageNavigate posts that data as schema-invoke, view-time, scroll and
 * extra-data records tagged with the previous URL and page type, then resets the flags it used.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.text.TextUtils;

import com.baidu.browser.core.util.Logger2;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class PageStatsCollector {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static PageStatsCollector instance = null;
    private static final String TAG = SailorMonitor.class.getSimpleName();
    private SailorMonitor.PageType pageType;
    /**
     * Set by recordSchemaInvoke and cleared when onPageNavigate posts the invoke record; it guards
     * that post.
     */
    private boolean hasSchemaInvokes;
    private ArrayList<JSONObject> schemaInvokes;
    /**
     * True between startScrollTracking and stopScrollTracking; onScroll ignores events while it is
     * false.
     */
    private boolean scrollTracking;
    private long pageViewTotalTime;
    /**
     * True from startPageViewTimer until finishPageViewTimer and still true while paused, so
     * onPause and onResume act only inside that window.
     */
    private boolean pageViewTimerRunning;
    /**
     * Wall-clock start of the current running segment, or 0 while the timer is paused.
     */
    private long pageViewStartTime;
    private long scrollStartTime;
    private int scrollUp;
    private int scrollDown;
    private ArrayList<String> scrollDetails;
    private int scrollDetailIndex;
    private final int maxScrollDetails;
    private int contentHeight;
    /**
     * Net scroll not yet written to scrollDetails; it is reset after each detail entry.
     */
    private int scrollDelta;
    private boolean isLandingPage;
    private boolean isFeedPage;
    /**
     * URL of the current landing or feed page, or null for other pages; only a non-null value
     * makes onPageNavigate post records for the page being left.
     */
    private String pageUrl;
    /**
     * Posted as an ExtraDataRecord on the next navigation and then cleared.
     */
    private String extraData;

    private PageStatsCollector() {
        this.maxScrollDetails = 20;
    }

    /**
     * Creates the single instance under the class lock, so concurrent first calls get the same
     * object.
     */
    public static synchronized PageStatsCollector getInstance() {
        PageStatsCollector pageStatsCollector;
        synchronized (PageStatsCollector.class) {
            if (instance == null) {
                instance = new PageStatsCollector();
            }
            pageStatsCollector = instance;
        }
        return pageStatsCollector;
    }

    // Stores a scroll step as "(delta,elapsed)".
    private void addScrollDetail(int delta, long elapsed) {
        if (this.scrollDetails != null) {
            StringBuilder sb = new StringBuilder("(");
            sb.append(delta).append(",").append(elapsed).append(")");
            // When the index reaches 19 it goes back to 0, and add inserts at that position, which
            // shifts entries already there toward the end rather than replacing them.
            if (this.scrollDetailIndex >= 19) {
                this.scrollDetailIndex = 0;
            }
            this.scrollDetails.add(this.scrollDetailIndex, sb.toString());
            this.scrollDetailIndex++;
        }
    }

    /**
     * Starts a fresh measurement and discards any earlier total, so each landing page load is
     * timed from its own onPageFinished.
     */
    private void startPageViewTimer() {
        this.pageViewTotalTime = 0;
        this.pageViewStartTime = System.currentTimeMillis();
        this.pageViewTimerRunning = true;
        Logger2.debug(TAG, "startPageViewTimer");
    }

    // Adds the segment since the last start or resume; a start time of 0 marks the timer paused.
    private void pausePageViewTimer() {
        if (this.pageViewStartTime != 0) {
            // Example: started at 1000 and paused at 4000 adds 3000; resumed at 6000 and finished
            // at 7000 adds another 1000, for a total of 4000.
            this.pageViewTotalTime += System.currentTimeMillis() - this.pageViewStartTime;
            this.pageViewStartTime = 0;
        }
    }

    private void resumePageViewTimer() {
        this.pageViewStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the running segment (nothing if already paused) and stops the timer; pageViewTotalTime
     * keeps the result for onPageNavigate to read.
     */
    private void finishPageViewTimer() {
        pausePageViewTimer();
        this.pageViewTimerRunning = false;
        Logger2.debug(TAG, "finishPageViewTimer, mPageViewTotalTime: " + this.pageViewTotalTime);
    }

    /**
     * Starts only when the current view has an inner web view; otherwise scrollTracking stays
     * false and no scroll record is posted. The content height is taken once here, when the page
     * finishes.
     */
    private void startScrollTracking() {
        BdSailorWebView curSailorWebView = BdSailor.getInstance().getCurSailorWebView();
        if (curSailorWebView != null && curSailorWebView.getCurrentWebView() != null) {
            this.contentHeight = curSailorWebView.getCurrentWebView().getContentHeight();
            this.scrollUp = 0;
            this.scrollDown = 0;
            this.scrollDetails = new ArrayList<>(20);
            this.scrollDetailIndex = 0;
            this.scrollDelta = 0;
            this.scrollStartTime = System.currentTimeMillis();
            this.scrollTracking = true;
        }
    }

    private void stopScrollTracking() {
        this.scrollTracking = false;
    }

    /**
     * A growing scrollY adds to scrollUp and a shrinking or unchanged one adds to scrollDown, so
     * both totals stay non-negative.
     */
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (this.scrollTracking) {
            if (scrollY > oldScrollY) {
                this.scrollUp = (scrollY - oldScrollY) + this.scrollUp;
            } else {
                this.scrollDown = (oldScrollY - scrollY) + this.scrollDown;
            }
            // Example: moves of +30 then +25 give a net 55, which reaches the 50 threshold, so
            // "(55,elapsed)" is stored and the net resets; +30 then -30 nets 0 and stores nothing.
            this.scrollDelta = scrollY - oldScrollY + this.scrollDelta;
            if (Math.abs(this.scrollDelta) >= 50) {
                addScrollDetail(this.scrollDelta, System.currentTimeMillis() - this.scrollStartTime);
                this.scrollDelta = 0;
            }
        }
    }

    /**
     * Works in two phases: first it posts what was collected for the previous page, then it
     * classifies the new one. Every record from the first phase carries the previous URL and type,
     * which are read before the second phase overwrites them.
     */
    public void onPageNavigate(BdSailorWebView webView, String url) {
        if (this.pageUrl != null) {
            String lastUrl = new String(this.pageUrl);
            SailorMonitor.PageType lastPageType = this.pageType;
            if (this.hasSchemaInvokes) {
                this.hasSchemaInvokes = false;
                try {
                    JSONObject invokesJson = new JSONObject();
                    if (this.schemaInvokes != null) {
                        // Invokes are keyed by position, so two invokes give {"0": "...", "1":
                        // "..."}, each value being the invoke object as a JSON string.
                        int nextIndex = 0;
                        Iterator<JSONObject> it = this.schemaInvokes.iterator();
                        while (true) {
                            int index = nextIndex;
                            if (!it.hasNext()) {
                                break;
                            }
                            nextIndex = index + 1;
                            invokesJson.put(String.valueOf(index), it.next().toString());
                        }
                    }
                    // Cleared before posting, so the next landing page starts with no invokes.
                    this.schemaInvokes = null;
                    SailorMonitor.getInstance().postRecord(new SchemaInvokeRecord(this, lastUrl, invokesJson.toString()));
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
            // Only a landing page starts the timer, so this record follows a landing page;
            // viewTime includes the segments before any pause but not the paused time.
            if (this.pageViewTimerRunning) {
                finishPageViewTimer();
                long viewTime = this.pageViewTotalTime;
                Logger2.debug(TAG, "send record data for page view time");
                SailorMonitor.getInstance().postRecord(new PageViewTimeRecord(this, lastPageType, lastUrl, viewTime));
            }
            // Scroll tracking also starts only on a landing page; the fields are copied into the
            // record before a later start resets them.
            if (this.scrollTracking) {
                stopScrollTracking();
                int up = this.scrollUp;
                int down = this.scrollDown;
                ArrayList<String> details = this.scrollDetails;
                int height = this.contentHeight;
                SailorMonitor.getInstance().postRecord(new ScrollRecord(this, lastPageType, lastUrl, height, up, down, details));
            }
            if (this.extraData != null) {
                SailorMonitor.getInstance().postRecord(new ExtraDataRecord(this, lastUrl, new String(this.extraData)));
                this.extraData = null;
            }
        }
        // Only a navigation in the current view with a non-empty URL updates the page state; for
        // any other, pageUrl keeps its old value.
        BdSailorWebView curSailorWebView = BdSailor.getInstance().getCurSailorWebView();
        if (curSailorWebView != null && !TextUtils.isEmpty(url) && webView == curSailorWebView) {
            this.pageType = SailorMonitor.getInstance().getPageType(curSailorWebView);
            // Pages that are neither landing nor feed set pageUrl to null, so the next navigation
            // posts nothing for them.
            switch (this.pageType) {
                case LANDING_PAGE:
                    this.isLandingPage = true;
                    this.isFeedPage = false;
                    this.pageUrl = url;
                    break;
                case FEED_PAGE:
                    this.isLandingPage = false;
                    this.isFeedPage = true;
                    this.pageUrl = url;
                    break;
                default:
                    this.isLandingPage = false;
                    this.isFeedPage = false;
                    this.pageUrl = null;
                    break;
            }
            Logger2.debug(TAG, "Current Page Type " + this.pageType);
        }
    }

    /**
     * Collected only while the current page is a landing page; each call appends one object with
     * the schema, both flags and the current time, and the whole list is posted on the next
     * navigation.
     */
    public void recordSchemaInvoke(String schema, boolean invoked, boolean appFound) {
        if (!TextUtils.isEmpty(schema) && this.isLandingPage) {
            this.hasSchemaInvokes = true;
            if (this.schemaInvokes == null) {
                this.schemaInvokes = new ArrayList<>();
            }
            try {
                JSONObject invokeJson = new JSONObject();
                invokeJson.put("schema", schema);
                invokeJson.put("invoke", invoked);
                invokeJson.put("appfind", appFound);
                invokeJson.put("timestamp", System.currentTimeMillis());
                this.schemaInvokes.add(invokeJson);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * Acts only on a running timer; time spent paused is left out of the total until onResume
     * starts a new segment.
     */
    public void onPause() {
        if (this.pageViewTimerRunning) {
            pausePageViewTimer();
        }
    }

    /**
     * When a landing page in the current view finishes loading, the timer and scroll tracking both
     * start; a repeat call restarts them and discards the earlier totals.
     */
    public void onPageFinished(BdSailorWebView webView, String url) {
        if (webView == BdSailor.getInstance().getCurSailorWebView() && this.isLandingPage) {
            startPageViewTimer();
            startScrollTracking();
        }
    }

    public void onResume() {
        if (this.pageViewTimerRunning) {
            resumePageViewTimer();
        }
    }
}
