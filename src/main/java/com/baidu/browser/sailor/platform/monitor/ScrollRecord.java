/*
 * Immutable record of the scrolling on one page, created by PageStatsCollector when the page is
 * left and posted to SailorMonitor.
 */
package com.baidu.browser.sailor.platform.monitor;

import java.util.ArrayList;

import com.baidu.browser.core.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the scrolling done on a landing or feed page.
 */
class ScrollRecord implements MonitorRecord {
    /** owner */
    final PageStatsCollector owner;

    final SailorMonitor.PageType pageType;
    final String pageUrl;
    final int contentHeight;
    final int scrollUp;
    final int scrollDown;
    /**
     * The same list object the collector filled, not a copy; the collector allocates a new list
     * when tracking next starts, so this one is not added to afterwards.
     */
    final ArrayList scrollDetails;

    ScrollRecord(final PageStatsCollector p_owner,
            final SailorMonitor.PageType p_pageType, final String p_pageUrl,
            final int p_contentHeight, final int p_scrollUp,
            final int p_scrollDown, final ArrayList p_scrollDetails) {
        owner = p_owner;

        pageType = p_pageType;
        pageUrl = p_pageUrl;
        contentHeight = p_contentHeight;
        scrollUp = p_scrollUp;
        scrollDown = p_scrollDown;
        scrollDetails = p_scrollDetails;
    }

    /**
     * Landing and feed pages map to their scroll types; any other type gives -1.
     */
    @Override
    public int getType() {
        int pageType = -1;

        if (this.pageType == SailorMonitor.PageType.LANDING_PAGE) {
            pageType = MonitorType.LANDING_PAGE_SCROLL;
        } else if (this.pageType == SailorMonitor.PageType.FEED_PAGE) {
            pageType = MonitorType.FEED_PAGE_SCROLL;
        }

        return pageType;
    }

    @Override
    public String getUrl() {
        return this.pageUrl;
    }

    /**
     * Example body:
     * {"content_height":3200,"scroll_up":900,"scroll_down":150,"scroll_details":["(55,1200)","(-60,2500)"]},
     * where each detail is a net movement and the milliseconds since tracking began.
     */
    @Override
    public String toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("content_height", this.contentHeight);
            json.put("scroll_up", this.scrollUp);
            json.put("scroll_down", this.scrollDown);
            json.put("scroll_details", new JSONArray(this.scrollDetails));
        } catch (final JSONException e) {
            Logger2.error(e);
        }

        return json.toString();
    }
}
