// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.bos.model;

import com.baidubce.model.AbstractBceRequest;

public class AbortMultipartUploadRequest extends AbstractBceRequest {
    final String uploadId;

    public AbortMultipartUploadRequest(String bucketName, String key, String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }
}
