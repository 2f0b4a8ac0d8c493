// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.vod.model;

public class GenerateMediaIdResponse {
    private final String mediaId;
    private final String sourceBucket;
    private final String sourceKey;

    public GenerateMediaIdResponse(String mediaId, String sourceBucket, String sourceKey) {
        this.mediaId = mediaId;
        this.sourceBucket = sourceBucket;
        this.sourceKey = sourceKey;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSourceBucket() {
        return sourceBucket;
    }

    public String getSourceKey() {
        return sourceKey;
    }
}
