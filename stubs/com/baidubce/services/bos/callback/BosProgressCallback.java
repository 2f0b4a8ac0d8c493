// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.bos.callback;

import com.baidubce.model.AbstractBceRequest;

/** Hears how many bytes of a request were sent so far (current) of its size (total). */
public abstract class BosProgressCallback<T extends AbstractBceRequest> {
    public abstract void onProgress(T request, long currentSize, long totalSize);
}
