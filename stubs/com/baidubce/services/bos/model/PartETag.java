// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.bos.model;

public class PartETag {
    private final int partNumber;
    private final String eTag;

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public String getETag() {
        return eTag;
    }
}
