/*
 * Empty marker event; VideoRecordFragment subscribes to it and closes its page on receipt.
 */
package com.baidu.tuan.business.video.publish.holder;

/**
 * 视频发布成功事件
 */
public class PublishSuccessEvent {

    public PublishSuccessEvent() {
    }
}
