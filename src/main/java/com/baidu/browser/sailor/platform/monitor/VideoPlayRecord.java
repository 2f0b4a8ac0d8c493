/*
 * Carries the video entries of one page, already serialized by VideoInfoCollector, to
 * SailorMonitor.
 */
package com.baidu.browser.sailor.platform.monitor;

/**
 * Reports the videos seen on a page.
 */
class VideoPlayRecord implements MonitorRecord {
    /**owner*/
    final VideoInfoCollector owner;
    final SailorMonitor.PageType pageType;
    final String pageUrl;
    final String videoInfoJson;

    VideoPlayRecord(final VideoInfoCollector p_owner,
            final SailorMonitor.PageType p_pageType, final String p_pageUrl,
            final String p_videoInfoJson) {
        owner = p_owner;
        pageType = p_pageType;
        pageUrl = p_pageUrl;
        videoInfoJson = p_videoInfoJson;
    }

    /**
     * Landing pages get the landing-page type, and every other type, including null, falls back to
     * the general page type, so this never returns -1.
     */
    @Override
    public int getType() {
        return pageType == SailorMonitor.PageType.LANDING_PAGE ? MonitorType.LANDING_PAGE_VIDEO_PLAY : MonitorType.PAGE_VIDEO_PLAY;
    }

    @Override
    public String getUrl() {
        return pageUrl;
    }

    /**
     * Returns the prebuilt string unchanged, so no JSON work or error handling happens here.
     */
    @Override
    public String toJson() {
        return videoInfoJson;
    }
}
