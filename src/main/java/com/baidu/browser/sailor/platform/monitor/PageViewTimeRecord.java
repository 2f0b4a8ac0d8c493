/*
 * Immutable record of one page's total view time, built by PageStatsCollector on navigation and
 * posted to SailorMonitor, which reads its type, URL and JSON body.
 */
package com.baidu.browser.sailor.platform.monitor;

import com.baidu.browser.core.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how long a landing or feed page was viewed.
 */
class PageViewTimeRecord implements MonitorRecord {
    /** owner */
    final PageStatsCollector owner;

    final SailorMonitor.PageType pageType;
    final String pageUrl;
    final long viewTime;

    PageViewTimeRecord(final PageStatsCollector p_owner,
            final SailorMonitor.PageType p_pageType, final String p_pageUrl,
            final long p_viewTime) {
        owner = p_owner;

        pageType = p_pageType;
        pageUrl = p_pageUrl;
        viewTime = p_viewTime;
    }

    /**
     * Maps the page type to a monitor type; any type other than landing or feed, including null,
     * gives -1.
     */
    @Override
    public int getType() {
        int pageType = -1;

        if (this.pageType == SailorMonitor.PageType.LANDING_PAGE) {
            pageType = MonitorType.LANDING_PAGE_VIEW_TIME;
        } else if (this.pageType == SailorMonitor.PageType.FEED_PAGE) {
            pageType = MonitorType.FEED_PAGE_VIEW_TIME;
        }

        return pageType;
    }

    @Override
    public String getUrl() {
        return this.pageUrl;
    }

    /**
     * Produces a body such as {"view_time":4000}, in the milliseconds the collector measured; a
     * put failure is logged and the object built so far is returned.
     */
    @Override
    public String toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("view_time", this.viewTime);
        } catch (final JSONException e) {
            Logger2.error(e);
        }

        return json.toString();
    }
}
