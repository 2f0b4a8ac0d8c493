/*
 * Turns the BOS SDK's cumulative per-part byte counts into increments for the session's overall
 * progress; each part request gets its own instance, so bytesSent counts one part only.
 */
package com.baidu.tuan.business.video.publish;

import com.baidubce.model.AbstractBceRequest;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.UploadPartRequest;

class UploadProgressCallback extends BosProgressCallback {
    final VideoUploadSession.PartUploadTask task;

    long bytesSent = 0;

    UploadProgressCallback(VideoUploadSession.PartUploadTask task) {
        this.task = task;
    }

    public void onUploadProgress(UploadPartRequest request, long total, long size) {
        // total 为从最开始分块到现在总发送数量，可能会少于分块大小
        if (total > bytesSent) {
            task.owner.addProgress(total - bytesSent);

            bytesSent = total;
        }
    }

    @Override
    public void onProgress(AbstractBceRequest abstractBceRequest, long currentSize, long totalSize) {
        onUploadProgress((UploadPartRequest) abstractBceRequest, currentSize, totalSize);
    }
}
