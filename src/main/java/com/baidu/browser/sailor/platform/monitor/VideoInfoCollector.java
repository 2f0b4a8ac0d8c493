/*
 * Collects information about videos on the page in the current browser view and posts it as one
 * VideoPlayRecord when the next navigation starts. handleVideoInfo receives video events: it
 * stores the page URL, appends a JSON entry for each reported video, and updates entries matched
 * by "source-url" with a duration, an accumulated played time or an error type. A delegate passed
 * in through a "set-delegate" event is kept across pages and is asked for a played-time update
 * before posting. onVideoPageNavigate then posts the entries keyed by position and clears the URL
 * and list for the new page.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.text.TextUtils;

import com.baidu.browser.core.util.Logger2;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class VideoInfoCollector {
    private static VideoInfoCollector instance = null;
    private SailorMonitor.PageType pageType;
    private String pageUrl;
    private ArrayList<JSONObject> videoInfos;
    /**
     * Set by a "set-delegate" event and not cleared here; without it, onVideoPageNavigate posts
     * nothing.
     */
    private WebViewClient.ZeusVideoInfoDelegate videoInfoDelegate;

    private VideoInfoCollector() {
    }

    /**
     * Creates the single instance under the class lock, so concurrent first calls get the same
     * object.
     */
    public static synchronized VideoInfoCollector getInstance() {
        VideoInfoCollector videoInfoCollector;
        synchronized (VideoInfoCollector.class) {
            if (instance == null) {
                instance = new VideoInfoCollector();
            }
            videoInfoCollector = instance;
        }
        return videoInfoCollector;
    }

    /**
     * A record is posted only when a page URL, a video list and a delegate are all present.
     */
    public void onVideoPageNavigate(BdSailorWebView webView, String url) {
        if (this.pageUrl != null && this.videoInfos != null && this.videoInfoDelegate != null) {
            // Asks the delegate for a "played-time" update before the entries are serialized.
            this.videoInfoDelegate.notifyUpdateVideoInfo("played-time");
            String lastUrl = new String(this.pageUrl);
            try {
                JSONObject videosJson = new JSONObject();
                Iterator<JSONObject> it = this.videoInfos.iterator();
                while (it.hasNext()) {
                    JSONObject next = it.next();
                    // The keys are the entries' positions, "0", "1" and so on; unlike
                    // PageStatsCollector, the values are nested objects rather than strings.
                    videosJson.put(String.valueOf(this.videoInfos.indexOf(next)), next);
                }
                String videosJsonString = videosJson.toString();
                SailorMonitor.PageType lastPageType = this.pageType;
                SailorMonitor.getInstance().postRecord(new VideoPlayRecord(this, lastPageType, lastUrl, videosJsonString));
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        BdSailorWebView curSailorWebView = BdSailor.getInstance().getCurSailorWebView();
        // Only a navigation in the current view with a non-empty URL resets the state, so entries
        // from the previous page are not carried over.
        if (curSailorWebView != null && !TextUtils.isEmpty(url) && webView == curSailorWebView) {
            this.pageType = SailorMonitor.getInstance().getPageType(curSailorWebView);
            this.pageUrl = null;
            this.videoInfos = null;
        }
    }

    /**
     * Ignores events from any view other than the current one. Each accepted event overwrites
     * pageUrl, so the posted record uses the URL from the latest event.
     */
    public void handleVideoInfo(BdSailorWebView webView, String pageUrl, String what, Object extra) {
        int found = 0;
        if (webView == BdSailor.getInstance().getCurSailorWebView()) {
            Logger2.debug("tester01", "onZeusVideoInfo, pagaurl: " + pageUrl + " what: " + what + " extra: " + extra);
            this.pageUrl = pageUrl;
            switch (what) {
                // Each "has-video" event appends its parsed payload as a new entry; a non-string
                // payload adds nothing, and a parse error is logged.
                case "has-video":
                    if (this.videoInfos == null) {
                        this.videoInfos = new ArrayList<>();
                    }
                    try {
                        if (extra instanceof String) {
                            this.videoInfos.add(new JSONObject((String) extra));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Logger2.error(e);
                        return;
                    }
                // An extra of any other type leaves the existing delegate unchanged.
                case "set-delegate":
                    if (extra instanceof WebViewClient.ZeusVideoInfoDelegate) {
                        this.videoInfoDelegate = (WebViewClient.ZeusVideoInfoDelegate) extra;
                        return;
                    }
                    return;
                // The payload must contain "source-url" and "duration", and each entry with the
                // same source URL has its duration replaced. getString throws when a key is
                // missing, which stops the update there; the exception is logged.
                case "duration":
                    if (extra instanceof String) {
                        try {
                            JSONObject durationJson = new JSONObject((String) extra);
                            String sourceUrl = durationJson.getString("source-url");
                            String duration = durationJson.getString("duration");
                            for (JSONObject videoInfo : this.videoInfos) {
                                if (TextUtils.equals(videoInfo.getString("source-url"), sourceUrl)) {
                                    if (videoInfo.has("duration")) {
                                        videoInfo.remove("duration");
                                    }
                                    videoInfo.put("duration", duration);
                                }
                            }
                            return;
                        } catch (Exception e) {
                            Logger2.error(e);
                            return;
                        }
                    }
                    return;
                // Adds the reported time to the stored one instead of replacing it: a stored "12"
                // plus a reported "5" becomes "17". A missing value counts as 0, and a non-numeric
                // value throws, which is caught and logged.
                case "played-time":
                    if (extra instanceof String) {
                        try {
                            JSONObject playedJson = new JSONObject((String) extra);
                            String sourceUrl = playedJson.optString("source-url");
                            String newPlayedTime = playedJson.optString("played-time");
                            for (JSONObject videoInfo : this.videoInfos) {
                                if (TextUtils.equals(videoInfo.getString("source-url"), sourceUrl)) {
                                    String oldPlayedTime = videoInfo.optString("played-time");
                                    int playedTime;
                                    if (!TextUtils.isEmpty(oldPlayedTime)) {
                                        videoInfo.remove("played-time");
                                        playedTime = Integer.valueOf(oldPlayedTime).intValue() + 0;
                                    } else {
                                        playedTime = 0;
                                    }
                                    if (!TextUtils.isEmpty(newPlayedTime)) {
                                        playedTime += Integer.valueOf(newPlayedTime).intValue();
                                    }
                                    videoInfo.put("played-time", String.valueOf(playedTime));
                                }
                            }
                            return;
                        } catch (Exception e) {
                            Logger2.error(e);
                            return;
                        }
                    } else {
                        return;
                    }
                // An event with an empty error type is ignored. Otherwise the type is written into
                // each entry with a matching source URL; when none match, the error payload itself
                // is added as a new entry, so an error for an unlisted video still appears in the
                // record.
                case "error":
                    if (extra instanceof String) {
                        try {
                            JSONObject errorJson = new JSONObject((String) extra);
                            String sourceUrl = errorJson.optString("source-url");
                            String errorType = errorJson.optString("error-type");
                            if (!TextUtils.isEmpty(errorType)) {
                                for (JSONObject videoInfo : this.videoInfos) {
                                    if (TextUtils.equals(videoInfo.getString("source-url"), sourceUrl)) {
                                        videoInfo.put("error-type", errorType);
                                        // Marks that at least one entry received the error.
                                        found = 1;
                                    }
                                }
                                if (found == 0 && this.videoInfos != null) {
                                    this.videoInfos.add(errorJson);
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            Logger2.error(e);
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
