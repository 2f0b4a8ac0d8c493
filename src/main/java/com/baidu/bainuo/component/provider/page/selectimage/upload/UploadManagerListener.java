/*
 * Per-file callbacks, keyed by source path, for the waiting state, percent progress and the
 * server's reply.
 */
package com.baidu.bainuo.component.provider.page.selectimage.upload;

public interface UploadManagerListener {
    //进度
    public void uploading(String sourceFileUri, int progress);
    //等待
    public void uploadWait(String sourceFileUri);
    //上传完成
    public void uploadFinished(String sourceFileUri, String returnStr);

}
