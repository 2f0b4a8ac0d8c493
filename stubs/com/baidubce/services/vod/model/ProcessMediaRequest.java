// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.vod.model;

import com.baidubce.model.AbstractBceRequest;

public class ProcessMediaRequest extends AbstractBceRequest {
    private String mediaId;
    private String title;
    private String sourceExtension;

    public ProcessMediaRequest withMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public ProcessMediaRequest withTitle(String title) {
        this.title = title;
        return this;
    }

    public ProcessMediaRequest withSourceExtension(String sourceExtension) {
        this.sourceExtension = sourceExtension;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }
}
