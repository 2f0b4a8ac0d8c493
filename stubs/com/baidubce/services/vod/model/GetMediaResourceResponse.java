// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.vod.model;

/** A media item: its id, title, status and the file that plays it. */
public class GetMediaResourceResponse {
    private final String mediaId;
    private final String title;
    private final String status;
    private final String playableUrl;

    public GetMediaResourceResponse(String mediaId, String title, String status, String playableUrl) {
        this.mediaId = mediaId;
        this.title = title;
        this.status = status;
        this.playableUrl = playableUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getPlayableUrl() {
        return playableUrl;
    }
}
